/*
 * Fetches a date transaction report for one date and hands it to observers of a single static
 * LiveData. load clears the holder and encrypts the current hh:mm time, the default time zone id
 * and Admin.last_warehouse_id. It then enqueues get_date_transactions_report with Admin.headers.
 * The callback publishes the body and at once sets null again, so the report reaches only
 * observers active at that moment.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.DateReportResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelDateReport {

    public static MutableLiveData<DateReportResponse> response_data = new MutableLiveData<>();

    /**
     * There is no in-flight gate: each call enqueues its own request, and replies are published in
     * the order they arrive.
     */
    public static void load(String date) {
        response_data.setValue(null);
        String temp_check_time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String timeZoneSt = TimeZone.getDefault().getID();
        temp_check_time = AppSyncEncryptDecrypt.Encrypt(temp_check_time);
        timeZoneSt = AppSyncEncryptDecrypt.Encrypt(timeZoneSt);
        GetDataService apiService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // Only the warehouse id is encrypted inline here; date is sent as the caller gave it.
        apiService.get_date_transactions_report(AppSyncEncryptDecrypt.Encrypt(Admin.last_warehouse_id), date, Admin.headers, temp_check_time, timeZoneSt).enqueue(new Callback<DateReportResponse>() {
            @Override
            public void onResponse(Call<DateReportResponse> call, Response<DateReportResponse> response) {
                try {
                    // The body, null for an HTTP error reply, is passed to setValue and null follows at
                    // once.
                    response_data.setValue(response.body());
                    response_data.setValue(null);
                } catch (Exception e) {
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                    response_data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<DateReportResponse> call, Throwable e) {
                // A failure and an HTTP error reply both leave observers with null only.
                Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                response_data.setValue(null);
            }
        });
    }
}
