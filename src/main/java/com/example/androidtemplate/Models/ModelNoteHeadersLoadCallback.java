/*
 * Handles the reply to the note-headers request started by ModelNoteHeaders.load. Both methods
 * first clear being_called so a later load can send again. They then record status, message and e
 * in the model's shared JSONObject and publish it on api_status. A successful HTTP reply delivers
 * the parsed body on response_data and then resets it to null. A non-2xx code or an exception
 * while publishing takes the catch path with status false.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Reqs.NoteHeadersResponse;
import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class ModelNoteHeadersLoadCallback implements Callback<NoteHeadersResponse> {
   /**
    * Used only in onFailure, to stop the AppSyncPleaseWait dialog.
    */
   final Context appContext;

   @Override
   public void onResponse(@NotNull Call<NoteHeadersResponse> call, @NotNull Response<NoteHeadersResponse> response) {
      try {
         // Cleared before any step that can throw, so an error below never leaves load blocked.
         ModelNoteHeaders.INSTANCE.setBeing_called(false);

         try {
            // Retrofit delivers 4xx and 5xx replies here as well. Throwing sends them to the
            // catch, where this exception, message such as "HTTP 404", is stored under e.
            if (!response.isSuccessful()) {
               throw new IllegalStateException("HTTP " + response.code());
            }
            ModelNoteHeaders.INSTANCE.getJsonObject().put("status", true);
            ModelNoteHeaders.INSTANCE.getJsonObject().put("message", "data loaded successfully");
            ModelNoteHeaders.INSTANCE.getJsonObject().put("e", "No error");
            ModelNoteHeaders.INSTANCE.getApi_status().setValue(ModelNoteHeaders.INSTANCE.getJsonObject());
            // Active observers receive the body synchronously during this setValue; the next line
            // then returns the value to null.
            ModelNoteHeaders.INSTANCE.getResponse_data().setValue(response.body());
            ModelNoteHeaders.INSTANCE.getResponse_data().setValue(null);
         } catch (Exception e) {
            Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
            ModelNoteHeaders.INSTANCE.getJsonObject().put("status", false);
            ModelNoteHeaders.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
            // The exception object itself is stored under e, not its message text.
            ModelNoteHeaders.INSTANCE.getJsonObject().put("e", e);
            ModelNoteHeaders.INSTANCE.getApi_status().setValue(ModelNoteHeaders.INSTANCE.getJsonObject());
            ModelNoteHeaders.INSTANCE.getResponse_data().setValue(null);
         }
      } catch (JSONException jsonException) {
         throw rethrowUnchecked(jsonException);
      }

   }

   @Override
   public void onFailure(@NotNull Call<NoteHeadersResponse> call, @NotNull Throwable t) {
      try {
         // Stops the wait dialog; onResponse does not do this.
         AppSyncPleaseWait.stopDialog(this.appContext);
         ModelNoteHeaders.INSTANCE.setBeing_called(false);
         Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
         ModelNoteHeaders.INSTANCE.getJsonObject().put("status", false);
         ModelNoteHeaders.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
         // The Throwable object itself is stored; it covers network and conversion errors that
         // produced no HTTP reply.
         ModelNoteHeaders.INSTANCE.getJsonObject().put("e", t);
         ModelNoteHeaders.INSTANCE.getApi_status().setValue(ModelNoteHeaders.INSTANCE.getJsonObject());
         ModelNoteHeaders.INSTANCE.getResponse_data().setValue(null);
      } catch (JSONException jsonException) {
         throw rethrowUnchecked(jsonException);
      }
   }

   ModelNoteHeadersLoadCallback(Context context) {
      this.appContext = context;
   }

   // JSONObject.put declares a checked exception that the callback methods cannot declare; it is passed on unchanged
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
