/*
 * Loads the manufacturing items for one group and publishes them as a ManufactringItemsAppResponse
 * on the static response_data, with a JSON status object on api_status. load() builds the request
 * from group_id, Admin.last_warehouse_id and the "purchase_code" string stored in Admin.tinyDB.
 * The reply JSON goes through JsonConverter before Gson maps it. The static being_called flag
 * allows only one request in flight, and both callbacks clear it before they write status keys
 * into the shared jsonObject.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonAdmin;
import com.example.androidtemplate.Reqs.ManufactringItemsAppResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.JsonConverter;

public final class ModelBlankManufacturingItems {
    /**
     * Set by load() just before enqueueing and cleared first in both callbacks; while it is true,
     * further load() calls return after clearing the channels.
     */
    private static boolean being_called = false;
    @NotNull
    public static final ModelBlankManufacturingItems INSTANCE = new ModelBlankManufacturingItems();
    @NotNull
    private static MutableLiveData<ManufactringItemsAppResponse> response_data = new MutableLiveData<ManufactringItemsAppResponse>();
    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<JSONObject>();
    /**
     * This object is reused for every reply and passed to api_status as is, so its keys change
     * under observers that already hold it.
     */
    @NotNull
    private static JSONObject jsonObject = new JSONObject();

    private ModelBlankManufacturingItems() {
    }

    @NotNull
    public final MutableLiveData<ManufactringItemsAppResponse> getResponse_data() {
        return response_data;
    }

    public final void setResponse_data(@NotNull MutableLiveData<ManufactringItemsAppResponse> response_data) {
        // Observers registered on the replaced LiveData receive no further values; the callbacks
        // always read the current one through the getter.
        ModelBlankManufacturingItems.response_data = response_data;
    }

    @NotNull
    public final MutableLiveData<JSONObject> getApi_status() {
        return api_status;
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelBlankManufacturingItems.api_status = api_status;
    }

    public final boolean getBeing_called() {
        return being_called;
    }

    public final void setBeing_called(boolean being_called) {
        ModelBlankManufacturingItems.being_called = being_called;
    }

    @NotNull
    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelBlankManufacturingItems.jsonObject = jsonObject;
    }

    /**
     * group_id is passed through unchanged; there is no check on it here.
     */
    public final void load(@NotNull final Context appContext, @NotNull String group_id) {
        // On an emulator, as Admin.isEmulator reports, only a toast is shown; no channel is
        // cleared and no request is made.
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        // The reset happens before the being_called check, so a duplicate call still sets both
        // channels to null without starting a request.
        response_data.setValue(null);
        api_status.setValue(null);
        if (being_called) {
            return;
        }
        being_called = true;
        AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        GetDataService getDataService = RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class);
        // Admin.last_warehouse_id and the stored purchase code are read when load() runs, so
        // changing them after this point does not affect the request already queued.
        getDataService.manufacturing_items(group_id, Admin.last_warehouse_id, Admin.tinyDB.getString("purchase_code")).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                try {
                    // The flag is cleared before the JSON writes, so a later load() is not blocked
                    // if they throw.
                    ModelBlankManufacturingItems.INSTANCE.setBeing_called(false);
                    try {
                        // For example, an HTTP 204 reply has no body, fails this check and is
                        // reported with "HTTP 204" in e.
                        if (response.body() == null) {
                            throw new IllegalStateException("HTTP " + response.code());
                        }
                        ModelBlankManufacturingItems.INSTANCE.getJsonObject().put("status", true);
                        ModelBlankManufacturingItems.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                        ModelBlankManufacturingItems.INSTANCE.getJsonObject().put("e", "No error");
                        // api_status is set to true before the mapping runs; if Gson then throws,
                        // the catch rewrites the same object to false and publishes it again.
                        ModelBlankManufacturingItems.INSTANCE.getApi_status().setValue(ModelBlankManufacturingItems.INSTANCE.getJsonObject());
                        JsonElement body = response.body();
                        JsonObject asJsonObject = body != null ? body.getAsJsonObject() : null;
                        // A null body, which Retrofit gives for non-2xx codes, is rejected above
                        // and reported through the catch with status false.
                        if (asJsonObject != null) {
                            // Gson maps the converted object, not the raw body, so the fields of
                            // ManufactringItemsAppResponse must match what JsonConverter produces.
                            JsonObject converted = new JsonConverter().convert(asJsonObject);
                            ManufactringItemsAppResponse itemsResponse = new Gson().fromJson(converted, ManufactringItemsAppResponse.class);
                            // postValue is applied on a later main-thread pass, after the
                            // setValue(null) below, so the mapped items remain as the current
                            // value.
                            ModelBlankManufacturingItems.INSTANCE.getResponse_data().postValue(itemsResponse);
                        }
                        // This runs synchronously before the queued post, so observers see null
                        // first and then the items.
                        ModelBlankManufacturingItems.INSTANCE.getResponse_data().setValue(null);
                    } catch (Exception e) {
                        // getClass() names the anonymous callback, so the tag reads like
                        // "Hulk-com.example.androidtemplate.Models.ModelBlankManufacturingItems$1-"
                        // followed by the line number.
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                        ModelBlankManufacturingItems.INSTANCE.getJsonObject().put("status", false);
                        ModelBlankManufacturingItems.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                        ModelBlankManufacturingItems.INSTANCE.getJsonObject().put("e", e);
                        ModelBlankManufacturingItems.INSTANCE.getApi_status().setValue(ModelBlankManufacturingItems.INSTANCE.getJsonObject());
                        ModelBlankManufacturingItems.INSTANCE.getResponse_data().setValue(null);
                    }
                } catch (JSONException thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                try {
                    // This path closes the AppSyncPleaseWait dialog before it reports the failure.
                    AppSyncPleaseWait.stopDialog(appContext);
                    ModelBlankManufacturingItems.INSTANCE.setBeing_called(false);
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                    ModelBlankManufacturingItems.INSTANCE.getJsonObject().put("status", false);
                    ModelBlankManufacturingItems.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                    // e holds the Throwable object, not its text.
                    ModelBlankManufacturingItems.INSTANCE.getJsonObject().put("e", t);
                    ModelBlankManufacturingItems.INSTANCE.getApi_status().setValue(ModelBlankManufacturingItems.INSTANCE.getJsonObject());
                    ModelBlankManufacturingItems.INSTANCE.getResponse_data().setValue(null);
                } catch (JSONException thrown) {
                    throw rethrow(thrown);
                }
            }
        });
    }

    // Rethrows a checked exception unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the checked exception is thrown without being
        // declared; the RuntimeException return type only allows "throw rethrow(x)".
        throw (T) thrown;
    }
}
