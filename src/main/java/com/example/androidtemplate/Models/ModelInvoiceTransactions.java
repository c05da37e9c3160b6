/*
 * Loads the transactions of one invoice, identified by its numeric id and its invoice number, and
 * publishes the parsed InvoiceTransactionsResponse through the static response_data. load resets
 * the field, prepares encrypted time and timezone values, and enqueues get_invoice_transactions
 * with Admin.headers. No warehouse id is sent with this request.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.InvoiceTransactionsResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelInvoiceTransactions {
    public static MutableLiveData<InvoiceTransactionsResponse> response_data = new MutableLiveData<>();

    static public void load(int id, String invoice_no)
    {
        response_data.setValue(null);

        String current_time= AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));

        String current_timezone= AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        GetDataService api = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        Call<InvoiceTransactionsResponse> call = api.get_invoice_transactions(id,invoice_no,Admin.headers,current_time,current_timezone);
        call.enqueue(new Callback<InvoiceTransactionsResponse>() {

            @Override
            public void onResponse(Call<InvoiceTransactionsResponse> call, Response<InvoiceTransactionsResponse> response) {

                try {
                    // Unlike the report models, the body stays in response_data instead of being
                    // reset to null. An observer that attaches later still gets the last invoice's
                    // transactions until the next load clears the field.
                    response_data.setValue(response.body());
                }
                catch (Exception e) {
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(),e+"");
                    response_data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<InvoiceTransactionsResponse> call, Throwable t) {

                // On failure the field holds null, the same value load set at the start, so
                // observers see no data rather than an error object.
                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(),t+"");
                response_data.setValue(null);
            }

        });
    }
}
