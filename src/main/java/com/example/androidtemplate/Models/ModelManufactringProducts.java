/*
 * Loads one page of manufacturing products matching search and exposes the outcome through two
 * LiveData objects held in static fields behind the singleton INSTANCE. load clears both values.
 * Unless being_called shows a request still pending, it enqueues a call whose raw JsonObject reply
 * goes to ModelManufactringProductsLoadCallback. That callback converts the reply into
 * ManufactringProductsAppResponse for response_data and writes status, message and e into the
 * shared jsonObject for api_status.
 */
package com.example.androidtemplate.Models;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonAdmin;
import com.example.androidtemplate.Reqs.ManufactringProductsAppResponse;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import retrofit2.Call;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ModelManufactringProducts {
    @NotNull
   public static final ModelManufactringProducts INSTANCE;
    @NotNull
    private static MutableLiveData<ManufactringProductsAppResponse> response_data;
    @NotNull
    private static MutableLiveData<JSONObject> api_status;
    /**
     * A single object is reused for every outcome. Each callback overwrites its keys and
     * republishes the same reference on api_status.
     */
    @NotNull
    private static JSONObject jsonObject;
    /**
     * Set just before enqueueing and cleared by either callback method. While it is true, a
     * further load clears both LiveData values but sends no request.
     */
    private static boolean being_called;

    @NotNull
    public final MutableLiveData<ManufactringProductsAppResponse> getResponse_data() {
        return response_data;
    }

    public final void setResponse_data(@NotNull MutableLiveData<ManufactringProductsAppResponse> response_data) {
        ModelManufactringProducts.response_data = response_data;
    }

    public final void load(@NotNull final Context appContext, int page, @NotNull String search) {
        // When Admin.isEmulator returns true, nothing is cleared or sent and only a toast is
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
                // The purchase code comes from Admin.tinyDB; page and search are passed
                // unencrypted.
                Call<JsonObject> call = getDataService.manufacturing_products(Admin.tinyDB.getString("purchase_code"),page, search);
                call.enqueue(new ModelManufactringProductsLoadCallback(appContext));
            }
        } else {
            AppSyncToast.showToast(appContext, "Device not trusted");
        }
    }

    public final boolean getBeing_called() {
        return being_called;
    }

    public final void setBeing_called(boolean being_called) {
        ModelManufactringProducts.being_called = being_called;
    }

    @NotNull
    public final MutableLiveData<JSONObject> getApi_status() {
        return api_status;
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelManufactringProducts.api_status = api_status;
    }

    @NotNull
    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelManufactringProducts.jsonObject = jsonObject;
    }

    static {
        ModelManufactringProducts instance = new ModelManufactringProducts();
        INSTANCE = instance;
        response_data = new MutableLiveData<>();
        api_status = new MutableLiveData<>();
        jsonObject = new JSONObject();
    }

    private ModelManufactringProducts() {
    }
}
