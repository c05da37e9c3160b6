/*
 * Loads transactions for one staff member's report, selected by staff_id and a date range, and
 * publishes the parsed reply on the static response_data LiveData. load resets the holder to null
 * and enqueues the request. The callback posts either the body or null, so null covers a pending
 * request, a network failure and an HTTP error alike.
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

public class ModelTransactionsForStaffReport {
    public static MutableLiveData<TransactionsResponse> response_data = new MutableLiveData<TransactionsResponse>();

    /**
     * Runs on the main thread because of setValue; there is no pending-request guard, so the last
     * reply to arrive overwrites earlier ones.
     */
    public static void load(int row_count, String search_text, String from_date, String to_date, String staff_id) {
        response_data.setValue(null);

        String time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String timezone = AppSyncEncryptDecrypt.Encrypt(String.valueOf(TimeZone.getDefault().getID()));

        GetDataService getDataService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);

        // staff_id is sent as passed, after the date arguments, in the parameter order of
        // get_transactions_for_staff_report.
        Call<TransactionsResponse> call = getDataService.get_transactions_for_staff_report(row_count,search_text,AppSyncEncryptDecrypt.Encrypt(from_date),to_date,staff_id,Admin.headers,time,timezone);

        call.enqueue(new Callback<TransactionsResponse>() {
            @Override
            public void onFailure(Call<TransactionsResponse> call, Throwable t) {
                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                ModelTransactionsForStaffReport.response_data.setValue(null);
            }

            @Override
            public void onResponse(Call<TransactionsResponse> call, Response<TransactionsResponse> response) {
                try {
                    // The catch only sees exceptions thrown while reading the body or posting it;
                    // it logs them and leaves the holder at null.
                    ModelTransactionsForStaffReport.response_data.setValue(response.body());
                } catch (Exception e) {
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                    ModelTransactionsForStaffReport.response_data.setValue(null);
                }

            }
        });

    }
}
