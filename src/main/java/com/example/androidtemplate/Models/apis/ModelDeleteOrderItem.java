/*
 * Asks the server to delete one order item by id and reports the outcome through static LiveData
 * holders shared by every user of INSTANCE. load returns early when Admin.isEmulator reports true,
 * resets both holders, and then sends at most one request at a time, guarded by the static
 * being_called flag. The Retrofit callback releases the flag, fills the shared jsonObject with
 * status, message and e, and posts it to api_status. It also passes the response body, or null on
 * failure, through response_data.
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
 * All state is static, so INSTANCE is only a handle; any two screens that call load share the same
 * flag, holders and status object.
 */
public final class ModelDeleteOrderItem {
    @NotNull
    public static final ModelDeleteOrderItem INSTANCE = new ModelDeleteOrderItem();

    /**
     * Holds the delete reply body only during a single setValue call; at every other point it is
     * null.
     */
    @NotNull
    private static MutableLiveData<JsonObject> response_data = new MutableLiveData<>();

    /**
     * Holds null while a call starts, then the shared jsonObject once a callback has run.
     */
    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<>();

    /**
     * Mutated in place on every result, so an observer that kept this reference also sees the
     * status, message and e of later calls.
     */
    @NotNull
    private static JSONObject jsonObject = new JSONObject();

    /**
     * Set in load just before enqueueing and cleared at the start of both callbacks.
     */
    private static boolean being_called;

    private ModelDeleteOrderItem() {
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
     * Returns immediately, and the outcome arrives later on api_status. It must be called on the
     * main thread because it calls LiveData.setValue directly.
     */
    public final void load(@NotNull final Context appContext, @NotNull String id) {
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        // The reset happens before the busy check, so a duplicate call still blanks both holders.
        response_data.setValue(null);
        api_status.setValue(null);
        // While a request is pending, this call is dropped and its id is never sent.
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
        // The purchase code is read from tinyDB and sent as stored, with no Encrypt step, followed
        // by the item id.
        Call<JsonObject> requestModelCall = apiInterface.delete_order_item(Admin.tinyDB.getString("purchase_code"), id);
        requestModelCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                // Covers calls that produced no HTTP response; the wait dialog is dismissed and
                // the Throwable itself is stored under e.
                try {
                    AppSyncPleaseWait.stopDialog(appContext);
                    being_called = false;

                    String msg = "Failed to load data internally: onFailure-45";
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                    ModelDeleteOrderItem.this.getJsonObject().put("status", false);
                    ModelDeleteOrderItem.this.getJsonObject().put("message", msg);
                    ModelDeleteOrderItem.this.getJsonObject().put("e", t);
                    ModelDeleteOrderItem.this.getApi_status().setValue(ModelDeleteOrderItem.this.getJsonObject());
                    ModelDeleteOrderItem.this.getResponse_data().setValue(null);
                } catch (JSONException jsonException) {
                    // put declares JSONException, which rethrow passes on unchecked instead of
                    // wrapping it.
                    throw rethrow(jsonException);
                }
            }

            @Override
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                try {
                    // Cleared first, so later deletes are not held back if anything below throws.
                    being_called = false;

                    try {
                        // Any delivered HTTP response lands here. A non-2xx code is thrown into the
                        // catch below and reported with status false.
                        if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                        ModelDeleteOrderItem.this.getJsonObject().put("status", true);
                        ModelDeleteOrderItem.this.getJsonObject().put("message", "data loaded successfully");
                        ModelDeleteOrderItem.this.getJsonObject().put("e", "No error");
                        ModelDeleteOrderItem.this.getApi_status().setValue(ModelDeleteOrderItem.this.getJsonObject());
                        // Active observers get the body inside this call. Resetting right
                        // afterwards means an observer attached later never sees it.
                        ModelDeleteOrderItem.this.getResponse_data().setValue(response.body());
                        ModelDeleteOrderItem.this.getResponse_data().setValue(null);
                    } catch (Exception e) {
                        // Uses the same status-false shape as onFailure, so observers can treat a
                        // failed HTTP code and a network failure alike by reading status.
                        String msg = "Error loading data: catch-32";
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                        ModelDeleteOrderItem.this.getJsonObject().put("status", false);
                        ModelDeleteOrderItem.this.getJsonObject().put("message", msg);
                        ModelDeleteOrderItem.this.getJsonObject().put("e", e);
                        ModelDeleteOrderItem.this.getApi_status().setValue(ModelDeleteOrderItem.this.getJsonObject());
                        ModelDeleteOrderItem.this.getResponse_data().setValue(null);
                    }
                } catch (JSONException jsonException) {
                    throw rethrow(jsonException);
                }
            }
        });
    }

    /**
     * Observers of the replaced holder stay on it and receive nothing from later calls.
     */
    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelDeleteOrderItem.api_status = api_status;
    }

    /**
     * Forcing false allows a second request to overlap one that is still pending.
     */
    public final void setBeing_called(boolean being_called) {
        ModelDeleteOrderItem.being_called = being_called;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelDeleteOrderItem.jsonObject = jsonObject;
    }

    public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
        ModelDeleteOrderItem.response_data = response_data;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast throws the same JSONException object; the return type exists only so
        // callers can write throw rethrow(x).
        throw (T) thrown;
    }
}
