package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.t_2;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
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
 * Singleton whose state is all static: every caller shares one in-flight flag, one status object
 * and one pair of holders.
 */
public final class ModelSendMailOfInvoice {
    @NotNull
    public static final ModelSendMailOfInvoice INSTANCE = new ModelSendMailOfInvoice();
    @NotNull
    private static t_2<JsonObject> response_data = new t_2<JsonObject>();
    @NotNull
    private static t_2<JSONObject> api_status = new t_2<JSONObject>();
    @NotNull
    private static JSONObject jsonObject = new JSONObject();
    private static boolean being_called;

    private ModelSendMailOfInvoice() {
    }

    public final void load(@NotNull Context appContext, @NotNull String invoice_number) {
        i_2.f(appContext, "appContext");
        i_2.f(invoice_number, "invoice_number");
        // On an emulator, it returns after the toast, before the holders are cleared or any
        // request is made.
        if (Admin.isEmulator(appContext)){
            AppSyncToast.showToast(appContext,"Device not trusted");
            return;
        }

        // Cleared before the in-flight check, so a second call made while one is pending still
        // wipes both holders.
        response_data.o((JsonObject) null);
        api_status.o((JSONObject) null);
        // Only one send at a time; a repeat call while one is pending is dropped, not queued.
        if (being_called)
            return;
        else
            being_called = true;

        String dateTimeInFormat = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String time_zone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        b_2<JsonObject> call = RetrofitClientInstanceGson.getRetrofitInstance()
                .b(GetDataService.class).
                send_invoice_mail(invoice_number, Admin.headers, dateTimeInFormat, time_zone);
        call.c(new d_2<JsonObject>() {
            // The flag is reset before the status is built, so a failure while building it still
            // allows the next send.
            public void onResponse(@NotNull b_2<JsonObject> call, @NotNull u_2<JsonObject> response) {
                // JSONObject.put declares a checked exception
                try {
                    i_2.f(call, "call");
                    i_2.f(response, "response");
                    being_called = false;
                    try {
                        // The same JSONObject is reused for every call; these puts overwrite the
                        // keys left by the previous result instead of starting fresh.
                        getJsonObject().put("status", true);
                        getJsonObject().put("message", "data loaded successfully");
                        getJsonObject().put("e", "No error");
                        // Status goes out before the body, so status readers see the result before
                        // the body arrives.
                        getApi_status().o(getJsonObject());
                        getResponse_data().o(response.a());
                        getResponse_data().o((JsonObject) null);
                    } catch (Exception e) {
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                        getJsonObject().put("status", false);
                        getJsonObject().put("message", "Error loading data: catch-32");
                        // The exception object itself is stored under "e", not its message.
                        getJsonObject().put("e", e);
                        getApi_status().o(getJsonObject());
                        getResponse_data().o((JsonObject) null);
                    }
                } catch (JSONException ex) {
                    throw new RuntimeException(ex);
                }
            }

            public void onFailure(@NotNull b_2<JsonObject> call, @NotNull Throwable t) {
                i_2.f(call, "call");
                i_2.f(t, "t");
            }
        });
    }

    @NotNull
    public final t_2<JsonObject> getResponse_data() {
        return response_data;
    }

    /**
     * Replaces the shared holder; anyone still holding the old instance keeps the old object.
     */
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
