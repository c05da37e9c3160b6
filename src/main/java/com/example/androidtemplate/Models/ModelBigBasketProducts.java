package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.t_2;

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

import k3.b_2;
import k3.d_2;
import k3.u_2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import r1.p_2;

import s1.z_2;

/**
 * Singleton product search through its own Retrofit client. All state is static and shared by
 * every caller.
 */
public final class ModelBigBasketProducts {

    @NotNull
    public static final ModelBigBasketProducts INSTANCE = new ModelBigBasketProducts();


    /**
     * Blocks overlapping searches. It is cleared only in the callbacks, so a call that never
     * completes makes every later load return early.
     */
    private static boolean being_called;


    @NotNull
    private static t_2<BigBasketProductsResponse> response_data = new t_2<>();


    @NotNull
    private static t_2<JSONObject> api_status = new t_2<>();


    /**
     * The status object is reused. Each outcome overwrites "status", "message" and "e" in this
     * same instance.
     */
    @NotNull
    private static JSONObject jsonObject = new JSONObject();

    private ModelBigBasketProducts() {
    }

    @NotNull
    public final t_2<JSONObject> getApi_status() {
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
    public final t_2<BigBasketProductsResponse> getResponse_data() {
        return response_data;
    }

    public final void load(@NotNull final Context appContext, @NotNull final String search) {
        // The emulator check comes first. Nothing is cleared and the flag is left untouched.
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Both holders are cleared even when the guard below rejects the call.
        response_data.o(null);
        api_status.o(null);

        if (being_called) {
            return;
        } else {
            being_called = true;
        }


        String tm = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String time = AppSyncEncryptDecrypt.Encrypt(tm);

        String st = TimeZone.getDefault().getID();
        String timezone = AppSyncEncryptDecrypt.Encrypt(st);

        // The header map is built fresh on each call. The search term is the only request input
        // that varies.
        HashMap<String, String> someHashMap  = z_2.e(p_2.a("X-Channel", "BB-WEB"),
                p_2.a("Accept", "*/*"),
                p_2.a("User-Agent", "Thunder Client (https://www.thunderclient.com)"),
                p_2.a("Cookie", "x-entry-context-id=100; x-entry-context=bb-b2c; _bb_locSrc=default; x-channel=web; _bb_loid=j:null; _bb_bhid=; _bb_nhid=1723; _bb_vid=YOUR_VISITOR_ID; _bb_dsevid=; _bb_dsid=; _bb_cid=1; _bb_aid=YOUR_ACCOUNT_ID; csrftoken=YOUR_CSRF_TOKEN; _bb_home_cache=eea0817c.1.visitor; _bb_bb2.0=1; is_global=1; _bb_addressinfo=; _bb_pin_code=; _bb_sa_ids=10654; _is_tobacco_enabled=0; _is_bb1.0_supported=0; bb2_enabled=true; jarvis-id=YOUR_JARVIS_ID; csurftoken=YOUR_CSURF_TOKEN; ts=2024-02-05%2014:18:16.744"));




        GetDataService service = RetrofitClientInstanceGsonBigBasketProducts.getRetrofitInstance().b(GetDataService.class);
        b_2<BigBasketProductsResponse> call = service.big_basket_master(
                someHashMap,
                 search);
        call.c(new d_2<BigBasketProductsResponse>() {
            @Override
            public void onResponse(b_2<BigBasketProductsResponse> call, u_2<BigBasketProductsResponse> response) {

                // The flag is reset first, so an exception below never leaves searches blocked.
                being_called  = false;
                try {

                    try {
                        jsonObject.put("status",true);
                        jsonObject.put("message","data loaded successfully");
                        jsonObject.put("e","No error");

                        // The status is passed on before response_data is touched.
                        api_status.o(jsonObject);

                        // The body is followed at once by null, so response_data ends null after
                        // every response.
                        response_data.o(response.a());
                        response_data.o(null);
                    }
                    catch (Exception e)
                    {
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);

                        jsonObject.put("status",false);
                        jsonObject.put("message","Error loading data: catch-32");
                        jsonObject.put("e",e);

                        api_status.o(jsonObject);

                        response_data.o(null);
                    }

                } catch (JSONException e) {
                    // A JSONException from put is rethrown unchecked and ends the callback.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure(b_2<BigBasketProductsResponse> call, Throwable t) {
                try {
                    // Only the failure path stops the wait dialog.
                    AppSyncPleaseWait.stopDialog(appContext);
                    being_called = false;
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + t);

                    jsonObject.put("status",false);
                    jsonObject.put("message","Failed to load data internally: onFailure-45");
                    // The Throwable itself is stored under "e".
                    jsonObject.put("e",t);

                    api_status.o(jsonObject);

                    response_data.o(null);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public final void setApi_status(@NotNull t_2<JSONObject> api_status) {
        ModelBigBasketProducts.api_status = api_status;
    }

    public final void setBeing_called(boolean being_called) {
        ModelBigBasketProducts.being_called = being_called;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelBigBasketProducts.jsonObject = jsonObject;
    }

    public final void setResponse_data(@NotNull t_2<BigBasketProductsResponse> response_data) {
        ModelBigBasketProducts.response_data = response_data;
    }
}
