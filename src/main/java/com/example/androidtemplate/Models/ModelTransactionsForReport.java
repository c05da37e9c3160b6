/*
 * Loads transactions for a report over a date range and publishes the parsed reply on the static
 * response_data LiveData. null stands for a pending request and for any failure. load clears the
 * holder and enqueues the call, and its callback writes the body or null. No device check or
 * Context is involved, so callers supply only the paging, search and date values.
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

public class ModelTransactionsForReport {
    public static MutableLiveData<TransactionsResponse> response_data = new MutableLiveData<TransactionsResponse>();

    /**
     * Main thread only, because setValue is used; overlapping calls are not guarded, so whichever
     * reply lands last is kept.
     */
    public static void load( int row_count, String search_text, String from_date, String to_date) {
        response_data.setValue(null);

        String time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String timezone = AppSyncEncryptDecrypt.Encrypt(String.valueOf(TimeZone.getDefault().getID()));

        GetDataService getDataService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // The arguments follow the parameter order of get_transactions_for_report. time and
        // timezone are the encrypted local time and zone ID, built afresh on every load.
        Call<TransactionsResponse> call = getDataService.get_transactions_for_report(row_count, search_text,
                AppSyncEncryptDecrypt.Encrypt(from_date), to_date, Admin.headers, time, timezone);

        call.enqueue(new Callback<TransactionsResponse>() {
            @Override
            public void onFailure(Call<TransactionsResponse> call, Throwable t) {
                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                ModelTransactionsForReport.response_data.setValue(null);
            }

            @Override
            public void onResponse(Call<TransactionsResponse> call, Response<TransactionsResponse> response) {
                try {
                    // Non-2xx replies carry a null body, so they are posted as null as well.
                    ModelTransactionsForReport.response_data.setValue(response.body());
                } catch (Exception e) {
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                    ModelTransactionsForReport.response_data.setValue(null);
                }

            }
        });
    }
}
