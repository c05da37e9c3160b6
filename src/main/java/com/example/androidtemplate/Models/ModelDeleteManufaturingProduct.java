/*
 * Singleton holder for a request that deletes one manufacturing product by id, along with the
 * LiveData that report the outcome. All state is static, so every caller shares one in-flight
 * flag, one status JSONObject and both LiveData fields. load clears both LiveData fields. Unless a
 * request is already running, it then sets being_called and enqueues the call with the purchase
 * code from Admin.tinyDB. ModelDeleteManufaturingProductLoadCallback later clears the flag and
 * fills api_status and response_data.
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

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ModelDeleteManufaturingProduct {
    @NotNull
    public static final ModelDeleteManufaturingProduct INSTANCE;
    /**
     * Guard against overlapping requests: load sets it to true just before enqueueing, and only
     * the callback sets it back to false.
     */
    private static boolean being_called;
    @NotNull
    private static MutableLiveData<JSONObject> api_status;
    /**
     * A single status object is reused for every reply; the callback overwrites its status,
     * message and e keys in place instead of creating a new object.
     */
    @NotNull
    private static JSONObject jsonObject;
    @NotNull
    private static MutableLiveData<JsonObject> response_data;

    private ModelDeleteManufaturingProduct() {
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

    public final void load(@NotNull Context appContext, @NotNull String id) {
        // When Admin.isEmulator returns true, only a toast is shown; neither LiveData is cleared
        // and no request is sent.
        if(Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        } else {
            // Both fields are reset before the in-flight check, so a call skipped by the guard
            // still clears the previous result for observers. setValue must run on the main
            // thread.
            response_data.setValue(null);
            api_status.setValue(null);
            if(!being_called) {
                being_called = true;
                String currentTime = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
                currentTime = AppSyncEncryptDecrypt.Encrypt(currentTime);
                String currentTimezone = TimeZone.getDefault().getID();
                currentTimezone = AppSyncEncryptDecrypt.Encrypt(currentTimezone);
                RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class).delete_manufaturing_product(Admin.tinyDB.getString("purchase_code"), id).enqueue(new ModelDeleteManufaturingProductLoadCallback(appContext));
            }

        }
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelDeleteManufaturingProduct.api_status = api_status;
    }

    public final void setBeing_called(boolean being_called) {
        ModelDeleteManufaturingProduct.being_called = being_called;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelDeleteManufaturingProduct.jsonObject = jsonObject;
    }

    public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
        ModelDeleteManufaturingProduct.response_data = response_data;
    }

    static {
        ModelDeleteManufaturingProduct instance = new ModelDeleteManufaturingProduct();
        INSTANCE = instance;
        response_data = new MutableLiveData();
        api_status = new MutableLiveData();
        jsonObject = new JSONObject();
        being_called = false;
    }
}
