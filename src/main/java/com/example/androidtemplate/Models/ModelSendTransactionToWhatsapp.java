/*
 * Sends an invoice number and type to the server through GetDataService.send_transactions and
 * reports the outcome through two LiveData holders on the singleton INSTANCE. load clears both
 * holders, refuses to start while being_called is set, and enqueues the call. The callback fills
 * the shared jsonObject with status, message and e, posts it to api_status, and posts the body to
 * response_data. Every field is static, so the getters, setters and load all act on one
 * process-wide state.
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

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModelSendTransactionToWhatsapp {
    /**
     * The constructor is private and every field is static, so this instance only gives access to
     * the class-wide state.
     */
    public static final ModelSendTransactionToWhatsapp INSTANCE = new ModelSendTransactionToWhatsapp();
    /**
     * Receives the server body on a 2xx reply; an error status or a failure gives null.
     */
    @NotNull
    private static MutableLiveData<JsonObject> response_data = new MutableLiveData<>();
    /**
     * Carries the JSONObject built in the callbacks, from which observers read status, message and
     * e.
     */
    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<>();
    /**
     * One object is reused across calls: put overwrites the three keys each time and the same
     * reference is posted to api_status, so a value an observer kept changes with later results.
     */
    @NotNull
    private static JSONObject jsonObject = new JSONObject();
    /**
     * Set true in load before the request and cleared at the start of either callback; while it is
     * true, further load calls return without sending.
     */
    private static boolean being_called;

    private ModelSendTransactionToWhatsapp() {
    }

    @NotNull
    public final MutableLiveData<JsonObject> getResponse_data() {
        return response_data;
    }

    /**
     * Replacing the holder means observers attached to the old one receive no further results; the
     * same holds for setApi_status.
     */
    public final void setResponse_data(@NotNull MutableLiveData<JsonObject> responseData) {
        response_data = responseData;
    }

    @NotNull
    public final MutableLiveData<JSONObject> getApi_status() {
        return api_status;
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> apiStatus) {
        api_status = apiStatus;
    }

    @NotNull
    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    public final void setJsonObject(@NotNull JSONObject newJsonObject) {
        jsonObject = newJsonObject;
    }

    public final boolean getBeing_called() {
        return being_called;
    }

    public final void setBeing_called(boolean beingCalled) {
        being_called = beingCalled;
    }

	/**
	 * Must run on the main thread because setValue is called directly; Retrofit on Android
	 * delivers the callbacks there too.
	 */
	public final void load(@NotNull final Context appContext, @NotNull String inv_number, @NotNull String type) {

        // When Admin.isEmulator reports true, only a toast is shown: the holders are not cleared
        // and being_called is left as it was.
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");

        } else {

            // Both holders are cleared before the in-flight check, so a call rejected by
            // being_called still resets what observers see to null.
            response_data.setValue(null);
            api_status.setValue(null);
            if (being_called) {
                return;
            } else being_called = true;

            // token_set is the current time as a 12-hour clock hour and minutes, and token_tmz is
            // the device time-zone ID; each is passed through AppSyncEncryptDecrypt.Encrypt and
            // sent with Admin.headers.
            String token_set = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
            String token_tmz = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
			GetDataService service = RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class);
			// purchase_code is read from Admin.tinyDB when the call is built; inv_number and type
			// are sent as given, without encryption.
			Call<JsonObject> call = service.send_transactions(inv_number, type, Admin.tinyDB.getString("purchase_code"), Admin.headers, token_set, token_tmz);

			call.enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {

                    // Cleared before anything that can throw, so a later load can start even if
                    // building the status object fails.
                    being_called = false;
					try {
						// Marked successful only for a 2xx HTTP response; error statuses, where
						// response.body() is null, are reported as failures.
						jsonObject.put("status", response.isSuccessful());
						jsonObject.put("message", response.isSuccessful() ? "data loaded successfully" : "Error loading data: HTTP " + response.code());
						jsonObject.put("e", response.isSuccessful() ? "No error" : response.message());
						api_status.setValue(jsonObject);
						response_data.setValue(response.body());
						// setValue receives the body and then null, in that order, so the holder ends
						// every response at null.
						response_data.setValue(null);

					} catch (Exception e) {
						// getClass() here is the anonymous Callback class, so the tag names it
						// rather than ModelSendTransactionToWhatsapp.
						Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), e + "");
						try {
							jsonObject.put("status", false);
							jsonObject.put("message", "Error loading data: catch-32");
							jsonObject.put("e", e);
						} catch (JSONException jsonException) {
							// A JSONException from put is rethrown unchecked, so api_status is not
							// updated on that path.
							throw new RuntimeException(jsonException);
						}
						api_status.setValue(jsonObject);
						response_data.setValue(null);
					}
				}

				@Override
				public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
					// Only this failure path stops the please-wait dialog; onResponse leaves it as
					// it is.
					AppSyncPleaseWait.stopDialog(appContext);
					being_called = false;
					Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), t + "");
					try {
						jsonObject.put("status", false);
						jsonObject.put("message", "Failed to load data internally: onFailure-45");
						// The Throwable itself is stored under e, not just its message.
						jsonObject.put("e", t);
					} catch (JSONException jsonException) {
						throw new RuntimeException(jsonException);
					}
					api_status.setValue(jsonObject);
					response_data.setValue(null);
				}
			});
		}
	}

}
