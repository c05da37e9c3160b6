package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.t_2;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonAdmin;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import d2.i_2;

import java.util.TimeZone;

import k3.b_2;
import k3.d_2;
import k3.u_2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose state is all static, so all callers share the in-flight flag, the status object
 * and both holders.
 */
public final class ModelSendNotification {
    @NotNull
    public static final ModelSendNotification INSTANCE = new ModelSendNotification();
    @NotNull
    private static t_2<JsonObject> response_data = new t_2<JsonObject>();
    @NotNull
    private static t_2<JSONObject> api_status = new t_2<JSONObject>();
    @NotNull
    private static JSONObject jsonObject = new JSONObject();
    private static boolean being_called;

    private ModelSendNotification() {
    }

    public final void load(@NotNull Context appContext, @NotNull String title, @NotNull String message) {
        i_2.f(appContext, "appContext");
        i_2.f(title, "title");
        i_2.f(message, "message");
        // On an emulator, it returns before the holders are cleared or the flag is touched.
        if (Admin.isEmulator(appContext)){
            AppSyncToast.showToast(appContext,"Device not trusted");
            return;
        }
        // Reset before the in-flight check, so even a dropped repeat call clears both holders.
        response_data.o((JsonObject) null);
        api_status.o((JSONObject) null);
        // Only one send at a time; repeats while one is pending return without a request.
        if (being_called)
            return;
        else
            being_called = true;

        String dateTimeInFormat = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String time_zone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        // Uses the admin Retrofit client; the purchase code is read from tinyDB at call time, so
        // the stored value at that moment decides the request.
        b_2<JsonObject> call = RetrofitClientInstanceGsonAdmin.getRetrofitInstance()
                .b(GetDataService.class).send_notification(Admin.tinyDB.getString("purchase_code"), title, message);
        call.c(new d_2<JsonObject>() {
            public void onResponse(@NotNull b_2<JsonObject> call, @NotNull u_2<JsonObject> response) {
                // JSONObject.put declares a checked exception
                try {
                    i_2.f(call, "call");
                    i_2.f(response, "response");
                    // Reset first, so the next send is allowed whatever happens while the status
                    // is built.
                    being_called = false;
                    try {
                        // The shared JSONObject is mutated in place; these keys overwrite whatever
                        // the last call stored.
                        getJsonObject().put("status", true);
                        getJsonObject().put("message", "data loaded successfully");
                        getJsonObject().put("e", "No error");
                        getApi_status().o(getJsonObject());
                        getResponse_data().o(response.a());
                        // Null follows the body at once, matching the error and failure paths,
                        // which also end at null.
                        getResponse_data().o((JsonObject) null);
                    } catch (Exception e) {
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                        getJsonObject().put("status", false);
                        getJsonObject().put("message", "Error loading data: catch-32");
                        getJsonObject().put("e", e);
                        getApi_status().o(getJsonObject());
                        getResponse_data().o((JsonObject) null);
                    }
                } catch (JSONException ex) {
                    throw new RuntimeException(ex);
                }
            }

            // appContext is captured by this callback to close the wait dialog.
            public void onFailure(@NotNull b_2<JsonObject> call, @NotNull Throwable t) {
                try {
                    i_2.f(call, "call");
                    i_2.f(t, "t");
                    AppSyncPleaseWait.stopDialog(appContext);
                    // Reset on failure as well, or every later send would be dropped.
                    being_called = false;
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                    getJsonObject().put("status", false);
                    getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                    // The Throwable itself is stored under "e".
                    getJsonObject().put("e", t);
                    getApi_status().o(getJsonObject());
                    getResponse_data().o((JsonObject) null);
                } catch (JSONException ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
    }

    @NotNull
    public final t_2<JsonObject> getResponse_data() {
        return response_data;
    }

    public final void setResponse_data(@NotNull t_2<JsonObject> value) {
        i_2.f(value, "<set-?>");
        response_data = value;
    }

    @NotNull
    public final t_2<JSONObject> getApi_status() {
        return api_status;
    }

    public final void setApi_status(@NotNull t_2<JSONObject> value) {
        i_2.f(value, "<set-?>");
        api_status = value;
    }

    @NotNull
    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    public final void setJsonObject(@NotNull JSONObject value) {
        i_2.f(value, "<set-?>");
        jsonObject = value;
    }

    public final boolean getBeing_called() {
        return being_called;
    }

    public final void setBeing_called(boolean value) {
        being_called = value;
    }
}
