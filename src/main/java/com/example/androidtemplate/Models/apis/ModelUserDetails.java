/*
 * Fetches one user's details by email from the admin Retrofit service and publishes them, typed as
 * UserDetailsReq, through two LiveData holders. load stops with a toast on an emulator, resets
 * both holders, and allows a single request at a time through the static being_called flag. On a
 * reply, the callbacks reset the flag, record status, message and e in the shared jsonObject, and
 * post it to api_status. They then give response_data the body and, immediately afterwards, null.
 * Every member is static behind INSTANCE, so all callers share one request slot and one set of
 * holders.
 */
package com.example.androidtemplate.Models.apis;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonAdmin;
import com.example.androidtemplate.Reqs.UserDetailsReq;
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

public final class ModelUserDetails {
    @NotNull
    public static final ModelUserDetails INSTANCE = new ModelUserDetails();
    /**
     * Guards against overlapping requests: it is true from enqueue until onResponse or onFailure
     * runs.
     */
    private static boolean being_called;
    @NotNull
    private static MutableLiveData<UserDetailsReq> response_data = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<>();
    @NotNull
    private static JSONObject jsonObject = new JSONObject();

    private ModelUserDetails() {
    }

    @NotNull
    public final MutableLiveData<UserDetailsReq> getResponse_data() {
        return response_data;
    }


    /**
     * Swapping in a new holder leaves existing observers on the old one, and they receive no later
     * results.
     */
    public final void setResponse_data(@NotNull MutableLiveData<UserDetailsReq> response_data) {
        ModelUserDetails.response_data = response_data;
    }

    @NotNull
    public final MutableLiveData<JSONObject> getApi_status() {
        return api_status;
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelUserDetails.api_status = api_status;
    }

    @NotNull
    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelUserDetails.jsonObject = jsonObject;
    }

    public final boolean getBeing_called() {
        return being_called;
    }

    public final void setBeing_called(boolean being_called) {
        ModelUserDetails.being_called = being_called;
    }


    public final void load(@NotNull Context appContext, @NotNull String email) {
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        // Cleared before being_called is checked, so a call skipped because another is in flight
        // still empties the holders.
        response_data.setValue(null);
        api_status.setValue(null);
        if (being_called) {
            return;
        }
        being_called = true;

        AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        // Here the purchase code is sent as stored and only the email is encrypted. On Android,
        // Retrofit runs the callback on the main thread, which LiveData.setValue requires.
        RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class).user_details(Admin.tinyDB.getString("purchase_code"), AppSyncEncryptDecrypt.Encrypt(email)).enqueue(new Callback<UserDetailsReq>() {

            @Override
            public void onResponse(@NotNull Call<UserDetailsReq> call, @NotNull Response<UserDetailsReq> response) {
                try {
                    being_called = false;
                    try {
                        // Any non-2xx code is thrown into the catch below and reported as status
                        // false with the catch-32 message; the success entries are never written
                        // for it.
                        if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                        jsonObject.put("status", true);
                        jsonObject.put("message", "data loaded successfully");
                        jsonObject.put("e", "No error");
                        api_status.setValue(jsonObject);
                        UserDetailsReq body = response.body();
                        // setValue delivers to active observers at once, so they get the body and
                        // then null; an observer that is inactive now only sees null. Exceptions
                        // thrown by observers are also caught below.
                        response_data.setValue(body);
                        response_data.setValue(null);
                    } catch (Exception e) {
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), String.valueOf(e));
                        jsonObject.put("status", false);
                        jsonObject.put("message", "Error loading data: catch-32");
                        jsonObject.put("e", e);
                        api_status.setValue(jsonObject);
                        response_data.setValue(null);
                    }
                } catch (JSONException jsonException) {
                    // Reached only when a put inside the catch block fails, because the inner try
                    // already handles the others; rethrow sends it on unchecked.
                    throw rethrow(jsonException);
                }
            }

            @Override
            public void onFailure(@NotNull Call<UserDetailsReq> call, @NotNull Throwable t) {
                try {
                    // onFailure covers network and conversion errors, and it dismisses the
                    // please-wait dialog for appContext first.
                    AppSyncPleaseWait.stopDialog(appContext);
                    being_called = false;
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), String.valueOf(t));
                    jsonObject.put("status", false);
                    jsonObject.put("message", "Failed to load data internally: onFailure-45");
                    jsonObject.put("e", t);
                    api_status.setValue(jsonObject);
                    response_data.setValue(null);
                } catch (JSONException jsonException) {
                    throw rethrow(jsonException);
                }
            }
        });
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
