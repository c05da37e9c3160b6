/*
 * Fetches the details of one stored order and publishes the outcome through two static LiveData
 * holders, allowing one request at a time. load reads the warehouse id, purchase code and order id
 * saved in Admin.tinyDB under fixed keys and sends them through an asynchronous Retrofit call. The
 * callbacks fill one shared JSONObject with status, message and error and set it on api_status. On
 * an HTTP success the parsed body is set on response_data and then reset to null. load and both
 * callbacks call setValue, so load must be called from the main thread.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonAdmin;
import com.example.androidtemplate.Reqs.OrderDetailsReq;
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
 * INSTANCE is only a handle; the state sits in static fields, so every caller shares the same
 * holders, flag and result object.
 */
public final class ModelOrderDetails {
   @NotNull
   public static final ModelOrderDetails INSTANCE;
   @NotNull
   private static MutableLiveData<OrderDetailsReq> response_data;
   @NotNull
   private static MutableLiveData<JSONObject> api_status;
   /**
    * Set before enqueueing and cleared first thing in either callback, even if building the result
    * later throws.
    */
   private static boolean being_called;
   @NotNull
   private static JSONObject jsonObject;

   private ModelOrderDetails() {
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
   public final MutableLiveData<OrderDetailsReq> getResponse_data() {
      return response_data;
   }

   /**
    * On an emulator it only shows a toast and leaves the holders and flag untouched.
    */
   public final void load(@NotNull Context appContext) {
      if (Admin.isEmulator(appContext)) {
         AppSyncToast.showToast(appContext, "Device not trusted");
      } else {
         // These run before the in-flight check, so a repeated call during a running request still
         // sets both holders to null.
         response_data.setValue(null);
         api_status.setValue(null);
         if (ModelOrderDetails.being_called) {
            // a request is already in flight
         } else {
            ModelOrderDetails.being_called = true;

            AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
            AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
            // The three keys must already hold values; the service receives the stored strings in
            // the order warehouse id, purchase code, order id.
            Call<OrderDetailsReq> request = RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class).order_items(Admin.tinyDB.getString("last_warehouse_id"),Admin.tinyDB.getString("purchase_code"),Admin.tinyDB.getString("order_id"));
            request.enqueue(new Callback<OrderDetailsReq>() {
               @Override
               public void onFailure (@NotNull Call<OrderDetailsReq> call, @NotNull Throwable t) {
                  try {
                     // Closes the wait dialog only on transport failure; the response path does
                     // not.
                     AppSyncPleaseWait.stopDialog(appContext);
                     ModelOrderDetails.being_called = false;
                     Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), t + "");
                     // The same JSONObject is overwritten and set again on each outcome, so keys
                     // from the previous result are replaced rather than added to.
                     ModelOrderDetails.INSTANCE.getJsonObject().put("status", false);
                     ModelOrderDetails.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                     ModelOrderDetails.INSTANCE.getJsonObject().put("e",t);
                     ModelOrderDetails.INSTANCE.getApi_status().setValue(ModelOrderDetails.INSTANCE.getJsonObject());
                     ModelOrderDetails.INSTANCE.getResponse_data().setValue(null);
                  } catch (JSONException thrown) {
                     throw rethrow(thrown);
                  }
               }

               @Override
               public void onResponse (@NotNull Call<OrderDetailsReq> call, @NotNull Response<OrderDetailsReq> response) {
                  try {
                     ModelOrderDetails.being_called = false;

                     try {
                        // Non-2xx responses, e.g. HTTP 500, go to the catch below, giving status
                        // false and a null response_data.
                        if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                        ModelOrderDetails.INSTANCE.getJsonObject().put("status", true);
                        ModelOrderDetails.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                        ModelOrderDetails.INSTANCE.getJsonObject().put("e", "No error");
                        ModelOrderDetails.INSTANCE.getApi_status().setValue(ModelOrderDetails.INSTANCE.getJsonObject());
                        // Active observers receive the body synchronously here; with the reset to
                        // null next, an observer that becomes active later only gets null.
                        ModelOrderDetails.INSTANCE.getResponse_data().setValue(response.body());
                        ModelOrderDetails.INSTANCE.getResponse_data().setValue(null);
                     } catch (Exception e) {
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), e + "");
                        ModelOrderDetails.INSTANCE.getJsonObject().put("status", false);
                        ModelOrderDetails.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                        ModelOrderDetails.INSTANCE.getJsonObject().put("e", e);
                        ModelOrderDetails.INSTANCE.getApi_status().setValue(ModelOrderDetails.INSTANCE.getJsonObject());
                        ModelOrderDetails.INSTANCE.getResponse_data().setValue(null);
                     }
                  } catch (JSONException thrown) {
                     // rethrow hides the checked JSONException from the compiler so it can leave a
                     // callback that cannot declare it.
                     throw rethrow(thrown);
                  }
               }
            });
         }
      }
   }

   /**
    * Observers on the previous holder stop receiving results after a swap.
    */
   public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
      ModelOrderDetails.api_status = api_status;
   }

   public final void setBeing_called(boolean being_called) {
      ModelOrderDetails.being_called = being_called;
   }

   public final void setJsonObject(@NotNull JSONObject jsonObject) {
      ModelOrderDetails.jsonObject = jsonObject;
   }

   public final void setResponse_data(@NotNull MutableLiveData<OrderDetailsReq> response_data) {
      ModelOrderDetails.response_data = response_data;
   }

   /** Rethrows the given exception unchanged, without declaring it. */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Because T is erased, this throws the original object; the caller infers T as
      // RuntimeException, which needs no throws clause.
      throw (T) thrown;
   }

   static {
      // Static initialization makes every field non-null before first use.
      ModelOrderDetails instance = new ModelOrderDetails();
      INSTANCE = instance;
      response_data = new MutableLiveData();
      api_status = new MutableLiveData();
      jsonObject = new JSONObject();
   }
}
