/*
 * Asks the backend to send the invoice with the given number by mail, and reports the outcome
 * through two static LiveData objects. api_status carries a JSONObject with status, message and e
 * keys, and response_data carries the raw response body. load runs only when Admin.isEmulator
 * returns false. It clears both LiveData, then uses the being_called flag so that only one request
 * is in flight at a time. The callbacks clear the flag, fill the one shared jsonObject, publish it
 * to api_status, and set response_data to the body or null. The getters and setters expose these
 * statics through the INSTANCE singleton.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import kotlin.jvm.internal.Intrinsics;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModelSendMailOfInvoice {
    @NotNull
    public static final ModelSendMailOfInvoice INSTANCE = new ModelSendMailOfInvoice();
    @NotNull
    private static MutableLiveData<JsonObject> response_data = new MutableLiveData<JsonObject>();
    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<JSONObject>();
    /**
     * A single instance reused for every request and for both outcomes. Each result overwrites the
     * same three keys, and api_status is handed this same object every time.
     */
    @NotNull
    private static JSONObject jsonObject = new JSONObject();
    /**
     * True from the moment a request is enqueued until either callback runs. While it is true,
     * further load calls return without sending anything.
     */
    private static boolean being_called;

    private ModelSendMailOfInvoice() {
    }

    public final void load(@NotNull Context appContext, @NotNull String invoice_number) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(invoice_number, "invoice_number");
        // When this check is true the method ends after the toast. Neither LiveData is reset and
        // being_called is left unchanged.
        if (Admin.isEmulator(appContext)){
            AppSyncToast.showToast(appContext,"Device not trusted");
            return;
        }

        // The LiveData are cleared before the busy check. A second load made while a request is in
        // flight still wipes both values, even though it sends nothing.
        response_data.setValue(null);
        api_status.setValue(null);
        if (being_called)
            return;
        else
            being_called = true;

        String dateTimeInFormat = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String time_zone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        Call<JsonObject> call = RetrofitClientInstanceGson.getRetrofitInstance()
                .create(GetDataService.class).
                send_invoice_mail(invoice_number, Admin.headers, dateTimeInFormat, time_zone);
        call.enqueue(new Callback<JsonObject>() {
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                // JSONObject.put declares a checked exception
                try {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // Cleared first, so a new load is allowed whichever branch below runs,
                    // including when a put throws.
                    being_called = false;
                    try {
                        // A non-2xx status is pushed into the catch below, so it gets reported as
                        // status false instead of as success.
                        if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                        getJsonObject().put("status", true);
                        getJsonObject().put("message", "data loaded successfully");
                        getJsonObject().put("e", "No error");
                        // api_status is set before response_data. Observers of the status
                        // therefore already see status true when the body arrives.
                        getApi_status().setValue(getJsonObject());
                        // Body then null makes a one-shot event. Only observers active at this
                        // moment see the body.
                        getResponse_data().setValue(response.body());
                        getResponse_data().setValue(null);
                    } catch (Exception e) {
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                        getJsonObject().put("status", false);
                        getJsonObject().put("message", "Error loading data: catch-32");
                        // e stores the exception object itself, not its text. For an HTTP failure
                        // its message reads, for example, HTTP 500.
                        getJsonObject().put("e", e);
                        getApi_status().setValue(getJsonObject());
                        getResponse_data().setValue(null);
                    }
                } catch (JSONException ex) {
                    // Turns the checked JSONException from put into an unchecked one, which is
                    // thrown on the callback thread.
                    throw new RuntimeException(ex);
                }
            }

            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // Cleared so a retry is possible after a network or conversion failure.
                being_called = false;
                try {
                    getJsonObject().put("status", false);
                    // Unlike the onResponse catch, this message includes the throwable's own
                    // message. If that message is null, the text ends in null.
                    getJsonObject().put("message", "Error loading data: " + t.getMessage());
                    getJsonObject().put("e", t);
                } catch (JSONException ex) {
                    throw new RuntimeException(ex);
                }
                getApi_status().setValue(getJsonObject());
                getResponse_data().setValue(null);
            }
        });
    }

    @NotNull
    public final MutableLiveData<JsonObject> getResponse_data() {
        return response_data;
    }

    /**
     * Replacing a LiveData here leaves the old object's observers detached from future results.
     */
    public final void setResponse_data(@NotNull MutableLiveData<JsonObject> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        response_data = value;
    }

    @NotNull
    public final MutableLiveData<JSONObject> getApi_status() {
        return api_status;
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        api_status = value;
    }

    @NotNull
    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    public final void setJsonObject(@NotNull JSONObject value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        jsonObject = value;
    }

    /**
     * Lets callers check whether a mail request is still pending before calling load.
     */
    public final boolean getBeing_called() {
        return being_called;
    }

    public final void setBeing_called(boolean value) {
        being_called = value;
    }
}
