/*
 * Sends a create-order request to the admin Retrofit service and reports the result through
 * LiveData holders kept in static fields of a singleton. load clears both holders. Unless a
 * request is already in flight, it sets being_called and enqueues create_order. onResponse or
 * onFailure then releases the flag, writes status, message and e into the shared jsonObject and
 * posts it to api_status. A 2xx body reaches response_data for one setValue and is then replaced
 * by null.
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
 * INSTANCE is the only object the private constructor allows, and its getters and setters read and
 * write the static fields.
 */
public final class ModelCreateOrder {
   @NotNull
   public static final ModelCreateOrder INSTANCE;
   @NotNull
   private static MutableLiveData<JsonObject> response_data;
   @NotNull
   private static MutableLiveData<JSONObject> api_status;
   @NotNull
   private static JSONObject jsonObject;
   /**
    * Gate against overlapping create_order requests. It is set in load and cleared by whichever
    * callback runs.
    */
   private static boolean being_called;

   private ModelCreateOrder() {
   }

   @NotNull
   public final MutableLiveData<JsonObject> getResponse_data() {
      return response_data;
   }

   /**
    * Observers attached to the previous holder get no further values once it is replaced.
    */
   public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
      ModelCreateOrder.response_data = response_data;
   }

   @NotNull
   public final MutableLiveData<JSONObject> getApi_status() {
      return api_status;
   }

   public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
      ModelCreateOrder.api_status = api_status;
   }

   @NotNull
   public final JSONObject getJsonObject() {
      return jsonObject;
   }

   public final void setJsonObject(@NotNull JSONObject jsonObject) {
      ModelCreateOrder.jsonObject = jsonObject;
   }

   public final boolean getBeing_called() {
      return being_called;
   }

   public final void setBeing_called(boolean being_called) {
      ModelCreateOrder.being_called = being_called;
   }

   /**
    * Calls setValue, so it must run on the main thread. party_id and remark are sent as given. The
    * warehouse id, purchase code and user id are read from Admin.tinyDB at call time, so changing
    * last_warehouse_id before the call changes what is sent.
    */
   public final void load(@NotNull final Context appContext, @NotNull String party_id, @NotNull String remark) {
      if (Admin.isEmulator(appContext)) {
         AppSyncToast.showToast(appContext, "Device not trusted");
      } else {
         // Both holders are cleared before the gate check. A call made while a request is pending
         // therefore blanks them until the pending reply arrives.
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
            apiService.create_order(Admin.tinyDB.getString("last_warehouse_id"), Admin.tinyDB.getString("purchase_code"), Admin.tinyDB.getString("userid"), party_id, remark).enqueue(new Callback<JsonObject>() {
               @Override
               public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                  // Released before anything can throw, so the next load is never left blocked by
                  // this reply.
                  ModelCreateOrder.INSTANCE.setBeing_called(false);

                  try {
                     // Any HTTP reply, including error codes, arrives here with body() null for
                     // errors. A non-2xx code is thrown into the catch below and reported with
                     // status false.
                     if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                     // Reached only for a 2xx reply. api_status is set before response_data, so an
                     // api_status observer runs before the body is published.
                     ModelCreateOrder.INSTANCE.getJsonObject().put("status", true);
                     ModelCreateOrder.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                     ModelCreateOrder.INSTANCE.getJsonObject().put("e", "No error");
                     ModelCreateOrder.INSTANCE.getApi_status().setValue(ModelCreateOrder.INSTANCE.getJsonObject());
                     MutableLiveData<JsonObject> responseData = ModelCreateOrder.INSTANCE.getResponse_data();
                     JsonObject body = response.body();
                     responseData.setValue(body);
                     // The body is a one-shot value: a later subscriber sees null, not the order
                     // reply.
                     ModelCreateOrder.INSTANCE.getResponse_data().setValue(null);
                  } catch (Exception e) {
                     StringBuilder tag = (new StringBuilder()).append("Hulk-").append(this.getClass().getName()).append("-");
                     Log.wtf(tag.append(Admin.getLineNumber()).toString(), "" + e);

                     try {
                        ModelCreateOrder.INSTANCE.getJsonObject().put("status", false);
                        ModelCreateOrder.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                        // Stores the exception object itself under e.
                        ModelCreateOrder.INSTANCE.getJsonObject().put("e", e);
                        ModelCreateOrder.INSTANCE.getApi_status().setValue(ModelCreateOrder.INSTANCE.getJsonObject());
                        ModelCreateOrder.INSTANCE.getResponse_data().setValue(null);
                     } catch (Exception ignored) {
                        // JSONObject.put declares a checked JSONException
                     }
                  }

               }

               @Override
               public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                  // Runs when no HTTP reply exists, for example on a network error. The wait
                  // dialog for appContext is stopped and the gate is released before status false
                  // is published.
                  AppSyncPleaseWait.stopDialog(appContext);
                  ModelCreateOrder.INSTANCE.setBeing_called(false);
                  Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);

                  try {
                     ModelCreateOrder.INSTANCE.getJsonObject().put("status", false);
                     ModelCreateOrder.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                     ModelCreateOrder.INSTANCE.getJsonObject().put("e", t);
                     ModelCreateOrder.INSTANCE.getApi_status().setValue(ModelCreateOrder.INSTANCE.getJsonObject());
                     ModelCreateOrder.INSTANCE.getResponse_data().setValue(null);
                  } catch (Exception ignored) {
                     // JSONObject.put declares a checked JSONException
                  }

               }
            });
         }   
      }
   }


    static {
      // Initialised once at class load, so the holders and jsonObject are never null when load
      // runs.
      INSTANCE = new ModelCreateOrder();
      response_data = new MutableLiveData<>();
      api_status = new MutableLiveData<>();
      jsonObject = new JSONObject();
   }
}
