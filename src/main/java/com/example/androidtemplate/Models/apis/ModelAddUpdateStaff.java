/*
 * Sends a staff add-or-update request to the server through Retrofit and publishes the outcome
 * through two LiveData holders that every caller shares. load returns early when Admin.isEmulator
 * reports true, clears both holders, and uses the static being_called flag so that only one
 * request is in flight at a time. The enqueued callback clears that flag, writes status, message
 * and e into one reused JSONObject, and posts it to api_status. It then pushes the response body,
 * or null on failure, through response_data. All state is static, so every screen that uses
 * INSTANCE observes the same holders and the same status object.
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
 * The constructor is private, so INSTANCE is the only instance, and the setters below replace
 * static state that every holder of INSTANCE sees.
 */
public final class ModelAddUpdateStaff {
    @NotNull
    public static final ModelAddUpdateStaff INSTANCE = new ModelAddUpdateStaff();

    /**
     * Holds the server body only while its setValue call runs; it is null before a call, after
     * every failure and right after each body is published.
     */
    @NotNull
    private static MutableLiveData<JsonObject> response_data = new MutableLiveData<>();

    /**
     * Holds null while a new call starts, then the shared jsonObject once either callback has run;
     * observers read status, message and e from it.
     */
    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<>();

    /**
     * One object is mutated in place on every result, so keys from an earlier call are overwritten
     * rather than cleared, and any reference an observer kept changes with the next result.
     */
    @NotNull
    private static JSONObject jsonObject = new JSONObject();

    /**
     * True from the moment a request is enqueued until either callback runs; while it is true,
     * load sends nothing.
     */
    private static boolean being_called;

    private ModelAddUpdateStaff() {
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
     * Returns at once; the outcome arrives later on api_status and response_data. It calls
     * LiveData.setValue directly, so it must run on the main thread.
     */
    public final void load(@NotNull final Context appContext, @NotNull String email, @NotNull String role, @NotNull String status, @NotNull String transactions_b, @NotNull String products_b, @NotNull String logins_b, @NotNull String name, @NotNull String inward_b, @NotNull String outward_b, @NotNull String stock_shifitng_b, @NotNull String buy_price_b, @NotNull String img_url, @NotNull String order_b, @NotNull String manufacturing_feature, @NotNull String is_update, @NotNull String id) {
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        // Both holders are reset before the busy check, so even a refused duplicate call leaves
        // observers with null until the pending request finishes.
        response_data.setValue(null);
        api_status.setValue(null);
        // A second call made while a request is pending is dropped, not queued, and its arguments
        // are never sent.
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
        // Only the stored purchase code is passed through Encrypt; the sixteen strings after it go
        // unchanged and bind by position to the parameters of add_update_staff.
        Call<JsonObject> requestModelCall = apiInterface.add_update_staff(
                AppSyncEncryptDecrypt.Encrypt(Admin.tinyDB.getString("purchase_code")),
                email,
                role, status, transactions_b, products_b, logins_b, name, inward_b, outward_b, stock_shifitng_b, buy_price_b, img_url, order_b, manufacturing_feature, is_update, id
        );
        requestModelCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                // Runs when Retrofit obtained no HTTP response, such as on a network error; it
                // dismisses the wait dialog and stores the Throwable itself under e.
                try {
                    AppSyncPleaseWait.stopDialog(appContext);
                    // The flag is cleared before the puts that could throw, so a later load is not
                    // held back.
                    being_called = false;

                    String msg = "Failed to load data internally: onFailure-45";
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                    ModelAddUpdateStaff.this.getJsonObject().put("status", false);
                    ModelAddUpdateStaff.this.getJsonObject().put("message", msg);
                    ModelAddUpdateStaff.this.getJsonObject().put("e", t);
                    ModelAddUpdateStaff.this.getApi_status().setValue(ModelAddUpdateStaff.this.getJsonObject());
                    ModelAddUpdateStaff.this.getResponse_data().setValue(null);
                } catch (JSONException jsonException) {
                    // JSONObject.put declares JSONException; rethrow lets the same exception leave
                    // the callback unchecked.
                    throw rethrow(jsonException);
                }
            }

            @Override
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                try {
                    being_called = false;

                    try {
                        // Retrofit delivers this for every HTTP response. A non-2xx reply, whose
                        // body() is null, is thrown into the catch below and reported with status
                        // false.
                        if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                        // Keys are written before the post because observers read them from this
                        // same object during setValue.
                        ModelAddUpdateStaff.this.getJsonObject().put("status", true);
                        ModelAddUpdateStaff.this.getJsonObject().put("message", "data loaded successfully");
                        ModelAddUpdateStaff.this.getJsonObject().put("e", "No error");
                        ModelAddUpdateStaff.this.getApi_status().setValue(ModelAddUpdateStaff.this.getJsonObject());
                        // Active observers receive the body synchronously inside this setValue.
                        // The next line resets the holder, so an observer that becomes active
                        // later sees only null.
                        ModelAddUpdateStaff.this.getResponse_data().setValue(response.body());
                        ModelAddUpdateStaff.this.getResponse_data().setValue(null);
                    } catch (Exception e) {
                        // Besides the HTTP-code exception thrown above, this also catches anything
                        // thrown while publishing, and reports it in the same status-false shape
                        // as onFailure.
                        String msg = "Error loading data: catch-32";
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                        ModelAddUpdateStaff.this.getJsonObject().put("status", false);
                        ModelAddUpdateStaff.this.getJsonObject().put("message", msg);
                        ModelAddUpdateStaff.this.getJsonObject().put("e", e);
                        ModelAddUpdateStaff.this.getApi_status().setValue(ModelAddUpdateStaff.this.getJsonObject());
                        ModelAddUpdateStaff.this.getResponse_data().setValue(null);
                    }
                } catch (JSONException jsonException) {
                    throw rethrow(jsonException);
                }
            }
        });
    }

    /**
     * Observers attached to the replaced holder stay on it and receive no later results.
     */
    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelAddUpdateStaff.api_status = api_status;
    }

    /**
     * Setting false lets load send a new request even while one is still pending.
     */
    public final void setBeing_called(boolean being_called) {
        ModelAddUpdateStaff.being_called = being_called;
    }

    /**
     * Later callbacks write into and post this object instead.
     */
    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelAddUpdateStaff.jsonObject = jsonObject;
    }

    public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
        ModelAddUpdateStaff.response_data = response_data;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception object is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(x); no value is ever
        // returned.
        throw (T) thrown;
    }
}
