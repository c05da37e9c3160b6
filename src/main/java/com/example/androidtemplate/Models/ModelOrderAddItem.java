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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton with static state. Concurrent add-item calls share one in-flight flag, so
 * a second call made while one is pending is dropped, not queued.
 */
public final class ModelOrderAddItem {
    @NotNull
    public static final ModelOrderAddItem INSTANCE;
    @NotNull
    private static MutableLiveData<JsonObject> response_data;
    @NotNull
    private static MutableLiveData<JSONObject> api_status;
    private static boolean being_called;
    @NotNull
    private static JSONObject jsonObject;

    private ModelOrderAddItem() {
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
     * Sends one item line to the order stored under order_id. item_id, quantity, is_update and
     * remark go out exactly as given, with no checks here.
     */
    public final void load(@NotNull Context appContext, @NotNull String item_id, @NotNull String quantity, @NotNull String is_update, @NotNull String remark) {
        // The emulator branch never sets being_called, and no request or callback follows.
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        } else {
            // Clearing happens before the in-flight check, so even a dropped call resets both
            // holders.
            response_data.setValue(null);
            api_status.setValue(null);
            if (ModelOrderAddItem.being_called) {
                // a request is already in flight
            } else {
                // Only the two callbacks reset this flag. If neither runs, all later calls are
                // ignored.
                ModelOrderAddItem.being_called = true;

                AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
                AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
                // order_id and purchase_code are read from tinyDB at call time, so values saved
                // after this line do not affect the request already built.
                Call<JsonObject> request = RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class).add_order_item(Admin.tinyDB.getString("order_id"),item_id,quantity,Admin.tinyDB.getString("purchase_code"),is_update,remark);
                request.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure (@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                        try {
                            // Only the failure path stops the wait dialog here.
                            AppSyncPleaseWait.stopDialog(appContext);
                            ModelOrderAddItem.being_called = false;
                            Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), t + "");
                            // jsonObject is shared across calls, so these puts overwrite the keys
                            // left by the previous outcome.
                            ModelOrderAddItem.INSTANCE.getJsonObject().put("status", false);
                            ModelOrderAddItem.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                            ModelOrderAddItem.INSTANCE.getJsonObject().put("e",t);
                            ModelOrderAddItem.INSTANCE.getApi_status().setValue(ModelOrderAddItem.INSTANCE.getJsonObject());
                            ModelOrderAddItem.INSTANCE.getResponse_data().setValue(null);
                        } catch (JSONException thrown) {
                            // Rethrows the checked JSONException from put unchecked, since the
                            // callback signature cannot declare it.
                            throw rethrow(thrown);
                        }
                    }

                    @Override
                    public void onResponse (@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                        try {
                            ModelOrderAddItem.being_called = false;

                            try {
                                if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                                ModelOrderAddItem.INSTANCE.getJsonObject().put("status", true);
                                ModelOrderAddItem.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                                ModelOrderAddItem.INSTANCE.getJsonObject().put("e", "No error");
                                ModelOrderAddItem.INSTANCE.getApi_status().setValue(ModelOrderAddItem.INSTANCE.getJsonObject());
                                // The body is passed and then null right after, so the holder
                                // never keeps the last result.
                                ModelOrderAddItem.INSTANCE.getResponse_data().setValue(response.body());
                                ModelOrderAddItem.INSTANCE.getResponse_data().setValue(null);
                            } catch (Exception e) {
                                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), e + "");
                                ModelOrderAddItem.INSTANCE.getJsonObject().put("status", false);
                                ModelOrderAddItem.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                                ModelOrderAddItem.INSTANCE.getJsonObject().put("e", e);
                                ModelOrderAddItem.INSTANCE.getApi_status().setValue(ModelOrderAddItem.INSTANCE.getJsonObject());
                                ModelOrderAddItem.INSTANCE.getResponse_data().setValue(null);
                            }
                        } catch (JSONException thrown) {
                            throw rethrow(thrown);
                        }
                    }
                });
            }
        }
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelOrderAddItem.api_status = api_status;
    }

    public final void setBeing_called(boolean being_called) {
        ModelOrderAddItem.being_called = being_called;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelOrderAddItem.jsonObject = jsonObject;
    }

    /**
     * Swapping the holder detaches anything attached to the old one, because load always uses the
     * static field.
     */
    public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
        ModelOrderAddItem.response_data = response_data;
    }

    /** Rethrows the given exception unchanged, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure makes this cast a no-op, so the original exception propagates. The
        // RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }

    static {
        ModelOrderAddItem instance = new ModelOrderAddItem();
        INSTANCE = instance;
        response_data = new MutableLiveData();
        api_status = new MutableLiveData();
        jsonObject = new JSONObject();
    }
}
