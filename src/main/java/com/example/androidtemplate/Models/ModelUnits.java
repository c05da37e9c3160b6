/*
 * Loads a page of units that match a search text and publishes the parsed reply on the static
 * response_data LiveData. load resets the holder to null and enqueues the request. The callback
 * posts the body, or null on a network failure, on an HTTP error where Retrofit gives no body, or
 * if posting throws.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.UnitsResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelUnits {
    public static MutableLiveData<UnitsResponse> response_data = new MutableLiveData<UnitsResponse>();

    /**
     * Main thread only, because setValue is used; repeated calls are not guarded, so observers
     * keep the reply that arrives last.
     */
    public static void load( int row_count, String search_text) {
        response_data.setValue(null);


        String time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String timezone = AppSyncEncryptDecrypt.Encrypt(String.valueOf(TimeZone.getDefault().getID()));

        GetDataService getDataService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // Only row_count, search_text, Admin.headers and the encrypted time and zone are sent.
        Call<UnitsResponse> call = getDataService.get_units(row_count,search_text,Admin.headers,time,timezone);

        call.enqueue(new Callback<UnitsResponse>() {
            @Override
            public void onFailure(Call<UnitsResponse> call, Throwable t) {
                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                ModelUnits.response_data.setValue(null);
            }

            @Override
            public void onResponse(Call<UnitsResponse> call, Response<UnitsResponse> response) {
                try {
                    ModelUnits.response_data.setValue(response.body());
                } catch (Exception e) {
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                    ModelUnits.response_data.setValue(null);
                }

            }
        });

    }
}
