/*
 * Submits a request record (mobile number, shop name and email) and reports the outcome through
 * two LiveData objects held in static fields behind a single INSTANCE. response_data carries the
 * raw JSON reply, and api_status carries a status object with status, message and e keys. The
 * being_called flag lets only one request be in flight at a time. It is set in load and cleared at
 * the start of both callbacks. The target url is written into RetrofitClientInstanceGsonCustom
 * before the Retrofit instance is fetched.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonCustom;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public final class ModelPurchaseCodeRequest {
   /**
    * Holds the raw reply only briefly: onResponse sets the body and then null, and every other
    * path sets null.
    */
   @NotNull
   private static MutableLiveData<JsonObject> response_data = new MutableLiveData<>();
   /**
    * On each outcome it receives the same shared jsonObject instance. An observer that keeps a
    * reference will see its contents change when the next outcome overwrites the keys.
    */
   @NotNull
   private static MutableLiveData<JSONObject> api_status = new MutableLiveData<>();
   /**
    * A single object is reused for every call. The status, message and e keys are overwritten each
    * time rather than built fresh, so earlier values are not preserved.
    */
   @NotNull
   private static JSONObject jsonObject = new JSONObject();
   /**
    * True from the moment a request is enqueued until one of its callbacks runs. While it is true,
    * load clears both LiveData objects but sends nothing.
    */
   private static boolean being_called;
   /**
    * The only instance, since the constructor is private. All state lives in static fields, so
    * every accessor reads and writes shared values.
    */
   @NotNull
   public static final ModelPurchaseCodeRequest INSTANCE = new ModelPurchaseCodeRequest();

   @NotNull
   public final MutableLiveData<JsonObject> getResponse_data() {
      return response_data;
   }

   /**
    * Swapping in a new LiveData does not move existing observers. They stay attached to the old
    * object and will not see later results.
    */
   public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
      ModelPurchaseCodeRequest.response_data = response_data;
   }

   @NotNull
   public final MutableLiveData<JSONObject> getApi_status() {
      return api_status;
   }

   public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
      ModelPurchaseCodeRequest.api_status = api_status;
   }

   @NotNull
   public final JSONObject getJsonObject() {
      return jsonObject;
   }

   public final void setJsonObject(@NotNull JSONObject jsonObject) {
      ModelPurchaseCodeRequest.jsonObject = jsonObject;
   }

   public final boolean getBeing_called() {
      return being_called;
   }

   /**
    * Both callbacks call this with false. If neither callback ever runs, later calls to load keep
    * skipping the request.
    */
   public final void setBeing_called(boolean being_called) {
      ModelPurchaseCodeRequest.being_called = being_called;
   }

   /**
    * Requires the main thread, because it and the callbacks use setValue. If Admin.isEmulator
    * reports true, only a toast is shown and both LiveData objects keep their current values.
    */
   public final void load(@NotNull final Context appContext, @NotNull String mobile, @NotNull String shop_name, @NotNull String email) {
      if (Admin.isEmulator(appContext)) {
         AppSyncToast.showToast(appContext, "Device not trusted");
      } else {
         // Both values are reset before the in-flight check. A call made while a request is
         // pending still clears whatever the observers hold.
         response_data.setValue(null);
         api_status.setValue(null);
         if (!being_called) {
            being_called = true;

            AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
            AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
            // The static url is assigned before getRetrofitInstance is called. Because the field
            // is static, this value stays in place for any later user of that client class.
            RetrofitClientInstanceGsonCustom.url = Admin.purchase_code_request;
            GetDataService apiService = RetrofitClientInstanceGsonCustom.getRetrofitInstance().create(GetDataService.class);
            Call<JsonObject> call = apiService.add_new_request(mobile, shop_name, email);
            call.enqueue(new Callback<JsonObject>() {
               @Override
               public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                  // The flag is cleared before anything can throw, so a failure while handling the
                  // reply does not block future calls.
                  ModelPurchaseCodeRequest.INSTANCE.setBeing_called(false);
                  try {
                     JsonObject data = response.body();
                     // These keys are filled whenever onResponse runs, whatever the HTTP status.
                     // For a non-2xx reply, data is null while status is still true.
                     ModelPurchaseCodeRequest.INSTANCE.getJsonObject().put("status", true);
                     ModelPurchaseCodeRequest.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                     ModelPurchaseCodeRequest.INSTANCE.getJsonObject().put("e", "No error");
                     // api_status is published before response_data. An observer of the status
                     // therefore runs before the body is emitted and then cleared.
                     ModelPurchaseCodeRequest.INSTANCE.getApi_status().setValue(ModelPurchaseCodeRequest.INSTANCE.getJsonObject());
                     ModelPurchaseCodeRequest.INSTANCE.getResponse_data().setValue(data);
                     ModelPurchaseCodeRequest.INSTANCE.getResponse_data().setValue(null);
                  } catch (Exception e) {
                     Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                     try {
                        ModelPurchaseCodeRequest.INSTANCE.getJsonObject().put("status", false);
                        ModelPurchaseCodeRequest.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                        // Stores the exception object itself under e, not its message.
                        ModelPurchaseCodeRequest.INSTANCE.getJsonObject().put("e", e);
                     } catch (JSONException jsonException) {
                        // put throws JSONException, which is checked. It is wrapped unchecked so
                        // it can leave the callback.
                        throw new RuntimeException(jsonException);
                     }
                     ModelPurchaseCodeRequest.INSTANCE.getApi_status().setValue(ModelPurchaseCodeRequest.INSTANCE.getJsonObject());
                     ModelPurchaseCodeRequest.INSTANCE.getResponse_data().setValue(null);
                  }

               }

               @Override
               public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                  // Dismisses a please-wait dialog tied to the Context passed to load. That
                  // Context is captured by this callback until it runs.
                  AppSyncPleaseWait.stopDialog(appContext);
                  ModelPurchaseCodeRequest.INSTANCE.setBeing_called(false);

                  Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                  try {
                     ModelPurchaseCodeRequest.INSTANCE.getJsonObject().put("status", false);
                     ModelPurchaseCodeRequest.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                     ModelPurchaseCodeRequest.INSTANCE.getJsonObject().put("e", t);
                  } catch (JSONException jsonException) {
                     throw new RuntimeException(jsonException);
                  }
                  ModelPurchaseCodeRequest.INSTANCE.getApi_status().setValue(ModelPurchaseCodeRequest.INSTANCE.getJsonObject());
                  ModelPurchaseCodeRequest.INSTANCE.getResponse_data().setValue(null);

               }
            });
         }
      }

   }

   /**
    * Private so that INSTANCE remains the only way to reach the accessors and load.
    */
   private ModelPurchaseCodeRequest() {
   }
}
