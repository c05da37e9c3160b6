/*
 * Sends an update for one manufacturing item, made of a quantity and an id, and reports the
 * outcome through two LiveData holders. api_status receives a JSONObject with status, message and
 * e keys, while response_data briefly carries the server's JSON body. All state is static, so
 * every caller shares one request guard, one status object and one pair of holders through
 * INSTANCE. load clears both holders, sends nothing while an earlier request is still running, and
 * otherwise enqueues a Retrofit call whose callbacks release the guard and publish the result.
 * Because load calls setValue, it must be called on the main thread.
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
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModelUpdateManufacturingItem {
    /**
     * The only instance, since the constructor is private; the callbacks reach the shared static
     * state through it.
     */
    public static final ModelUpdateManufacturingItem INSTANCE = new ModelUpdateManufacturingItem();
    /**
     * Set to null when load starts and to the shared jsonObject when a request finishes, so an
     * observer can tell a pending request from a finished one.
     */
    private static MutableLiveData<JSONObject> api_status;
    /**
     * True from the moment a request is enqueued until either callback runs; while it is true,
     * further calls to load send nothing.
     */
    private static boolean being_called;
    @NotNull
    private static JSONObject jsonObject;
    private static MutableLiveData<JsonObject> response_data;


    private ModelUpdateManufacturingItem( ) {
    }

    static {
        response_data = new MutableLiveData();
        api_status = new MutableLiveData();
        jsonObject = new JSONObject();
    }

    @NotNull
    public final MutableLiveData<JSONObject> getApi_status() {
        return api_status;
    }

    public final boolean getBeing_called() {
        return being_called;
    }

    @NotNull
    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    @NotNull
    public final MutableLiveData<JsonObject> getResponse_data() {
        return response_data;
    }

    /**
     * When Admin.isEmulator returns true, only a toast is shown: nothing is cleared or sent, and
     * the guard stays as it was.
     */
    public final void load(@NotNull Context appContext, @NotNull String default_qty, @NotNull String id) {
        if(Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        }  else {
            // Clearing happens before the guard check, so a call made while a request is running
            // still resets both holders to null even though it sends nothing.
            response_data.setValue(null);
            api_status.setValue(null);
            if(being_called) {
                // a request is already running
            }
                else {
                    being_called = true;
                    AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
                    AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
                    // Passes the quantity, the stored purchase_code and the id, in that order. The
                    // call runs asynchronously, so load returns before any result arrives.
                    RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class).update_manufacturing_items(default_qty, Admin.tinyDB.getString("purchase_code"), id).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            AppSyncPleaseWait.stopDialog(appContext);
                            ModelUpdateManufacturingItem.INSTANCE.setBeing_called(false);
                            Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                            try {
                                // For example, a timeout yields status false, the fixed failure
                                // message, and the Throwable itself under e.
                                ModelUpdateManufacturingItem.INSTANCE.getJsonObject().put("status", false);
                                ModelUpdateManufacturingItem.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                                ModelUpdateManufacturingItem.INSTANCE.getJsonObject().put("e", t);
                                ModelUpdateManufacturingItem.INSTANCE.getApi_status().setValue(ModelUpdateManufacturingItem.INSTANCE.getJsonObject());
                                ModelUpdateManufacturingItem.INSTANCE.getResponse_data().setValue(null);
                            } catch (JSONException jsonException) {
                                throw rethrowUnchecked(jsonException);
                            }
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            ModelUpdateManufacturingItem.INSTANCE.setBeing_called(false);

                            try {
                                try {
                                    // A non-2xx reply such as HTTP 500 becomes an
                                    // IllegalStateException with the text "HTTP 500". It lands in
                                    // the catch below, so observers get status false.
                                    if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                                    ModelUpdateManufacturingItem.INSTANCE.getJsonObject().put("status", true);
                                    ModelUpdateManufacturingItem.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                                    ModelUpdateManufacturingItem.INSTANCE.getJsonObject().put("e", "No error");
                                    ModelUpdateManufacturingItem.INSTANCE.getApi_status().setValue(ModelUpdateManufacturingItem.INSTANCE.getJsonObject());
                                    // setValue delivers the body to active observers
                                    // synchronously. The null right after means an observer that
                                    // starts later sees null rather than this old body.
                                    ModelUpdateManufacturingItem.INSTANCE.getResponse_data().setValue(response.body());
                                    ModelUpdateManufacturingItem.INSTANCE.getResponse_data().setValue(null);
                                } catch (Exception e) {
                                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                                    ModelUpdateManufacturingItem.INSTANCE.getJsonObject().put("status", false);
                                    ModelUpdateManufacturingItem.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                                    ModelUpdateManufacturingItem.INSTANCE.getJsonObject().put("e", e);
                                    ModelUpdateManufacturingItem.INSTANCE.getApi_status().setValue(ModelUpdateManufacturingItem.INSTANCE.getJsonObject());
                                    ModelUpdateManufacturingItem.INSTANCE.getResponse_data().setValue(null);
                                }

                            } catch (JSONException jsonException) {
                                // Lets a JSONException from put leave the callback unchanged
                                // without being declared.
                                throw rethrowUnchecked(jsonException);
                            }
                        }
                    });
                }

        }
    }

    /**
     * Replacing a holder cuts off observers attached to the old one; later calls to load publish
     * only to the new holder.
     */
    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelUpdateManufacturingItem.api_status = api_status;
    }

    /**
     * The callbacks use this to release the guard. Setting it to true from outside blocks load
     * until it is set back to false.
     */
    public final void setBeing_called(boolean being_called) {
        ModelUpdateManufacturingItem.being_called = being_called;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelUpdateManufacturingItem.jsonObject = jsonObject;
    }

    public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
        ModelUpdateManufacturingItem.response_data = response_data;
    }

    // Passes a checked exception on unchanged, without declaring or wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException can occur and the original exception
        // propagates as is. Callers write "throw rethrowUnchecked(...)" so the compiler treats the
        // call site as ending.
        throw (T) thrown;
    }
}
