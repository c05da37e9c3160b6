/*
 * Runs a text search against a product catalogue service through its own Retrofit client and
 * reports the result through two LiveData holders kept in static fields of a singleton. load does
 * nothing on an emulator except show a toast, clears both holders, and lets only one search run at
 * a time through being_called, which both callbacks clear. Each request carries a fixed set of
 * headers built in load. On a 2xx reply api_status gets status true and response_data carries the
 * parsed BigBasketProductsResponse for a moment before going back to null; otherwise api_status
 * gets status false with the cause under e.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonBigBasketProducts;
import com.example.androidtemplate.Reqs.BigBasketProductsResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

public final class ModelBigBasketProducts {

    @NotNull
    public static final ModelBigBasketProducts INSTANCE = new ModelBigBasketProducts();


    /**
     * Set when a search starts and cleared in both callbacks; while it is true, another load
     * clears the LiveData and returns without sending a request.
     */
    private static boolean being_called;


    @NotNull
    private static MutableLiveData<BigBasketProductsResponse> response_data = new MutableLiveData<>();


    @NotNull
    private static MutableLiveData<JSONObject> api_status = new MutableLiveData<>();


    /**
     * One shared status object: every callback rewrites its status, message and e keys and posts
     * the same instance, so earlier statuses held by observers change with it.
     */
    @NotNull
    private static JSONObject jsonObject = new JSONObject();

    private ModelBigBasketProducts() {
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
    public final MutableLiveData<BigBasketProductsResponse> getResponse_data() {
        return response_data;
    }

    public final void load(@NotNull final Context appContext, @NotNull final String search) {
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Clearing happens before the in-flight check, so observers see null even when this search
        // is dropped because another is still running.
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

        // The header map is rebuilt on every call from fixed strings and handed whole to the
        // service method; changing the channel, accept, agent or cookie values means editing this
        // map.
        HashMap<String, String> someHashMap  = MapsKt.hashMapOf(TuplesKt.to("X-Channel", "BB-WEB"),
                TuplesKt.to("Accept", "*/*"),
                TuplesKt.to("User-Agent", "Thunder Client (https://www.thunderclient.com)"),
                TuplesKt.to("Cookie", "x-entry-context-id=100; x-entry-context=bb-b2c; _bb_locSrc=default; x-channel=web; _bb_loid=j:null; _bb_bhid=; _bb_nhid=1723; _bb_vid=YOUR_VISITOR_ID; _bb_dsevid=; _bb_dsid=; _bb_cid=1; _bb_aid=YOUR_ACCOUNT_ID; csrftoken=YOUR_CSRF_TOKEN; _bb_home_cache=eea0817c.1.visitor; _bb_bb2.0=1; is_global=1; _bb_addressinfo=; _bb_pin_code=; _bb_sa_ids=10654; _is_tobacco_enabled=0; _is_bb1.0_supported=0; bb2_enabled=true; jarvis-id=YOUR_JARVIS_ID; csurftoken=YOUR_CSURF_TOKEN; ts=2024-02-05%2014:18:16.744"));




        GetDataService service = RetrofitClientInstanceGsonBigBasketProducts.getRetrofitInstance().create(GetDataService.class);
        Call<BigBasketProductsResponse> call = service.big_basket_master(
                someHashMap,
                 search);
        call.enqueue(new Callback<BigBasketProductsResponse>() {
            @Override
            public void onResponse(Call<BigBasketProductsResponse> call, Response<BigBasketProductsResponse> response) {

                // Cleared before any handling, so a failure in the code below cannot leave
                // searches blocked.
                being_called  = false;
                try {

                    try {
                        // Non-2xx replies are routed into the catch; a 403 reply, for example,
                        // yields status false with e holding an IllegalStateException whose text
                        // is HTTP 403.
                        if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                        jsonObject.put("status",true);
                        jsonObject.put("message","data loaded successfully");
                        jsonObject.put("e","No error");

                        api_status.setValue(jsonObject);

                        // Active observers receive the results at once on the main thread; the
                        // reset to null stops an observer that attaches later from receiving these
                        // stale results.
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
            public void onFailure(Call<BigBasketProductsResponse> call, Throwable t) {
                try {
                    // Only this failure path closes the wait dialog for appContext; onResponse
                    // leaves any dialog open.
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
     * Swapping a holder drops the observers attached to the old one, and the next load posts to
     * the new instance.
     */
    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelBigBasketProducts.api_status = api_status;
    }

    public final void setBeing_called(boolean being_called) {
        ModelBigBasketProducts.being_called = being_called;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelBigBasketProducts.jsonObject = jsonObject;
    }

    public final void setResponse_data(@NotNull MutableLiveData<BigBasketProductsResponse> response_data) {
        ModelBigBasketProducts.response_data = response_data;
    }
}
