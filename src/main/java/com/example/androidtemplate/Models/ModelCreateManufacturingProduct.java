/*
 * Sends a create-manufacturing-product request to the admin Retrofit service and publishes the
 * outcome through two LiveData holders on one shared singleton. load clears both holders and sets
 * the being_called flag so only one request is in flight, then enqueues the call. The callback
 * releases the flag, fills the shared jsonObject with status, message and e, and pushes it to
 * api_status. It then pushes the reply body to response_data and sets that holder back to null.
 * Observers therefore get the body as a one-shot value, and api_status carries status true only
 * after a 2xx reply.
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
 * All state is static, so INSTANCE and the static fields are the same holders. The private
 * constructor leaves INSTANCE as the only object.
 */
public final class ModelCreateManufacturingProduct {
   @NotNull
   public static final ModelCreateManufacturingProduct INSTANCE;
   @NotNull
   private static MutableLiveData<JsonObject> response_data;
   @NotNull
   private static MutableLiveData<JSONObject> api_status;
   @NotNull
   private static JSONObject jsonObject;
   /**
    * True from the moment load enqueues a request until onResponse or onFailure runs. While it is
    * true, load still clears both holders but sends nothing.
    */
   private static boolean being_called;

   private ModelCreateManufacturingProduct() {
   }

   @NotNull
   public final MutableLiveData<JsonObject> getResponse_data() {
      return response_data;
   }

   /**
    * Replacing the holder detaches it from observers registered on the old instance, so later
    * results reach only observers of the new one.
    */
   public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
      ModelCreateManufacturingProduct.response_data = response_data;
   }

   @NotNull
   public final MutableLiveData<JSONObject> getApi_status() {
      return api_status;
   }

   public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
      ModelCreateManufacturingProduct.api_status = api_status;
   }

   @NotNull
   public final JSONObject getJsonObject() {
      return jsonObject;
   }

   public final void setJsonObject(@NotNull JSONObject jsonObject) {
      ModelCreateManufacturingProduct.jsonObject = jsonObject;
   }

   public final boolean getBeing_called() {
      return being_called;
   }

   /**
    * The callbacks use this to reopen the gate. Setting it true from outside blocks every later
    * load until it is set false again.
    */
   public final void setBeing_called(boolean being_called) {
      ModelCreateManufacturingProduct.being_called = being_called;
   }

   /**
    * Must run on the main thread, since it calls setValue directly. Example: on two quick taps,
    * the first sets being_called and enqueues the request. The second finds the flag true and only
    * sets response_data and api_status to null, so the first reply is the next value observers
    * get.
    */
   public final void load(@NotNull final Context appContext, @NotNull String manufactring_title, @NotNull String manufactring_description) {
      // On an emulator only a toast is shown: no holder is cleared and no request is made.
      if (Admin.isEmulator(appContext)) {
         AppSyncToast.showToast(appContext, "Device not trusted");
      } else {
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
            // The purchase code and user id are read from Admin.tinyDB at call time, and the title
            // and description come from the caller. They are passed in the order the service
            // method takes them.
            apiService.create_manufacturing_product(Admin.tinyDB.getString("purchase_code"), manufactring_title, manufactring_description, Admin.tinyDB.getString("userid")).enqueue(new Callback<JsonObject>() {
               @Override
               public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                  // Released first, so an exception later in this method cannot leave load locked.
                  ModelCreateManufacturingProduct.INSTANCE.setBeing_called(false);

                  try {
                     // Retrofit calls onResponse for any HTTP reply, including error codes, where
                     // body() is null. A non-2xx code is thrown into the catch below and reported
                     // with status false.
                     if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                     ModelCreateManufacturingProduct.INSTANCE.getJsonObject().put("status", true);
                     ModelCreateManufacturingProduct.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                     ModelCreateManufacturingProduct.INSTANCE.getJsonObject().put("e", "No error");
                     // The same jsonObject serves every call. status, message and e are
                     // overwritten in place, and that one object is passed to setValue each time.
                     ModelCreateManufacturingProduct.INSTANCE.getApi_status().setValue(ModelCreateManufacturingProduct.INSTANCE.getJsonObject());
                     // The body is published and then replaced by null at once. An observer active
                     // at that moment gets the body, while one that subscribes later sees only
                     // null.
                     MutableLiveData<JsonObject> responseData = ModelCreateManufacturingProduct.INSTANCE.getResponse_data();
                     JsonObject body = response.body();
                     responseData.setValue(body);
                     ModelCreateManufacturingProduct.INSTANCE.getResponse_data().setValue(null);
                  } catch (Exception e) {
                     // Catches the thrown HTTP error and any failure from put or setValue above.
                     // If api_status was already set with status true, it is set again with status
                     // false. Example: a 404 reply gives message "Error loading data: catch-32"
                     // and e holding the IllegalStateException "HTTP 404".
                     StringBuilder tag = (new StringBuilder()).append("Hulk-").append(this.getClass().getName()).append("-");
                     Log.wtf(tag.append(Admin.getLineNumber()).toString(), "" + e);

                     try {
                        ModelCreateManufacturingProduct.INSTANCE.getJsonObject().put("status", false);
                        ModelCreateManufacturingProduct.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                        // The exception object itself is stored, not its message text.
                        ModelCreateManufacturingProduct.INSTANCE.getJsonObject().put("e", e);
                        ModelCreateManufacturingProduct.INSTANCE.getApi_status().setValue(ModelCreateManufacturingProduct.INSTANCE.getJsonObject());
                        ModelCreateManufacturingProduct.INSTANCE.getResponse_data().setValue(null);
                     } catch (Exception ignored) {
                        // JSONObject.put declares a checked JSONException
                     }
                  }

               }

               @Override
               public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                  // Runs when no HTTP reply exists at all, for example when there is no
                  // connection. stopDialog is called for appContext before the flag is released.
                  AppSyncPleaseWait.stopDialog(appContext);
                  ModelCreateManufacturingProduct.INSTANCE.setBeing_called(false);
                  Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);

                  try {
                     ModelCreateManufacturingProduct.INSTANCE.getJsonObject().put("status", false);
                     ModelCreateManufacturingProduct.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                     ModelCreateManufacturingProduct.INSTANCE.getJsonObject().put("e", t);
                     ModelCreateManufacturingProduct.INSTANCE.getApi_status().setValue(ModelCreateManufacturingProduct.INSTANCE.getJsonObject());
                     ModelCreateManufacturingProduct.INSTANCE.getResponse_data().setValue(null);
                  } catch (Exception ignored) {
                     // JSONObject.put declares a checked JSONException
                  }

               }
            });
         }   
      }
   }


    static {
      // Runs once when the class loads, so every getter returns a non-null holder or object before
      // any load.
      INSTANCE = new ModelCreateManufacturingProduct();
      response_data = new MutableLiveData<>();
      api_status = new MutableLiveData<>();
      jsonObject = new JSONObject();
   }
}
