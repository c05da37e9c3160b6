/*
 * Loads transactions for a type, a date range and a party, and publishes the parsed
 * TransactionsResponse through one static LiveData. load clears the holder, then enqueues
 * get_date_transactions with Admin.headers and the encrypted current time and time zone id.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.TransactionsResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelDateTransactions {

    public static MutableLiveData<TransactionsResponse> response_data = new MutableLiveData<>();

    /**
     * Not gated: overlapping calls each write response_data, so the reply that arrives last is the
     * one that stays.
     */
    public static void load(int type, String from_date, String to_date, String party) {
        response_data.setValue(null);
        String temp_check_time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String timeZoneSt = TimeZone.getDefault().getID();
        temp_check_time = AppSyncEncryptDecrypt.Encrypt(temp_check_time);
        timeZoneSt = AppSyncEncryptDecrypt.Encrypt(timeZoneSt);
        GetDataService apiService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        apiService.get_date_transactions(type, from_date, to_date, party, Admin.headers, temp_check_time, timeZoneSt).enqueue(new Callback<TransactionsResponse>() {
            @Override
            public void onResponse(Call<TransactionsResponse> call, Response<TransactionsResponse> response) {
                try {
                    // The body stays in response_data, so observers that subscribe later still
                    // receive it. An HTTP error reply stores null.
                    response_data.setValue(response.body());
                } catch (Exception e) {
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                    response_data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<TransactionsResponse> call, Throwable e) {
                Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                // The holder ends at null, the same value it holds after an HTTP error reply.
                response_data.setValue(null);
            }
        });
    }
}
