/*
 * Fetches the top-selling items for the warehouse in Admin.last_warehouse_id through a Retrofit
 * call and publishes the outcome on two LiveData holders. response_data carries the parsed body,
 * and api_status carries a JSONObject with status, message and e keys. All state is static and
 * reached through the INSTANCE singleton, so every caller shares one pending-request flag, one
 * pair of LiveData objects and one status object. load clears both holders, sets being_called and
 * enqueues the request; either callback then clears being_called and fills the holders.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.TopSellingItemsResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ModelTop10SellingItems {

    @NotNull
    public static final ModelTop10SellingItems INSTANCE = new ModelTop10SellingItems();

    /**
     * True from the moment load enqueues a request until either callback runs; while it is true,
     * further load calls return without sending anything.
     */
    private static boolean being_called = false;

    @NotNull
    private static MutableLiveData<TopSellingItemsResponse> response_data = new MutableLiveData<TopSellingItemsResponse>();

    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<JSONObject>();
    @NotNull
    private static JSONObject jsonObject = new JSONObject();
    public final boolean getBeing_called() {
        return being_called;
    }

    public final void setBeing_called(boolean being_called) {
        ModelTop10SellingItems.being_called = being_called;
    }

    @NotNull
    public final MutableLiveData<TopSellingItemsResponse> getResponse_data() {
        return response_data;
    }

    /**
     * Observers registered on the replaced holder receive no further updates.
     */
    public final void setResponse_data(@NotNull MutableLiveData<TopSellingItemsResponse> response_data) {
        ModelTop10SellingItems.response_data = response_data;
    }

    @NotNull
    public final MutableLiveData<JSONObject> getApi_status() {
        return api_status;
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelTop10SellingItems.api_status = api_status;
    }

    @NotNull
    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelTop10SellingItems.jsonObject = jsonObject;
    }

   /**
    * Sends the request unless the emulator check fails or a request is still pending; row_count
    * and search are forwarded unchanged. It must run on the main thread because it calls setValue.
    */
   public final void load(@NotNull final Context appContext,int row_count, @NotNull final String search) {
        if(Admin.isEmulator(appContext)){
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Both holders are cleared before the pending check, so a repeated call while a request is
        // in flight still resets observers to null even though no new request goes out.
        response_data.setValue(null);
        api_status.setValue(null);

        if (being_called) {
            return;
        }

        being_called = true;

       // The local time and the default zone ID are each passed through
       // AppSyncEncryptDecrypt.Encrypt and sent with the query.
       String time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
       String timezone = AppSyncEncryptDecrypt.Encrypt(String.valueOf(TimeZone.getDefault().getID()));

       // The arguments must follow the parameter order of get_top_selling_items in GetDataService;
       // headers come from Admin.headers.
       Call<TopSellingItemsResponse> call = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class).get_top_selling_items(row_count,search, Admin.last_warehouse_id,Admin.headers,time,timezone);

        call.enqueue(new Callback<TopSellingItemsResponse>(){
            @Override
            public void onFailure(@NotNull Call<TopSellingItemsResponse> call, @NotNull Throwable t) {
                try {
                    AppSyncPleaseWait.stopDialog(appContext);
                    // The flag is cleared before the JSON writes, so a later load can still send
                    // even if a put below throws.
                    ModelTop10SellingItems.INSTANCE.setBeing_called(false);
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                    ModelTop10SellingItems.INSTANCE.getJsonObject().put("status", false);
                    ModelTop10SellingItems.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                    ModelTop10SellingItems.INSTANCE.getJsonObject().put("e", t);
                    ModelTop10SellingItems.INSTANCE.getApi_status().setValue(ModelTop10SellingItems.INSTANCE.getJsonObject());
                    ModelTop10SellingItems.INSTANCE.getResponse_data().setValue(null);
                } catch (Throwable thrown) {
                    // JSONObject.put declares the checked JSONException, which onFailure cannot
                    // declare; sneakyThrow lets it escape unchecked.
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void onResponse(@NotNull Call<TopSellingItemsResponse> call, @NotNull Response<TopSellingItemsResponse> response) {
                try {
                    ModelTop10SellingItems.INSTANCE.setBeing_called(false);

                    try {
                        // Retrofit reports non-2xx codes through onResponse, not onFailure;
                        // throwing here sends them to the catch below, so a 404 ends with status
                        // false and e holding an Exception whose message is "HTTP 404".
                        if (!response.isSuccessful()) {
                            throw new Exception("HTTP " + response.code());
                        }
                        ModelTop10SellingItems.INSTANCE.getJsonObject().put("status", true);
                        ModelTop10SellingItems.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                        ModelTop10SellingItems.INSTANCE.getJsonObject().put("e", "No error");
                        ModelTop10SellingItems.INSTANCE.getApi_status().setValue(ModelTop10SellingItems.INSTANCE.getJsonObject());
                        MutableLiveData<TopSellingItemsResponse> responseData = ModelTop10SellingItems.INSTANCE.getResponse_data();
                        // Holds the Gson-parsed body, which can still be null for a 204 or 205
                        // reply.
                        TopSellingItemsResponse body = response.body();
                        responseData.setValue(body);
                        ModelTop10SellingItems.INSTANCE.getResponse_data().setValue(null);
                    } catch (Exception e) {
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                        ModelTop10SellingItems.INSTANCE.getJsonObject().put("status", false);
                        ModelTop10SellingItems.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                        ModelTop10SellingItems.INSTANCE.getJsonObject().put("e", e);
                        ModelTop10SellingItems.INSTANCE.getApi_status().setValue(ModelTop10SellingItems.INSTANCE.getJsonObject());
                        ModelTop10SellingItems.INSTANCE.getResponse_data().setValue(null);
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
       // Type erasure makes the cast unchecked at run time, so the original throwable is thrown
       // unchanged; the RuntimeException return type only lets callers write throw
       // sneakyThrow(...).
       throw (T) thrown;
   }

   /**
    * The constructor is private, so INSTANCE is the only instance.
    */
   private ModelTop10SellingItems() {
    }
}
