/*
 * Fetches a list of strings over Retrofit and publishes the result through two static LiveData
 * fields: response_data carries the payload and api_status carries a JSON status object. load()
 * clears both fields, then enqueues at most one request at a time, using the static being_called
 * flag that both callbacks clear. Each callback fills the shared jsonObject with the keys status,
 * message and e, publishes it to api_status, and only then touches response_data. The getters and
 * setters reach the same static state through INSTANCE.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonAdmin;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import java.util.ArrayList;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ModelBlank {
    /**
     * Set by load() just before enqueueing and cleared at the start of both callbacks; while it is
     * true, further load() calls return without making a request.
     */
    private static boolean being_called = false;
    @NotNull
    public static final ModelBlank INSTANCE = new ModelBlank();
    /**
     * The success path sets the body and then null straight away, so active observers receive the
     * list once and an observer that attaches later only sees null.
     */
    @NotNull
    private static MutableLiveData<ArrayList<String>> response_data = new MutableLiveData<ArrayList<String>>();
    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<JSONObject>();
    /**
     * A single JSONObject is reused for every call and passed to api_status as is, so a later
     * callback overwrites keys inside the object that observers already hold.
     */
    @NotNull
    private static JSONObject jsonObject = new JSONObject();

    private ModelBlank() {
    }

    @NotNull
    public final MutableLiveData<ArrayList<String>> getResponse_data() {
        return response_data;
    }

    /**
     * Replacing the LiveData leaves observers on the old instance; the callbacks read through the
     * getters, so they write to whichever instance is current when the reply arrives.
     */
    public final void setResponse_data(@NotNull MutableLiveData<ArrayList<String>> response_data) {
        ModelBlank.response_data = response_data;
    }

    @NotNull
    public final MutableLiveData<JSONObject> getApi_status() {
        return api_status;
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelBlank.api_status = api_status;
    }

    public final boolean getBeing_called() {
        return being_called;
    }

    public final void setBeing_called(boolean being_called) {
        ModelBlank.being_called = being_called;
    }

    @NotNull
    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelBlank.jsonObject = jsonObject;
    }

    public final void load(@NotNull final Context appContext) {
        // When Admin.isEmulator returns true, only a toast is shown; neither LiveData is cleared
        // and no request is sent.
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        // Both channels are cleared even when the being_called check below returns, so a second
        // call resets observers to null while the first request is still running.
        response_data.setValue(null);
        api_status.setValue(null);
        if (being_called) {
            return;
        }
        being_called = true;
        AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        // Retrofit's enqueue delivers both callbacks on the Android main thread, which the
        // setValue calls inside them require.
        RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class).send_json_object().enqueue(new Callback<ArrayList<String>>() {
            @Override
            public void onResponse(@NotNull Call<ArrayList<String>> call, @NotNull Response<ArrayList<String>> response) {
                try {
                    // The flag is cleared before any JSON work, so a new load() can start even if
                    // the status writes below throw.
                    ModelBlank.INSTANCE.setBeing_called(false);
                    try {
                        // Retrofit calls onResponse for any HTTP code, and body() is null outside
                        // 2xx, so a non-2xx code is reported through the catch block below.
                        if (!response.isSuccessful()) {
                            throw new Exception("HTTP " + response.code());
                        }
                        // The status keys are written and api_status is published before
                        // response_data, so a payload observer can already read status true.
                        ModelBlank.INSTANCE.getJsonObject().put("status", true);
                        ModelBlank.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                        ModelBlank.INSTANCE.getJsonObject().put("e", "No error");
                        ModelBlank.INSTANCE.getApi_status().setValue(ModelBlank.INSTANCE.getJsonObject());
                        ModelBlank.INSTANCE.getResponse_data().setValue(response.body());
                        ModelBlank.INSTANCE.getResponse_data().setValue(null);
                    } catch (Exception e) {
                        // getClass() here names the anonymous callback, so the tag reads like
                        // "Hulk-com.example.androidtemplate.Models.ModelBlank$1-" followed by the line number.
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                        ModelBlank.INSTANCE.getJsonObject().put("status", false);
                        ModelBlank.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                        ModelBlank.INSTANCE.getJsonObject().put("e", e);
                        ModelBlank.INSTANCE.getApi_status().setValue(ModelBlank.INSTANCE.getJsonObject());
                        ModelBlank.INSTANCE.getResponse_data().setValue(null);
                    }
                } catch (JSONException thrown) {
                    // JSONObject.put declares the checked JSONException, which the callback
                    // signature cannot throw; rethrow passes the exception out unchanged.
                    throw rethrow(thrown);
                }
            }

            @Override
            public void onFailure(@NotNull Call<ArrayList<String>> call, @NotNull Throwable t) {
                try {
                    // This path closes the AppSyncPleaseWait dialog for the given context before
                    // it reports the failure.
                    AppSyncPleaseWait.stopDialog(appContext);
                    ModelBlank.INSTANCE.setBeing_called(false);
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                    ModelBlank.INSTANCE.getJsonObject().put("status", false);
                    ModelBlank.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                    // e holds the Throwable object itself, not its message text.
                    ModelBlank.INSTANCE.getJsonObject().put("e", t);
                    ModelBlank.INSTANCE.getApi_status().setValue(ModelBlank.INSTANCE.getJsonObject());
                    ModelBlank.INSTANCE.getResponse_data().setValue(null);
                } catch (JSONException thrown) {
                    throw rethrow(thrown);
                }
            }
        });
    }

    // Rethrows a checked exception unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception escapes the compiler's
        // checks; the RuntimeException return type only lets callers write "throw rethrow(x)".
        throw (T) thrown;
    }
}
