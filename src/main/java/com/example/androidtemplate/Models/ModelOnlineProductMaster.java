/*
 * Runs one product search at a time against a remote service and publishes the result through two
 * static LiveData holders. load clears both holders, marks a request as running and enqueues an
 * asynchronous Retrofit call. Each callback clears the running flag and fills one shared
 * JSONObject with status, message and error, then sets that object on api_status. The parsed body
 * is set on response_data only on an HTTP success. Observers should register on the getters'
 * holders, since the setters can replace them.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonOnlineProductSearch;
import com.example.androidtemplate.Reqs.GroceryProductsResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

/**
 * The constructor is private and the static block creates INSTANCE, so all access goes through
 * that one handle while the data lives in static fields.
 */
public final class ModelOnlineProductMaster {

    @NotNull
    public static final ModelOnlineProductMaster INSTANCE;
    @NotNull
    private static MutableLiveData<GroceryProductsResponse> response_data;
    @NotNull
    private static MutableLiveData<JSONObject> api_status;
    /**
     * True from the moment load enqueues a call until either callback runs; while it is true,
     * further load calls send no request.
     */
    private static boolean being_called;
    /**
     * One object is reused for every result: each callback overwrites the keys "status", "message"
     * and "e" and sets this same instance on api_status, so a kept reference changes with later
     * results.
     */
    @NotNull
    private static JSONObject jsonObject;

    private ModelOnlineProductMaster() {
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
    public final MutableLiveData<GroceryProductsResponse> getResponse_data() {
        return response_data;
    }

    /**
     * Must run on the main thread because it calls setValue directly. On an emulator it only shows
     * a toast and changes no state.
     */
    public final void load(@NotNull Context appContext, @NotNull String search) {
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        // These run before the in-flight check, so a second call during a running request still
        // sets both holders to null even though no new request is sent.
        response_data.setValue(null);
        api_status.setValue(null);

        // a request is already in flight
        if (being_called) {
            return;
        }
        being_called = true;

                    AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
                    AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        // Only the Accept header is sent; the search term and the fixed "100" go as separate
        // arguments to the service method.
        HashMap<String, String> headers = MapsKt.hashMapOf(
                TuplesKt.to("Accept", "application/json, text/javascript, */*; q=0.01")
        );
        Call<GroceryProductsResponse> request = RetrofitClientInstanceGsonOnlineProductSearch.getRetrofitInstance().create(GetDataService.class).online_product_master(headers,search,"100");
        // Retrofit on Android delivers these callbacks on the main thread, which lets them call
        // setValue.
        request.enqueue(new Callback<GroceryProductsResponse>() {

            @Override
            public void onFailure(@NotNull Call<GroceryProductsResponse> call, @NotNull Throwable t) {
                try {
                    // Only the failure path closes the wait dialog; onResponse leaves it as it is.
                    AppSyncPleaseWait.stopDialog(appContext);
                    ModelOnlineProductMaster.being_called = false;

                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), t + "");
                    ModelOnlineProductMaster.INSTANCE.getJsonObject().put("status", false);
                    ModelOnlineProductMaster.INSTANCE.getJsonObject().put("message", "Failed to load data internally: onFailure-45");
                    ModelOnlineProductMaster.INSTANCE.getJsonObject().put("e",t);

                    ModelOnlineProductMaster.INSTANCE.getApi_status().setValue(ModelOnlineProductMaster.INSTANCE.getJsonObject());
                    ModelOnlineProductMaster.INSTANCE.getResponse_data().setValue(null);
                } catch (JSONException thrown) {
                    // JSONException is checked and onFailure cannot declare it, so rethrow lets it
                    // escape unchanged.
                    throw rethrow(thrown);
                }
            }

            @Override
            public void onResponse(@NotNull Call<GroceryProductsResponse> call, @NotNull Response<GroceryProductsResponse> response) {
                try {
                    ModelOnlineProductMaster.being_called = false;

                    try {
                        // A non-2xx code becomes an exception so it takes the shared catch path,
                        // e.g. HTTP 404 gives status false, message "Error loading data: catch-32"
                        // and a null response_data.
                        if (!response.isSuccessful()) {
                            throw new IllegalStateException("HTTP " + response.code());
                        }
                        ModelOnlineProductMaster.INSTANCE.getJsonObject().put("status", true);
                        ModelOnlineProductMaster.INSTANCE.getJsonObject().put("message", "data loaded successfully");
                        ModelOnlineProductMaster.INSTANCE.getJsonObject().put("e","No error");
                        ModelOnlineProductMaster.INSTANCE.getApi_status().setValue(ModelOnlineProductMaster.INSTANCE.getJsonObject());
                        // setValue dispatches synchronously to active observers, so they get the
                        // body here before the next line sets null; an observer inactive at this
                        // moment only ever sees null.
                        ModelOnlineProductMaster.INSTANCE.getResponse_data().setValue(response.body());

                        // note --> reset the liveData for the next observation
                        ModelOnlineProductMaster.INSTANCE.getResponse_data().setValue(null);
                    } catch (Exception e) {

                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), e + "");

                        ModelOnlineProductMaster.INSTANCE.getJsonObject().put("status", false);
                        ModelOnlineProductMaster.INSTANCE.getJsonObject().put("message", "Error loading data: catch-32");
                        ModelOnlineProductMaster.INSTANCE.getJsonObject().put("e",e);
                        ModelOnlineProductMaster.INSTANCE.getApi_status().setValue(ModelOnlineProductMaster.INSTANCE.getJsonObject());
                        ModelOnlineProductMaster.INSTANCE.getResponse_data().setValue(null);
                    }
                } catch (JSONException thrown) {
                    throw rethrow(thrown);
                }
            }

        });
    }

    /**
     * Replacing a holder leaves observers on the old one without later results.
     */
    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelOnlineProductMaster.api_status = api_status;
    }

    /**
     * Setting false while a request runs allows a second overlapping request.
     */
    public final void setBeing_called(boolean being_called) {
        ModelOnlineProductMaster.being_called = being_called;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelOnlineProductMaster.jsonObject = jsonObject;
    }

    public final void setResponse_data(@NotNull MutableLiveData<GroceryProductsResponse> response_data) {
        ModelOnlineProductMaster.response_data = response_data;
    }

    /** Rethrows the given exception unchanged, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased and inferred as RuntimeException at the call site, so the checked exception
        // is thrown as is without a throws clause.
        throw (T) thrown;
    }

    static {
        // Runs once on first use of the class, so the holders and jsonObject are non-null before
        // any getter or load call.
        ModelOnlineProductMaster instance = new ModelOnlineProductMaster();
        INSTANCE = instance;
        response_data = new MutableLiveData();
        api_status = new MutableLiveData();
        jsonObject = new JSONObject();
    }
}
