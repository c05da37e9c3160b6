/*
 * Sends a request that makes manufacturing entries for a group and quantity, and reports the
 * outcome through two LiveData objects held in static fields behind the singleton INSTANCE. load
 * clears both values, then enqueues the request only when no earlier call is still pending, as
 * tracked by being_called. ModelMakeManufacturingEntriesLoadCallback clears that flag and
 * publishes a status JSONObject on api_status, plus the body or null on response_data.
 */
package com.example.androidtemplate.Models;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonAdmin;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import retrofit2.Call;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ModelMakeManufacturingEntries {
    @NotNull
   public static final ModelMakeManufacturingEntries INSTANCE;
    @NotNull
    private static MutableLiveData<JsonObject> response_data;
    @NotNull
    private static MutableLiveData<JSONObject> api_status;
    /**
     * One object is reused for every result. The callback overwrites its keys and publishes the
     * same reference, so a value observers already hold changes along with it.
     */
    @NotNull
    private static JSONObject jsonObject;
    /**
     * True from the moment a request is enqueued until either callback method clears it. While it
     * is true, load still clears both LiveData values but sends nothing.
     */
    private static boolean being_called;

    @NotNull
    public final MutableLiveData<JsonObject> getResponse_data() {
        return response_data;
    }

    public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
        ModelMakeManufacturingEntries.response_data = response_data;
    }

    public final void load(@NotNull final Context appContext, @NotNull String group_id, @NotNull String qty) {
        // When Admin.isEmulator returns true, neither LiveData is cleared and only a toast is
        // shown.
        if (!Admin.isEmulator(appContext)) {
            response_data.setValue(null);
            api_status.setValue(null);
            if (!being_called) {
                being_called = true;
                String time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
                String timezone = TimeZone.getDefault().getID();
                time = AppSyncEncryptDecrypt.Encrypt(time);
                timezone = AppSyncEncryptDecrypt.Encrypt(timezone);
                GetDataService getDataService = RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class);
                // group_id and qty are sent unencrypted, along with the purchase code, warehouse
                // ID and user ID read from Admin.tinyDB.
                Call<JsonObject> call = getDataService.make_manufacturing_entries(group_id,qty,Admin.tinyDB.getString("purchase_code"),
                        Admin.tinyDB.getString("last_warehouse_id"),Admin.tinyDB.getString("userid"));
                call.enqueue(new ModelMakeManufacturingEntriesLoadCallback(appContext));
            }
        } else {
            AppSyncToast.showToast(appContext, "Device not trusted");
        }
    }

    public final boolean getBeing_called() {
        return being_called;
    }

    public final void setBeing_called(boolean being_called) {
        ModelMakeManufacturingEntries.being_called = being_called;
    }

    @NotNull
    public final MutableLiveData<JSONObject> getApi_status() {
        return api_status;
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelMakeManufacturingEntries.api_status = api_status;
    }

    @NotNull
    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelMakeManufacturingEntries.jsonObject = jsonObject;
    }

    static {
        ModelMakeManufacturingEntries instance = new ModelMakeManufacturingEntries();
        INSTANCE = instance;
        response_data = new MutableLiveData<>();
        api_status = new MutableLiveData<>();
        jsonObject = new JSONObject();
    }

    private ModelMakeManufacturingEntries() {
    }
}
