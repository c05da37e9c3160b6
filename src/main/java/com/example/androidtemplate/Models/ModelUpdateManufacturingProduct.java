/*
 * Sends an update to a manufacturing product's title and description, identified by id, and
 * publishes the outcome through two shared LiveData holders. api_status receives one reused
 * JSONObject with status, message and e keys, and response_data briefly carries the server's JSON
 * body. load clears both holders and checks a static guard so that only one request runs at a
 * time, then enqueues a Retrofit call. Its callbacks release the guard and publish either a
 * success or an error. Every member is static and reached through INSTANCE, so all callers share
 * the same guard and holders.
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

public final class ModelUpdateManufacturingProduct {
    /**
     * The sole instance; the private constructor prevents any other, and the callbacks use it to
     * reach the static fields.
     */
    public static final ModelUpdateManufacturingProduct INSTANCE = new ModelUpdateManufacturingProduct();
    /**
     * Null while a request is pending or was just started; otherwise it is the shared jsonObject
     * describing the last outcome.
     */
    private static MutableLiveData<JSONObject> api_status;
    /**
     * Set to true just before enqueueing and reset by both callbacks, so a second load during a
     * running request sends nothing.
     */
    private static boolean being_called;
    @NotNull
    private static JSONObject jsonObject;
    private static MutableLiveData<JsonObject> response_data;


    private ModelUpdateManufacturingProduct( ) {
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
     * Because it calls setValue, this must run on the main thread. When Admin.isEmulator returns
     * true, it shows only a toast and leaves the holders and the guard untouched.
     */
    public final void load(@NotNull Context appContext, @NotNull String id, @NotNull String manufactring_title, @NotNull String manufactring_description) {
        if(Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        }  else {
            // Both holders are reset before the guard is checked, so even a call that is skipped
            // because of the guard clears what observers currently see.
            response_data.setValue(null);
            api_status.setValue(null);
            if(being_called) {
                // a request is already running
            }
                else {
                    being_called = true;
                    AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
                    AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
                    // Sends the id, the stored purchase_code, the title, the description and the
                    // stored userid, in that order. Both stored values are read at the moment of
                    // the call.
                    RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class).update_manufacturing_product(id, Admin.tinyDB.getString("purchase_code"), manufactring_title, manufactring_description, Admin.tinyDB.getString("userid")).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Dismisses any wait dialog tied to this context before the result is
                            // reported.
                            AppSyncPleaseWait.stopDialog(appContext);
                            ModelUpdateManufacturingProduct.INSTANCE.setBeing_called(false);
                            Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                            try {
                                // For example, a lost connection gives status false, the fixed
                                // failure message, and the Throwable under e, with response_data
                                // set to null.
                                ModelUpdateManufacturingProduct.INSTANCE.getJsonObject().put("status", false);
                                ModelUpdateManufacturingProduct.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                                ModelUpdateManufacturingProduct.INSTANCE.getJsonObject().put("e", t);
                                ModelUpdateManufacturingProduct.INSTANCE.getApi_status().setValue(ModelUpdateManufacturingProduct.INSTANCE.getJsonObject());
                                ModelUpdateManufacturingProduct.INSTANCE.getResponse_data().setValue(null);
                            } catch (JSONException jsonException) {
                                throw rethrowUnchecked(jsonException);
                            }
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            ModelUpdateManufacturingProduct.INSTANCE.setBeing_called(false);

                            try {
                                try {
                                    // Turns a non-2xx reply, for example HTTP 404, into an
                                    // IllegalStateException reading "HTTP 404", so the catch below
                                    // reports status false instead of success.
                                    if (!response.isSuccessful()) {
                                        throw new IllegalStateException("HTTP " + response.code());
                                    }
                                    ModelUpdateManufacturingProduct.INSTANCE.getJsonObject().put("status", true);
                                    ModelUpdateManufacturingProduct.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                                    ModelUpdateManufacturingProduct.INSTANCE.getJsonObject().put("e", "No error");
                                    ModelUpdateManufacturingProduct.INSTANCE.getApi_status().setValue(ModelUpdateManufacturingProduct.INSTANCE.getJsonObject());
                                    // Active observers receive the body synchronously during this
                                    // call. The following null keeps an observer that attaches
                                    // later from receiving this body again.
                                    ModelUpdateManufacturingProduct.INSTANCE.getResponse_data().setValue(response.body());
                                    ModelUpdateManufacturingProduct.INSTANCE.getResponse_data().setValue(null);
                                } catch (Exception e) {
                                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                                    ModelUpdateManufacturingProduct.INSTANCE.getJsonObject().put("status", false);
                                    ModelUpdateManufacturingProduct.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                                    ModelUpdateManufacturingProduct.INSTANCE.getJsonObject().put("e", e);
                                    ModelUpdateManufacturingProduct.INSTANCE.getApi_status().setValue(ModelUpdateManufacturingProduct.INSTANCE.getJsonObject());
                                    ModelUpdateManufacturingProduct.INSTANCE.getResponse_data().setValue(null);
                                }

                            } catch (JSONException jsonException) {
                                // The JSONException escapes the callback unchanged, without being
                                // declared.
                                throw rethrowUnchecked(jsonException);
                            }
                        }
                    });
                }

        }
    }

    /**
     * Observers of the replaced holder receive nothing further, because load and the callbacks
     * publish only to the current one.
     */
    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelUpdateManufacturingProduct.api_status = api_status;
    }

    /**
     * Besides the callbacks, any caller can set this; leaving it true makes every later load skip
     * the request.
     */
    public final void setBeing_called(boolean being_called) {
        ModelUpdateManufacturingProduct.being_called = being_called;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelUpdateManufacturingProduct.jsonObject = jsonObject;
    }

    public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
        ModelUpdateManufacturingProduct.response_data = response_data;
    }

    // Passes a checked exception on unchanged, without declaring or wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic erasure removes the cast at runtime, so the original exception is thrown as is.
        // The RuntimeException return type only lets callers write "throw rethrowUnchecked(...)".
        throw (T) thrown;
    }
}
