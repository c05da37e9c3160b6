/*
 * Loads one page of invoices for the warehouse in Admin.last_warehouse_id, filtered by a date
 * range and search text, and publishes the parsed InvoicesResponse through the static
 * response_data. Each load first clears the field, so observers see null before the new page
 * arrives.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.InvoicesResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelInvoices {
    public static MutableLiveData<InvoicesResponse> response_data = new MutableLiveData<>();

    static public void load(int page,String fromDate,String toDate,String searchText)
    {
        response_data.setValue(null);

        String current_time= AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));

        String current_timezone= AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        GetDataService api = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // The argument order matters: page, fromDate, warehouse id, toDate, searchText, then
        // headers, time and timezone. The warehouse id sits between the two dates.
        Call<InvoicesResponse> call = api.get_invoices(page,fromDate,Admin.last_warehouse_id,toDate,searchText,Admin.headers,current_time,current_timezone);
        call.enqueue(new Callback<InvoicesResponse>() {

            @Override
            public void onResponse(Call<InvoicesResponse> call, Response<InvoicesResponse> response) {



                try {
                    // The page stays in response_data after it is delivered; only the next load,
                    // or null after an error, replaces it.
                    response_data.setValue(response.body());
                }
                catch (Exception e) {
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(),e+"");
                    response_data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<InvoicesResponse> call, Throwable t) {

                // Failures are logged and leave null, so a failed page and an empty state look the
                // same to observers.
                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(),t+"");
                response_data.setValue(null);
            }

        });
    }
}
