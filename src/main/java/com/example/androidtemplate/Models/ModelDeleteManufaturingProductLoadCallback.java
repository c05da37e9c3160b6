/*
 * Retrofit callback for the manufacturing-product delete call, which writes its outcome into the
 * shared static state of ModelDeleteManufaturingProduct. Each path clears being_called, writes
 * status, message and e into the shared JSONObject, and publishes that object through api_status.
 * On Android, Retrofit delivers these callbacks on the main thread, which LiveData.setValue
 * requires.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import com.example.androidtemplate.Modules.Admin;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class ModelDeleteManufaturingProductLoadCallback implements Callback<JsonObject> {
    /**
     * Used only to stop the wait dialog in onFailure.
     */
    final Context appContext;

    ModelDeleteManufaturingProductLoadCallback(Context context) {
        this.appContext = context;
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            // Only the failure path stops the wait dialog; onResponse does not touch it.
            AppSyncPleaseWait.stopDialog(this.appContext);
            ModelDeleteManufaturingProduct.INSTANCE.setBeing_called(false);
            Log.wtf("Hulk-" + ModelDeleteManufaturingProductLoadCallback.class.getName() + "-" + Admin.getLineNumber(), t + "");
            ModelDeleteManufaturingProduct.INSTANCE.getJsonObject().put("status", false);
            ModelDeleteManufaturingProduct.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
            // The Throwable object itself is stored under e, not its text, so readers of
            // api_status receive the exception.
            ModelDeleteManufaturingProduct.INSTANCE.getJsonObject().put("e", t);
            ModelDeleteManufaturingProduct.INSTANCE.getApi_status().setValue(ModelDeleteManufaturingProduct.INSTANCE.getJsonObject());
            ModelDeleteManufaturingProduct.INSTANCE.getResponse_data().setValue(null);
        } catch (JSONException e) {
            // JSONObject.put declares JSONException, which is rethrown as is rather than wrapped.
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            ModelDeleteManufaturingProduct.INSTANCE.setBeing_called(false);

            try {
                // status is true only when the HTTP code is a success code.
                ModelDeleteManufaturingProduct.INSTANCE.getJsonObject().put("status", response.isSuccessful());
                // For a 404 reply, for example, message becomes "Error loading data: HTTP 404" and
                // e holds the HTTP reason phrase from response.message().
                ModelDeleteManufaturingProduct.INSTANCE.getJsonObject().put("message", response.isSuccessful() ? "data loaded successfully" : "Error loading data: HTTP " + response.code());
                ModelDeleteManufaturingProduct.INSTANCE.getJsonObject().put("e", response.isSuccessful() ? "No error" : response.message());
                ModelDeleteManufaturingProduct.INSTANCE.getApi_status().setValue(ModelDeleteManufaturingProduct.INSTANCE.getJsonObject());
                // The body is published and at once replaced by null. Observers active now see it
                // once, while an observer that attaches later sees only null. Retrofit gives a
                // null body for error codes.
                ModelDeleteManufaturingProduct.INSTANCE.getResponse_data().setValue(response.body());
                ModelDeleteManufaturingProduct.INSTANCE.getResponse_data().setValue(null);
            } catch (Exception e) {
                Log.wtf("Hulk-" + ModelDeleteManufaturingProductLoadCallback.class.getName() + "-" + Admin.getLineNumber(), e + "");
                ModelDeleteManufaturingProduct.INSTANCE.getJsonObject().put("status", false);
                ModelDeleteManufaturingProduct.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                ModelDeleteManufaturingProduct.INSTANCE.getJsonObject().put("e", e);
                ModelDeleteManufaturingProduct.INSTANCE.getApi_status().setValue(ModelDeleteManufaturingProduct.INSTANCE.getJsonObject());
                ModelDeleteManufaturingProduct.INSTANCE.getResponse_data().setValue(null);
            }
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }

    }

    // Passes a checked exception on without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
