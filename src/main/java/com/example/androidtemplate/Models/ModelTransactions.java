/*
 * Loads a page of transactions for the stored user and role within a date range, and publishes the
 * parsed reply on the static response_data LiveData. load clears the holder and sends the request
 * asynchronously; the callback then writes either the body or null. Observers cannot tell a
 * network failure from an HTTP error, because both end as null.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.TransactionsResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelTransactions {
    /**
     * Shared by every caller, and null both while a request is pending and after any failure.
     */
    public static MutableLiveData<TransactionsResponse> response_data = new MutableLiveData<TransactionsResponse>();

    /**
     * Must be called on the main thread because it uses setValue. No in-flight guard is kept, so
     * overlapping calls each post a value and the reply that arrives last wins.
     */
    public static void load(final Context appContext, int row_count, String search_text, String from_date, String to_date) {
        if(Admin.isEmulator(appContext)){
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        response_data.setValue(null);

        String time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String timezone = AppSyncEncryptDecrypt.Encrypt(String.valueOf(TimeZone.getDefault().getID()));

        GetDataService getDataService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // The dates, and the userid and role read from Admin.tinyDB, are each encrypted; row_count
        // and search_text are sent as given.
        Call<TransactionsResponse> call = getDataService.get_transactions(row_count, search_text,
                AppSyncEncryptDecrypt.Encrypt(from_date), AppSyncEncryptDecrypt.Encrypt(to_date),
                AppSyncEncryptDecrypt.Encrypt(Admin.tinyDB.getString("userid")),
                AppSyncEncryptDecrypt.Encrypt(Admin.tinyDB.getString("role")), Admin.headers, time, timezone);

        call.enqueue(new Callback<TransactionsResponse>() {
            @Override
            public void onFailure(Call<TransactionsResponse> call, Throwable t) {
                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                ModelTransactions.response_data.setValue(null);
            }

            @Override
            public void onResponse(Call<TransactionsResponse> call, Response<TransactionsResponse> response) {
                try {
                    // Retrofit gives a null body for non-2xx codes, so an HTTP error also reaches
                    // observers as null here.
                    ModelTransactions.response_data.setValue(response.body());
                } catch (Exception e) {
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                    ModelTransactions.response_data.setValue(null);
                }

            }
        });
    }
}
