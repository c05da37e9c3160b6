/*
 * Sends a push notification with a title and message through the admin backend, and reports the
 * result through two static LiveData objects. api_status carries status, message and e keys, and
 * response_data carries the raw body. load refuses to run when Admin.isEmulator returns true. It
 * clears both LiveData, blocks overlapping calls with being_called, and enqueues send_notification
 * with the purchase_code value read from Admin.tinyDB. The callbacks reset the flag and write into
 * the one shared jsonObject, which is then published to api_status. The failure path also stops an
 * AppSyncPleaseWait dialog tied to the given context.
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

import kotlin.jvm.internal.Intrinsics;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModelSendNotification {
    @NotNull
    public static final ModelSendNotification INSTANCE = new ModelSendNotification();
    @NotNull
    private static MutableLiveData<JsonObject> response_data = new MutableLiveData<JsonObject>();
    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<JSONObject>();
    /**
     * One object reused by every request. Each outcome overwrites status, message and e in place,
     * and the same instance is handed to api_status again.
     */
    @NotNull
    private static JSONObject jsonObject = new JSONObject();
    /**
     * Set just before the request is enqueued and cleared in either callback. While it is true,
     * load returns early after clearing the LiveData.
     */
    private static boolean being_called;

    private ModelSendNotification() {
    }

    public final void load(@NotNull Context appContext, @NotNull String title, @NotNull String message) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        // When this is true only a toast is shown. The LiveData keep their values, no request is
        // sent, and being_called does not change.
        if (Admin.isEmulator(appContext)){
            AppSyncToast.showToast(appContext,"Device not trusted");
            return;
        }
        // Runs before the busy check, so a rejected second call still resets both values to null
        // for all observers.
        response_data.setValue(null);
        api_status.setValue(null);
        if (being_called)
            return;
        else
            being_called = true;

        String dateTimeInFormat = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String time_zone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        Call<JsonObject> call = RetrofitClientInstanceGsonAdmin.getRetrofitInstance()
                .create(GetDataService.class).send_notification(Admin.tinyDB.getString("purchase_code"), title, message);
        call.enqueue(new Callback<JsonObject>() {
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                // JSONObject.put declares a checked exception
                try {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // Cleared before any put, so a later JSON error still leaves load callable
                    // again.
                    being_called = false;
                    try {
                        // A non-2xx status becomes an exception with text like HTTP 404, which the
                        // catch below reports as status false.
                        if (!response.isSuccessful())
                            throw new Exception("HTTP " + response.code());
                        getJsonObject().put("status", true);
                        getJsonObject().put("message", "data loaded successfully");
                        getJsonObject().put("e", "No error");
                        // Status is published before the body, so an api_status observer sees the
                        // success flag first.
                        getApi_status().setValue(getJsonObject());
                        getResponse_data().setValue(response.body());
                        // Body followed by null makes the body a one-shot value that later
                        // subscribers never see.
                        getResponse_data().setValue(null);
                    } catch (Exception e) {
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                        getJsonObject().put("status", false);
                        getJsonObject().put("message", "Error loading data: catch-32");
                        // Stores the exception object, not a string. Readers of e get whatever
                        // JSONObject makes of it.
                        getJsonObject().put("e", e);
                        getApi_status().setValue(getJsonObject());
                        getResponse_data().setValue(null);
                    }
                } catch (JSONException ex) {
                    throw new RuntimeException(ex);
                }
            }

            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                try {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    // Uses the appContext captured from load to close the wait dialog. This
                    // happens before the status is published.
                    AppSyncPleaseWait.stopDialog(appContext);
                    being_called = false;
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                    getJsonObject().put("status", false);
                    // A fixed text, unlike the mail model, so t's own message appears only in the
                    // log line and in e.
                    getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                    getJsonObject().put("e", t);
                    getApi_status().setValue(getJsonObject());
                    getResponse_data().setValue(null);
                } catch (JSONException ex) {
                    // JSONException is checked, so it is wrapped in a RuntimeException and
                    // rethrown from the callback.
                    throw new RuntimeException(ex);
                }
            }
        });
    }

    @NotNull
    public final MutableLiveData<JsonObject> getResponse_data() {
        return response_data;
    }

    /**
     * Swapping in a new LiveData leaves observers of the old one without further updates.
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

    public final boolean getBeing_called() {
        return being_called;
    }

    /**
     * Setting this to false by hand allows a new load while an earlier request may still be
     * pending.
     */
    public final void setBeing_called(boolean value) {
        being_called = value;
    }
}
