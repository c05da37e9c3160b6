/*
 * Asks the admin Retrofit service to delete one manufacturing item by id and reports the outcome
 * through static LiveData holders on a singleton. load sends the purchase code from Admin.tinyDB
 * and the caller's id. It is guarded by being_called, so a second request is not sent while one is
 * pending. The callback releases the flag, writes status, message and e into the shared jsonObject
 * and posts it to api_status. After a 2xx reply it also posts the body to response_data, followed
 * at once by null.
 */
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
import org.json.JSONObject;

/**
 * The private constructor leaves INSTANCE as the only object, and all its accessors work on static
 * fields.
 */
public final class ModelDeleteManufacturingItem {
   @NotNull
   public static final ModelDeleteManufacturingItem INSTANCE;
   @NotNull
   private static MutableLiveData<JsonObject> response_data;
   @NotNull
   private static MutableLiveData<JSONObject> api_status;
   @NotNull
   private static JSONObject jsonObject;
   /**
    * Set in load just before enqueueing and cleared at the start of either callback.
    */
   private static boolean being_called;

   private ModelDeleteManufacturingItem() {
   }

   @NotNull
   public final MutableLiveData<JsonObject> getResponse_data() {
      return response_data;
   }

   /**
    * A replaced holder no longer receives results, so observers must attach to the one returned by
    * getResponse_data after the swap.
    */
   public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
      ModelDeleteManufacturingItem.response_data = response_data;
   }

   @NotNull
   public final MutableLiveData<JSONObject> getApi_status() {
      return api_status;
   }

   public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
      ModelDeleteManufacturingItem.api_status = api_status;
   }

   @NotNull
   public final JSONObject getJsonObject() {
      return jsonObject;
   }

   /**
    * The next callback writes into the new object, while api_status may still hold the previous
    * one.
    */
   public final void setJsonObject(@NotNull JSONObject jsonObject) {
      ModelDeleteManufacturingItem.jsonObject = jsonObject;
   }

   public final boolean getBeing_called() {
      return being_called;
   }

   public final void setBeing_called(boolean being_called) {
      ModelDeleteManufacturingItem.being_called = being_called;
   }

   /**
    * Must be called on the main thread because it calls setValue. Example: calling it twice for
    * ids 5 and 6 before a reply arrives sends only the request for 5. The call for 6 just resets
    * both holders to null.
    */
   public final void load( @NotNull final Context appContext, @NotNull String id) {
      if (Admin.isEmulator(appContext)) {
         AppSyncToast.showToast(appContext, "Device not trusted");
      } else {
         // Cleared before the gate check, so even a skipped call blanks both holders.
         response_data.setValue(null);
         api_status.setValue(null);
         if (being_called) {
            // nothing
         } else {
            being_called = true;
            String temp_check_time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
            String timeZoneSt = TimeZone.getDefault().getID();
            temp_check_time = AppSyncEncryptDecrypt.Encrypt(temp_check_time);
            timeZoneSt = AppSyncEncryptDecrypt.Encrypt(timeZoneSt);
            GetDataService apiService = RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class);
            // id is passed through to the service without any check on this side.
            apiService.delete_manufacturing_item(Admin.tinyDB.getString("purchase_code"), id).enqueue(new Callback<JsonObject>() {
               @Override
               public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                  // Released first, so an exception later in this method cannot keep later loads
                  // from sending.
                  ModelDeleteManufacturingItem.INSTANCE.setBeing_called(false);

                  try {
                     // Retrofit calls onResponse for error codes too, with body() null. Such a
                     // reply is reported through the catch path with status false.
                     if (!response.isSuccessful()) {
                        throw new Exception("HTTP " + response.code());
                     }
                     ModelDeleteManufacturingItem.INSTANCE.getJsonObject().put("status", true);
                     ModelDeleteManufacturingItem.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                     ModelDeleteManufacturingItem.INSTANCE.getJsonObject().put("e", "No error");
                     // jsonObject is reused across calls; its status, message and e keys are
                     // overwritten in place and the same object is passed to setValue.
                     ModelDeleteManufacturingItem.INSTANCE.getApi_status().setValue(ModelDeleteManufacturingItem.INSTANCE.getJsonObject());
                     // The body is set and then replaced by null, so only observers active now
                     // receive it.
                     MutableLiveData<JsonObject> responseData = ModelDeleteManufacturingItem.INSTANCE.getResponse_data();
                     JsonObject body = response.body();
                     responseData.setValue(body);
                     ModelDeleteManufacturingItem.INSTANCE.getResponse_data().setValue(null);
                  } catch (Exception e) {
                     StringBuilder tag = (new StringBuilder()).append("Hulk-").append(this.getClass().getName()).append("-");
                     Log.wtf(tag.append(Admin.getLineNumber()).toString(), "" + e);

                     try {
                        ModelDeleteManufacturingItem.INSTANCE.getJsonObject().put("status", false);
                        ModelDeleteManufacturingItem.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                        // The Throwable itself is stored under e.
                        ModelDeleteManufacturingItem.INSTANCE.getJsonObject().put("e", e);
                        ModelDeleteManufacturingItem.INSTANCE.getApi_status().setValue(ModelDeleteManufacturingItem.INSTANCE.getJsonObject());
                        ModelDeleteManufacturingItem.INSTANCE.getResponse_data().setValue(null);
                     } catch (Exception ignored) {
                        // JSONObject.put declares a checked JSONException
                     }
                  }

               }

               @Override
               public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                  // Runs when no HTTP reply was received at all. stopDialog is called for
                  // appContext, then the gate is released and status false is published.
                  AppSyncPleaseWait.stopDialog(appContext);
                  ModelDeleteManufacturingItem.INSTANCE.setBeing_called(false);
                  Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);

                  try {
                     ModelDeleteManufacturingItem.INSTANCE.getJsonObject().put("status", false);
                     ModelDeleteManufacturingItem.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                     ModelDeleteManufacturingItem.INSTANCE.getJsonObject().put("e", t);
                     ModelDeleteManufacturingItem.INSTANCE.getApi_status().setValue(ModelDeleteManufacturingItem.INSTANCE.getJsonObject());
                     ModelDeleteManufacturingItem.INSTANCE.getResponse_data().setValue(null);
                  } catch (Exception ignored) {
                     // JSONObject.put declares a checked JSONException
                  }

               }
            });
         }   
      }
   }

    static {
      // Initialised once at class load, so every getter returns a non-null holder or object.
      INSTANCE = new ModelDeleteManufacturingItem();
      response_data = new MutableLiveData<>();
      api_status = new MutableLiveData<>();
      jsonObject = new JSONObject();
   }
}
