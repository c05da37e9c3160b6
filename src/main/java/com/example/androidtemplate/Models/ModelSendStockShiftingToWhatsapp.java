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

/**
 * Singleton with all-static state: one in-flight flag, one reused status object and one pair of
 * holders shared by every caller.
 */
public final class ModelSendStockShiftingToWhatsapp {
    @NotNull
    public static final ModelSendStockShiftingToWhatsapp INSTANCE = new ModelSendStockShiftingToWhatsapp();
    @NotNull
    private static MutableLiveData<JsonObject> response_data = new MutableLiveData<JsonObject>();
    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<JSONObject>();
    @NotNull
    private static JSONObject jsonObject = new JSONObject();
    private static boolean being_called;

    private ModelSendStockShiftingToWhatsapp() {
    }

    public final void load(@NotNull Context appContext, @NotNull String inv_number, @NotNull String type, @NotNull String to_warehouse) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(inv_number, "inv_number");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(to_warehouse, "to_warehouse");
        // On an emulator, it returns before any reset, flag change or request.
        if (Admin.isEmulator(appContext)){
            AppSyncToast.showToast(appContext,"Device not trusted");
            return;
        }
        // Both holders are cleared before the in-flight check, so a dropped repeat call still
        // wipes them.
        response_data.setValue(null);
        api_status.setValue(null);
        // At most one request is in flight; repeat calls are dropped, not queued.
        if (being_called)
            return;
        else
            being_called = true;

        String dateTimeInFormat = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String time_zone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        // The source warehouse is read from tinyDB "last_warehouse" at call time, while the
        // destination comes from the caller. The purchase code is read from tinyDB too. These
        // arguments are sent as given, without encryption.
        Call<JsonObject> call = RetrofitClientInstanceGsonAdmin.getRetrofitInstance()
                .create(GetDataService.class).send_stock_shifting(inv_number, type, Admin.tinyDB.getString("last_warehouse"), to_warehouse, Admin.tinyDB.getString("purchase_code"), Admin.headers, dateTimeInFormat, time_zone);
        call.enqueue(new Callback<JsonObject>() {
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                // JSONObject.put declares a checked exception
                try {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // Reset first, so the next send is allowed even if building the status fails.
                    being_called = false;
                    try {
                        // These puts overwrite the keys of the one shared JSONObject, so the
                        // object from an earlier call changes too.
                        if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                        getJsonObject().put("status", true);
                        getJsonObject().put("message", "data loaded successfully");
                        getJsonObject().put("e", "No error");
                        // Status goes out before the body; the body is then followed at once by
                        // null.
                        getApi_status().setValue(getJsonObject());
                        getResponse_data().setValue(response.body());
                        getResponse_data().setValue(null);
                    } catch (Exception e) {
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                        getJsonObject().put("status", false);
                        getJsonObject().put("message", "Error loading data: catch-32");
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
                    // Closes the wait dialog for appContext on failure.
                    AppSyncPleaseWait.stopDialog(appContext);
                    // Without this reset, every later send would be dropped.
                    being_called = false;
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                    getJsonObject().put("status", false);
                    getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                    getJsonObject().put("e", t);
                    getApi_status().setValue(getJsonObject());
                    getResponse_data().setValue(null);
                } catch (JSONException ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
    }

    @NotNull
    public final MutableLiveData<JsonObject> getResponse_data() {
        return response_data;
    }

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

    /**
     * Replaces the shared status object; one already handed on is left untouched.
     */
    public final void setJsonObject(@NotNull JSONObject value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        jsonObject = value;
    }

    public final boolean getBeing_called() {
        return being_called;
    }

    public final void setBeing_called(boolean value) {
        being_called = value;
    }
}
