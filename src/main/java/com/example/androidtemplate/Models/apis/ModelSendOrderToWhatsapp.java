/*
 * Asks the server to send one order, chosen by ord_id, through the send_order_to_whatsapp
 * endpoint, along with the stored warehouse and user ids, and reports the result on LiveData that
 * every caller shares. load returns early when Admin.isEmulator reports true, clears api_status
 * and response_data, and lets only one request run at a time through the static being_called flag.
 * Each Retrofit callback releases the flag, writes status, message and e into one reused
 * JSONObject, and publishes it on api_status. It also sends the response body, or null on failure,
 * through response_data.
 */
package com.example.androidtemplate.Models.apis;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The private constructor leaves INSTANCE as the only object, but every field is static, so all
 * callers share one flag, one status object and both holders.
 */
public final class ModelSendOrderToWhatsapp {
    @NotNull
    public static final ModelSendOrderToWhatsapp INSTANCE = new ModelSendOrderToWhatsapp();

    /**
     * Non-null only for the length of one setValue call after a successful reply.
     */
    @NotNull
    private static MutableLiveData<JsonObject> response_data = new MutableLiveData<>();

    /**
     * Null from the start of each load until a callback posts the shared jsonObject.
     */
    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<>();

    /**
     * Reused and overwritten in place, so a reference kept by an observer reflects whichever call
     * finished last.
     */
    @NotNull
    private static JSONObject jsonObject = new JSONObject();

    /**
     * Guards against overlapping sends; set before enqueueing, cleared in both callbacks.
     */
    private static boolean being_called;

    private ModelSendOrderToWhatsapp() {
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
     * Returns before the server answers. Because it calls LiveData.setValue, it must run on the
     * main thread.
     */
    public final void load(@NotNull final Context appContext, @NotNull String ord_id) {
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        // Clearing comes before the busy check, so a call refused as a duplicate still resets what
        // observers see.
        response_data.setValue(null);
        api_status.setValue(null);
        // A request made while one is pending is discarded, not retried, so that order is not sent
        // by this call.
        if (being_called) {
            return;
        }
        being_called = true;
        String log_date_time = AppSyncEncryptDecrypt.Encrypt(
                AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        TimeZone tz = TimeZone.getDefault();
        AppSyncEncryptDecrypt.Encrypt(tz.getID());
        GetDataService apiInterface = RetrofitClientInstanceGsonAdmin
                .getRetrofitInstance().create(GetDataService.class);
        // Besides ord_id, three values are read from tinyDB at call time: the purchase code, which
        // is not encrypted, the last warehouse id and the user id.
        Call<JsonObject> requestModelCall = apiInterface.send_order_to_whatsapp(Admin.tinyDB.getString("purchase_code"), ord_id, Admin.tinyDB.getString("last_warehouse_id"), Admin.tinyDB.getString("userid"));
        requestModelCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                // Reached when no HTTP response arrived; the wait dialog is closed and the
                // Throwable object itself is stored under e.
                try {
                    AppSyncPleaseWait.stopDialog(appContext);
                    // Released first, so a later send can start even if a put below throws.
                    being_called = false;

                    String msg = "Failed to load data internally: onFailure-45";
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                    ModelSendOrderToWhatsapp.this.getJsonObject().put("status", false);
                    ModelSendOrderToWhatsapp.this.getJsonObject().put("message", msg);
                    ModelSendOrderToWhatsapp.this.getJsonObject().put("e", t);
                    ModelSendOrderToWhatsapp.this.getApi_status().setValue(ModelSendOrderToWhatsapp.this.getJsonObject());
                    ModelSendOrderToWhatsapp.this.getResponse_data().setValue(null);
                } catch (JSONException jsonException) {
                    // The checked JSONException from put leaves the callback unchanged and
                    // undeclared through rethrow.
                    throw rethrow(jsonException);
                }
            }

            @Override
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                try {
                    being_called = false;

                    try {
                        // Every response Retrofit delivers reaches here. A non-2xx code is thrown
                        // into the catch below and reported with status false.
                        if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                        ModelSendOrderToWhatsapp.this.getJsonObject().put("status", true);
                        ModelSendOrderToWhatsapp.this.getJsonObject().put("message", "data loaded successfully");
                        ModelSendOrderToWhatsapp.this.getJsonObject().put("e", "No error");
                        ModelSendOrderToWhatsapp.this.getApi_status().setValue(ModelSendOrderToWhatsapp.this.getJsonObject());
                        // Active observers read the body during this setValue. The reset on the
                        // next line means late observers receive only null, so the body must be
                        // handled on delivery.
                        ModelSendOrderToWhatsapp.this.getResponse_data().setValue(response.body());
                        ModelSendOrderToWhatsapp.this.getResponse_data().setValue(null);
                    } catch (Exception e) {
                        // Takes the HTTP-code exception from above and any error raised while
                        // publishing, and reports both with status false and the exception under
                        // e.
                        String msg = "Error loading data: catch-32";
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                        ModelSendOrderToWhatsapp.this.getJsonObject().put("status", false);
                        ModelSendOrderToWhatsapp.this.getJsonObject().put("message", msg);
                        ModelSendOrderToWhatsapp.this.getJsonObject().put("e", e);
                        ModelSendOrderToWhatsapp.this.getApi_status().setValue(ModelSendOrderToWhatsapp.this.getJsonObject());
                        ModelSendOrderToWhatsapp.this.getResponse_data().setValue(null);
                    }
                } catch (JSONException jsonException) {
                    throw rethrow(jsonException);
                }
            }
        });
    }

    /**
     * Observers on the old holder are not moved and miss every later result.
     */
    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelSendOrderToWhatsapp.api_status = api_status;
    }

    /**
     * Setting false lets another send start even if one is still pending.
     */
    public final void setBeing_called(boolean being_called) {
        ModelSendOrderToWhatsapp.being_called = being_called;
    }

    /**
     * Later callbacks write into and post this object instead.
     */
    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelSendOrderToWhatsapp.jsonObject = jsonObject;
    }

    public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
        ModelSendOrderToWhatsapp.response_data = response_data;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked, erased cast rethrows the original exception; the declared return type is
        // never produced.
        throw (T) thrown;
    }
}
