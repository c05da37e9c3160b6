/*
 * Handles the reply to the manufacturing-products request started by
 * ModelManufactringProducts.load. Each method clears being_called, records status, message and e
 * in the model's shared JSONObject, and publishes it on api_status. On a successful HTTP reply,
 * the raw JsonObject goes through JsonObjectConverter and is then parsed by Gson into
 * ManufactringProductsAppResponse before it reaches response_data. A non-2xx code, a conversion
 * error or a parse error takes the catch path instead.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Reqs.ManufactringProductsAppResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import unnamed.JsonObjectConverter;

public final class ModelManufactringProductsLoadCallback implements Callback<JsonObject> {
   /**
    * Read only by onFailure, to stop the AppSyncPleaseWait dialog.
    */
   final Context appContext;

   @Override
   public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
      try {
         // Cleared before anything can throw, so a failed parse below still lets the next load
         // send a request.
         ModelManufactringProducts.INSTANCE.setBeing_called(false);

         try {
            // Non-2xx replies also arrive in onResponse. Throwing routes them to the catch, so
            // api_status reports status false with this exception under e.
            if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
            ModelManufactringProducts.INSTANCE.getJsonObject().put("status", true);
            ModelManufactringProducts.INSTANCE.getJsonObject().put("message", "data loaded successfully");
            ModelManufactringProducts.INSTANCE.getJsonObject().put("e", "No error");
            ModelManufactringProducts.INSTANCE.getApi_status().setValue(ModelManufactringProducts.INSTANCE.getJsonObject());
            JsonObject rawJson = response.body();
             // A successful reply with no body skips conversion and parsing; only the null below
             // is published.
             if(rawJson != null) {
                 JsonObject lowerCaseJson = (new JsonObjectConverter()).convert(rawJson);
                 // If parsing throws, api_status was already published with status true above. The
                 // catch then overwrites the same shared object with status false and publishes it
                 // again.
                 ManufactringProductsAppResponse returnedResponse = (new Gson()).fromJson(lowerCaseJson, ManufactringProductsAppResponse.class);
                 // This path uses postValue, while every other path here uses setValue.
                 ModelManufactringProducts.INSTANCE.getResponse_data().postValue(returnedResponse);
             }

            // postValue above only queues its value for the main thread. This null is therefore
            // delivered first, and the parsed response replaces it once the queued task runs.
            ModelManufactringProducts.INSTANCE.getResponse_data().setValue(null);
         } catch (Exception e) {
            Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
            ModelManufactringProducts.INSTANCE.getJsonObject().put("status", false);
            ModelManufactringProducts.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
            ModelManufactringProducts.INSTANCE.getJsonObject().put("e", e);
            ModelManufactringProducts.INSTANCE.getApi_status().setValue(ModelManufactringProducts.INSTANCE.getJsonObject());
            ModelManufactringProducts.INSTANCE.getResponse_data().setValue(null);
         }
      } catch (JSONException jsonException) {
         throw rethrowUnchecked(jsonException);
      }

   }

   @Override
   public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
      try {
         AppSyncPleaseWait.stopDialog(this.appContext);
         ModelManufactringProducts.INSTANCE.setBeing_called(false);
         Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
         ModelManufactringProducts.INSTANCE.getJsonObject().put("status", false);
         ModelManufactringProducts.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
         // The Throwable object itself is stored under e; it covers failures that produced no HTTP
         // reply.
         ModelManufactringProducts.INSTANCE.getJsonObject().put("e", t);
         ModelManufactringProducts.INSTANCE.getApi_status().setValue(ModelManufactringProducts.INSTANCE.getJsonObject());
         ModelManufactringProducts.INSTANCE.getResponse_data().setValue(null);
      } catch (JSONException jsonException) {
         throw rethrowUnchecked(jsonException);
      }
   }

   ModelManufactringProductsLoadCallback(Context context) {
      this.appContext = context;
   }

   // JSONObject.put declares a checked exception that the callback methods cannot declare; it is passed on unchanged
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
