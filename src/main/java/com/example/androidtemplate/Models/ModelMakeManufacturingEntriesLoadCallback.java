/*
 * Handles the reply to the manufacturing-entries request started by
 * ModelMakeManufacturingEntries.load. Both methods first clear being_called so a later load can
 * send again. They then write status, message and e into the model's shared JSONObject and publish
 * it on api_status. A successful HTTP reply publishes the body on response_data followed by null.
 * A non-2xx code or any exception while publishing takes the catch path, which records status
 * false with the exception as e.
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

public final class ModelMakeManufacturingEntriesLoadCallback implements Callback<JsonObject> {
   /**
    * Read only by onFailure, to stop the AppSyncPleaseWait dialog; onResponse does not stop it.
    */
   final Context appContext;

   @Override
   public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
      try {
         // Cleared before anything can throw, so even a failure below lets the next load send a
         // request.
         ModelMakeManufacturingEntries.INSTANCE.setBeing_called(false);

         try {
            // Retrofit calls onResponse for 4xx and 5xx replies too. Throwing here sends those
            // into the catch, where this exception (message such as "HTTP 500") is stored under e.
            if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
            ModelMakeManufacturingEntries.INSTANCE.getJsonObject().put("status", true);
            ModelMakeManufacturingEntries.INSTANCE.getJsonObject().put("message", "data loaded successfully");
            ModelMakeManufacturingEntries.INSTANCE.getJsonObject().put("e", "No error");
            ModelMakeManufacturingEntries.INSTANCE.getApi_status().setValue(ModelMakeManufacturingEntries.INSTANCE.getJsonObject());
            // LiveData dispatches to active observers during setValue, so they receive the body
            // here before the next line sets null.
            ModelMakeManufacturingEntries.INSTANCE.getResponse_data().setValue(response.body());
            ModelMakeManufacturingEntries.INSTANCE.getResponse_data().setValue(null);
         } catch (Exception e) {
            Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
            ModelMakeManufacturingEntries.INSTANCE.getJsonObject().put("status", false);
            ModelMakeManufacturingEntries.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
            // The exception object itself is stored under e, not its message text.
            ModelMakeManufacturingEntries.INSTANCE.getJsonObject().put("e", e);
            ModelMakeManufacturingEntries.INSTANCE.getApi_status().setValue(ModelMakeManufacturingEntries.INSTANCE.getJsonObject());
            ModelMakeManufacturingEntries.INSTANCE.getResponse_data().setValue(null);
         }
      } catch (JSONException jsonException) {
         throw rethrowUnchecked(jsonException);
      }

   }

   @Override
   public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
      try {
         AppSyncPleaseWait.stopDialog(this.appContext);
         ModelMakeManufacturingEntries.INSTANCE.setBeing_called(false);
         Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
         ModelMakeManufacturingEntries.INSTANCE.getJsonObject().put("status", false);
         ModelMakeManufacturingEntries.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
         // As in onResponse, the Throwable object itself is stored; it covers network and
         // conversion errors that produced no HTTP reply.
         ModelMakeManufacturingEntries.INSTANCE.getJsonObject().put("e", t);
         ModelMakeManufacturingEntries.INSTANCE.getApi_status().setValue(ModelMakeManufacturingEntries.INSTANCE.getJsonObject());
         ModelMakeManufacturingEntries.INSTANCE.getResponse_data().setValue(null);
      } catch (JSONException jsonException) {
         throw rethrowUnchecked(jsonException);
      }
   }

   ModelMakeManufacturingEntriesLoadCallback(Context context) {
      this.appContext = context;
   }

   // JSONObject.put declares a checked exception that the callback methods cannot declare; it is passed on unchanged
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
