/*
 * Loads a products response and publishes it as a ManufactringProductsAppResponse on the static
 * response_data, with a JSON status object on api_status. load() passes the shared Admin.headers,
 * plus the current "hh:mm" time and the default timezone ID, each run through
 * AppSyncEncryptDecrypt.Encrypt, to get_anouncements. The reply JSON goes through JsonConverter
 * and is then mapped by Gson. The static being_called flag limits the model to one request in
 * flight, and the shared jsonObject is rewritten on every reply.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonAdmin;
import com.example.androidtemplate.Reqs.ManufactringProductsAppResponse;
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

public final class ModelBlankDecryption {
    /**
     * Set before the request is enqueued and cleared at the start of each callback; while it is
     * true, load() clears the channels but sends nothing.
     */
    private static boolean being_called = false;
    @NotNull
    public static final ModelBlankDecryption INSTANCE = new ModelBlankDecryption();
    @NotNull
    private static MutableLiveData<ManufactringProductsAppResponse> response_data = new MutableLiveData<ManufactringProductsAppResponse>();
    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<JSONObject>();
    /**
     * This same object is handed to api_status on every reply and mutated in place, so observers
     * holding an earlier status see it change.
     */
    @NotNull
    private static JSONObject jsonObject = new JSONObject();

    private ModelBlankDecryption() {
    }

    @NotNull
    public final MutableLiveData<ManufactringProductsAppResponse> getResponse_data() {
        return response_data;
    }

    public final void setResponse_data(@NotNull MutableLiveData<ManufactringProductsAppResponse> response_data) {
        ModelBlankDecryption.response_data = response_data;
    }

    @NotNull
    public final MutableLiveData<JSONObject> getApi_status() {
        return api_status;
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelBlankDecryption.api_status = api_status;
    }

    public final boolean getBeing_called() {
        return being_called;
    }

    public final void setBeing_called(boolean being_called) {
        ModelBlankDecryption.being_called = being_called;
    }

    @NotNull
    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelBlankDecryption.jsonObject = jsonObject;
    }

    public final void load(@NotNull final Context appContext) {
        // On an emulator, as reported by Admin.isEmulator, the method only shows a toast and
        // returns before any state changes.
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        // Both channels are reset before the duplicate-call check, so a call that is turned away
        // still pushes null to observers.
        response_data.setValue(null);
        api_status.setValue(null);
        if (being_called) {
            return;
        }
        being_called = true;
        String encryptedTime = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String encryptedZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        GetDataService getDataService = RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class);
        // The encrypted time and zone are taken when load() runs, not when the request is sent.
        getDataService.get_anouncements(Admin.headers, encryptedTime, encryptedZone).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                try {
                    // The flag is cleared first so that a failure in the status writes below still
                    // allows a later load().
                    ModelBlankDecryption.INSTANCE.setBeing_called(false);
                    try {
                        // Retrofit calls onResponse for every HTTP code, so a code outside 2xx is
                        // turned into an exception here and reported as status false by the catch.
                        if (!response.isSuccessful()) {
                            throw new IllegalStateException("HTTP " + response.code());
                        }
                        ModelBlankDecryption.INSTANCE.getJsonObject().put("status", true);
                        ModelBlankDecryption.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                        ModelBlankDecryption.INSTANCE.getJsonObject().put("e", "No error");
                        ModelBlankDecryption.INSTANCE.getApi_status().setValue(ModelBlankDecryption.INSTANCE.getJsonObject());
                        JsonElement body = response.body();
                        // The body is already typed as JsonObject, so getAsJsonObject returns the
                        // same object; the JsonElement variable only widens its type.
                        JsonObject asJsonObject = body != null ? body.getAsJsonObject() : null;
                        // A null body from a successful response skips mapping while status still
                        // reads true.
                        if (asJsonObject != null) {
                            // Gson maps the converted object, not the raw body, so the fields of
                            // ManufactringProductsAppResponse must match JsonConverter's output.
                            JsonObject converted = new JsonConverter().convert(asJsonObject);
                            // A Gson mapping error lands in the catch after api_status has already
                            // been set to true, so observers see true and then false on the same
                            // object.
                            ManufactringProductsAppResponse productsResponse = new Gson().fromJson(converted, ManufactringProductsAppResponse.class);
                            // postValue queues the value for the main thread, so it is applied
                            // after the setValue(null) below runs; response_data ends up holding
                            // the mapped response.
                            ModelBlankDecryption.INSTANCE.getResponse_data().postValue(productsResponse);
                        }
                        // This runs at once, before the queued post, so active observers first see
                        // null and then the response.
                        ModelBlankDecryption.INSTANCE.getResponse_data().setValue(null);
                    } catch (Exception e) {
                        // getClass() names the anonymous callback, giving a tag like
                        // "Hulk-com.example.androidtemplate.Models.ModelBlankDecryption$1-"
                        // followed by the line number.
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                        ModelBlankDecryption.INSTANCE.getJsonObject().put("status", false);
                        ModelBlankDecryption.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                        ModelBlankDecryption.INSTANCE.getJsonObject().put("e", e);
                        ModelBlankDecryption.INSTANCE.getApi_status().setValue(ModelBlankDecryption.INSTANCE.getJsonObject());
                        ModelBlankDecryption.INSTANCE.getResponse_data().setValue(null);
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
                    ModelBlankDecryption.INSTANCE.setBeing_called(false);
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                    ModelBlankDecryption.INSTANCE.getJsonObject().put("status", false);
                    ModelBlankDecryption.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                    // The Throwable object itself is stored under e, not its message.
                    ModelBlankDecryption.INSTANCE.getJsonObject().put("e", t);
                    ModelBlankDecryption.INSTANCE.getApi_status().setValue(ModelBlankDecryption.INSTANCE.getJsonObject());
                    ModelBlankDecryption.INSTANCE.getResponse_data().setValue(null);
                } catch (JSONException thrown) {
                    throw rethrow(thrown);
                }
            }
        });
    }

    // Rethrows a checked exception unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so a checked exception is thrown without being declared;
        // the return type only lets callers use "throw rethrow(x)".
        throw (T) thrown;
    }
}
