/*
 * Sends an add-manufacturing-item request through the admin Retrofit client and reports the
 * outcome through two LiveData holders kept in static fields of a singleton. load does nothing on
 * an emulator except show a toast, clears both holders, then uses being_called so only one request
 * is in flight; both Retrofit callbacks clear that flag again. On a 2xx reply api_status gets a
 * status object with status true, and response_data carries the body for a moment before going
 * back to null. On an HTTP error, a handling exception or a transport failure, api_status gets
 * status false with the cause under e, and response_data stays null.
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

public final class ModelAddManufacturingItem {
    @NotNull
    public static final ModelAddManufacturingItem INSTANCE = new ModelAddManufacturingItem();


    /**
     * Set when a request starts and cleared in both callbacks; while it is true, a further load
     * clears the LiveData and returns without sending anything.
     */
    private static boolean being_called;


    @NotNull
    private static MutableLiveData<JsonObject> response_data = new MutableLiveData<>();


    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<>();


    /**
     * One instance serves every status: each callback overwrites its status, message and e keys
     * and posts the same object, so an observer still holding an earlier status sees it change.
     */
    @NotNull
    private static JSONObject jsonObject = new JSONObject();

    private ModelAddManufacturingItem() {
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
    public final MutableLiveData<JsonObject> getResponse_data() {
        return response_data;
    }

    public final void load(@NotNull final Context appContext, @NotNull final String product_id, @NotNull final String group_id, @NotNull final String default_qty, @NotNull final String type) {
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Both holders are reset before the in-flight check, so observers receive null even when
        // this call is then dropped because a request is already running.
        response_data.setValue(null);
        api_status.setValue(null);

        if (being_called) {
            return;
        } else {
            being_called = true;
        }


        String tm = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String time = AppSyncEncryptDecrypt.Encrypt(tm);

        String st = TimeZone.getDefault().getID();
        String timezone = AppSyncEncryptDecrypt.Encrypt(st);



        GetDataService service = RetrofitClientInstanceGsonAdmin.getRetrofitInstance().create(GetDataService.class);
        // The purchase code is read from the shared TinyDB store at call time; the other four
        // arguments are sent exactly as given.
        Call<JsonObject> call = service.add_manufacturing_items(Admin.tinyDB.getString("purchase_code"),
                product_id,
                group_id,
                default_qty,
                type);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Cleared before any handling, so a later load can start even if the code below
                // throws.
                being_called  = false;
                try {

                    try {
                        // A non-2xx reply is turned into an exception so it takes the same path as
                        // a handling error; for example, a 500 reply yields status false, with e
                        // holding an IllegalStateException whose text is HTTP 500.
                        if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                        jsonObject.put("status",true);
                        jsonObject.put("message","data loaded successfully");
                        jsonObject.put("e","No error");

                        api_status.setValue(jsonObject);

                        // Active observers get the body at once on the main thread; resetting to
                        // null afterwards keeps an observer that starts later from being handed
                        // this old response.
                        response_data.setValue(response.body());
                        response_data.setValue(null);
                    }
                    catch (Exception e)
                    {
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);

                        jsonObject.put("status",false);
                        jsonObject.put("message","Error loading data: catch-32");
                        jsonObject.put("e",e);

                        api_status.setValue(jsonObject);

                        response_data.setValue(null);
                    }

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                try {
                    // Only this failure path closes the wait dialog for appContext; onResponse
                    // does not.
                    AppSyncPleaseWait.stopDialog(appContext);
                    being_called = false;
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + t);

                    jsonObject.put("status",false);
                    jsonObject.put("message","Failed to load data internally: onFailure-45");
                    jsonObject.put("e",t);

                    api_status.setValue(jsonObject);

                    response_data.setValue(null);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Replacing a holder detaches the observers registered on the old one, and the next load posts
     * to the new instance.
     */
    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelAddManufacturingItem.api_status = api_status;
    }

    public final void setBeing_called(boolean being_called) {
        ModelAddManufacturingItem.being_called = being_called;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelAddManufacturingItem.jsonObject = jsonObject;
    }

    public final void setResponse_data(@NotNull MutableLiveData<JsonObject> response_data) {
        ModelAddManufacturingItem.response_data = response_data;
    }
}
