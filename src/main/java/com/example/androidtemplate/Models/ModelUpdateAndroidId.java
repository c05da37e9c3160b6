/*
 * Sends the stored purchase_code together with the device's Android ID through
 * RetrofitClientInstanceGsonAdmin, then publishes the Gson JsonObject reply on response_data and a
 * status JSONObject on api_status. State is static and reached through INSTANCE, so all callers
 * share one pending flag, one pair of LiveData holders and one reused status object. load clears
 * both holders, sets the flag and enqueues; either callback clears the flag and fills the holders.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonAdmin;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncMobileInfo;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ModelUpdateAndroidId {

    @NotNull
    public static final ModelUpdateAndroidId INSTANCE = new ModelUpdateAndroidId();

    /**
     * Set by load before enqueueing and cleared by both callbacks; while it is set, load clears
     * the holders and returns without sending.
     */
    private static boolean being_called = false;

    @NotNull
    private static MutableLiveData<JsonObject> response_data = new MutableLiveData<JsonObject>();

    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<JSONObject>();
    @NotNull
    private static JSONObject jsonObject = new JSONObject();

    public final boolean getBeing_called() {
        return being_called;
    }

    public final void setBeing_called(boolean being_called) {
        ModelUpdateAndroidId.being_called = being_called;
    }

    @NotNull
    public final MutableLiveData<JsonObject> getResponse_data() {
        return response_data;
    }

    public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
        // Observers attached to the replaced holder stop receiving updates.
        ModelUpdateAndroidId.response_data = response_data;
    }

    @NotNull
    public final MutableLiveData<JSONObject> getApi_status() {
        return api_status;
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelUpdateAndroidId.api_status = api_status;
    }

    @NotNull
    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelUpdateAndroidId.jsonObject = jsonObject;
    }

   /**
    * On an emulator only a toast is shown and nothing else happens; otherwise it must run on the
    * main thread because it calls setValue.
    */
   public final void load(@NotNull final Context appContext) {
        if(Admin.isEmulator(appContext)){
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Both holders are cleared before the pending check, so even a call that sends nothing
        // resets them to null.
        response_data.setValue(null);
        api_status.setValue(null);

        if (being_called) {
            return;
        }

        being_called = true;

       String time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
       String timezone = AppSyncEncryptDecrypt.Encrypt(String.valueOf(TimeZone.getDefault().getID()));

       // The request carries just the stored purchase_code and the Android ID that
       // AppSyncMobileInfo.getAndroidID reads for appContext.
       Call<JsonObject> call = RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class).update_android_id(Admin.tinyDB.getString("purchase_code"),AppSyncMobileInfo.getAndroidID(appContext));

        call.enqueue(new Callback<JsonObject>(){

            @Override
            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                try {
                    AppSyncPleaseWait.stopDialog(appContext);
                    // Cleared before the JSON writes, so a throwing put cannot leave later loads
                    // blocked.
                    ModelUpdateAndroidId.INSTANCE.setBeing_called(false);
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                    ModelUpdateAndroidId.INSTANCE.getJsonObject().put("status", false);
                    ModelUpdateAndroidId.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                    ModelUpdateAndroidId.INSTANCE.getJsonObject().put("e", t);
                    ModelUpdateAndroidId.INSTANCE.getApi_status().setValue(ModelUpdateAndroidId.INSTANCE.getJsonObject());
                    ModelUpdateAndroidId.INSTANCE.getResponse_data().setValue(null);
                } catch (Throwable thrown) {
                    // put declares JSONException, which the callback methods cannot throw;
                    // sneakyThrow lets it escape unchecked.
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                try {
                    ModelUpdateAndroidId.INSTANCE.setBeing_called(false);

                    // Every reply that reaches onResponse, whatever its HTTP code, is reported
                    // with status true. For a code such as 500 the posted body is null, because
                    // Retrofit parses only 2xx bodies.
                    try {
                        ModelUpdateAndroidId.INSTANCE.getJsonObject().put("status", true);
                        ModelUpdateAndroidId.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                        ModelUpdateAndroidId.INSTANCE.getJsonObject().put("e", "No error");
                        ModelUpdateAndroidId.INSTANCE.getApi_status().setValue(ModelUpdateAndroidId.INSTANCE.getJsonObject());
                        MutableLiveData<JsonObject> responseData = ModelUpdateAndroidId.INSTANCE.getResponse_data();
                        JsonObject body = response.body();
                        responseData.setValue(body);
                        ModelUpdateAndroidId.INSTANCE.getResponse_data().setValue(null);
                    } catch (Exception e) {
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                        ModelUpdateAndroidId.INSTANCE.getJsonObject().put("status", false);
                        ModelUpdateAndroidId.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                        ModelUpdateAndroidId.INSTANCE.getJsonObject().put("e", e);
                        ModelUpdateAndroidId.INSTANCE.getApi_status().setValue(ModelUpdateAndroidId.INSTANCE.getJsonObject());
                        ModelUpdateAndroidId.INSTANCE.getResponse_data().setValue(null);
                    }

                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });

   }

   // Rethrows checked exceptions (e.g. JSONException) without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
       // Erasure makes the cast unchecked at run time, so the original throwable leaves unchanged;
       // the return type only lets callers write throw sneakyThrow(...).
       throw (T) thrown;
   }

   /**
    * The constructor is private, so INSTANCE stays the only instance.
    */
   private ModelUpdateAndroidId() {
    }
}
