package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonAdmin;
import com.example.androidtemplate.Reqs.Orders;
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
 * Process-wide singleton. Static state means one orders request at a time across the app, with
 * results shared through the two holders.
 */
public final class ModelOrders {
    @NotNull
    public static final ModelOrders INSTANCE;
    @NotNull
    private static MutableLiveData<Orders> response_data;
    @NotNull
    private static MutableLiveData<JSONObject> api_status;
    private static boolean being_called;
    @NotNull
    private static JSONObject jsonObject;

    private ModelOrders() {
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
    public final MutableLiveData<Orders> getResponse_data() {
        return response_data;
    }

    /**
     * Loads one page of orders filtered by search. page and search are sent as given, and the
     * stored user and warehouse ids select whose orders come back.
     */
    public final void load(@NotNull Context appContext, int page, @NotNull String search) {
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        } else {
            // Clearing comes before the in-flight check, so a call dropped as a duplicate still
            // resets both holders.
            response_data.setValue(null);
            api_status.setValue(null);
            if (ModelOrders.being_called) {
                // a request is already in flight
            } else {
                // Reset only in the two callbacks. The emulator branch returns without touching
                // it.
                ModelOrders.being_called = true;

                AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
                AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
                // purchase_code, userid and last_warehouse_id are read from tinyDB when the
                // request is built. Later changes apply only to the next load.
                Call<Orders> request = RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class).orders(Admin.tinyDB.getString("purchase_code"),Admin.tinyDB.getString("userid"),Admin.tinyDB.getString("last_warehouse_id"),page,search);
                request.enqueue(new Callback<Orders>() {
                    @Override
                    public void onFailure (@NotNull Call<Orders> call, @NotNull Throwable t) {
                        try {
                            AppSyncPleaseWait.stopDialog(appContext);
                            // Cleared after the dialog is stopped, so a new load may begin as soon
                            // as this callback has run.
                            ModelOrders.being_called = false;
                            Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), t + "");
                            ModelOrders.INSTANCE.getJsonObject().put("status", false);
                            ModelOrders.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                            ModelOrders.INSTANCE.getJsonObject().put("e",t);
                            // Status is passed before the body is set to null, so both holders
                            // change on every failure.
                            ModelOrders.INSTANCE.getApi_status().setValue(ModelOrders.INSTANCE.getJsonObject());
                            ModelOrders.INSTANCE.getResponse_data().setValue(null);
                        } catch (JSONException thrown) {
                            throw rethrow(thrown);
                        }
                    }

                    @Override
                    public void onResponse (@NotNull Call<Orders> call, @NotNull Response<Orders> response) {
                        try {
                            ModelOrders.being_called = false;

                            try {
                                if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                                ModelOrders.INSTANCE.getJsonObject().put("status", true);
                                ModelOrders.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                                ModelOrders.INSTANCE.getJsonObject().put("e", "No error");
                                ModelOrders.INSTANCE.getApi_status().setValue(ModelOrders.INSTANCE.getJsonObject());
                                // The page result is followed at once by null, so the holder never
                                // keeps an earlier page.
                                ModelOrders.INSTANCE.getResponse_data().setValue(response.body());
                                ModelOrders.INSTANCE.getResponse_data().setValue(null);
                            } catch (Exception e) {
                                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), e + "");
                                ModelOrders.INSTANCE.getJsonObject().put("status", false);
                                ModelOrders.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                                ModelOrders.INSTANCE.getJsonObject().put("e", e);
                                ModelOrders.INSTANCE.getApi_status().setValue(ModelOrders.INSTANCE.getJsonObject());
                                ModelOrders.INSTANCE.getResponse_data().setValue(null);
                            }
                        } catch (JSONException thrown) {
                            // Rethrows the checked JSONException from put unchecked, because
                            // onResponse cannot declare it.
                            throw rethrow(thrown);
                        }
                    }
                });
            }
        }
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelOrders.api_status = api_status;
    }

    public final void setBeing_called(boolean being_called) {
        ModelOrders.being_called = being_called;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelOrders.jsonObject = jsonObject;
    }

    public final void setResponse_data(@NotNull MutableLiveData<Orders> response_data) {
        // Replacing the holder strands anything attached to the old one, since load always uses
        // the static field.
        ModelOrders.response_data = response_data;
    }

    /** Rethrows the given exception unchanged, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the original exception propagates unchanged.
        throw (T) thrown;
    }

    static {
        ModelOrders instance = new ModelOrders();
        INSTANCE = instance;
        response_data = new MutableLiveData();
        api_status = new MutableLiveData();
        jsonObject = new JSONObject();
    }
}
