/*
 * Sends a JSON array to check_stock and publishes the StockCheckDataResponse on the public static
 * response_data. Before each call, load() writes the current "hh:mm" time and the default timezone
 * ID, each encrypted, into the shared Admin.headers map under "key" and "zone". There is no guard
 * against overlapping calls.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.StockCheckDataResponse;
import com.google.gson.JsonArray;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelCheckCart {

    public static MutableLiveData<StockCheckDataResponse> response_data = new MutableLiveData<>();

    /**
     * This must run on the main thread, since setValue throws on any other thread.
     */
    public static void load(JsonArray jsonArr) {

        response_data.setValue(null);

        String sr=AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String zn=AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        // These entries are written into the shared Admin.headers map, so "key" and "zone" stay in
        // it for any later request that sends the same map.
        Admin.headers.put("key", sr);
        Admin.headers.put("zone", zn);

        Call<StockCheckDataResponse> call = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class).check_stock(jsonArr, Admin.headers);
        call.enqueue(new Callback<StockCheckDataResponse>() {



            @Override

            public void onResponse(Call<StockCheckDataResponse> call, Response<StockCheckDataResponse> response) {
                try {

                    // body() is null when the reply is not 2xx, so observers get null in that
                    // case.
                    response_data.setValue(response.body());
                    // Resetting at once means active observers receive the stock result once,
                    // while an observer that attaches later only sees null.
                    response_data.setValue(null);


                } catch (Exception e) {

                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), e + "");

                    response_data.setValue(null);


                }

            }

            @Override

            public void onFailure(Call<StockCheckDataResponse> call, Throwable t) {
                // getClass() names the anonymous Callback here, so the tag ends in "$1" and the
                // line number.
                Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), t + "");

                response_data.setValue(null);

            }

        });
    }


}
