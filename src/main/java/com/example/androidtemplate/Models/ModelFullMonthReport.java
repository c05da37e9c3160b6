/*
 * Fetches a dated transactions report for the current warehouse and publishes the parsed
 * DateReportResponse through the static response_data. load clears the field, prepares encrypted
 * time and timezone values, and enqueues get_date_transactions_report with Admin.headers. The
 * callback publishes the body and then null, or null alone on an exception or a failed call.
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

public class ModelFullMonthReport {
    public static MutableLiveData<DateReportResponse> response_data = new MutableLiveData<>();

    static public void load(String date)
    {
        response_data.setValue(null);


        String current_time= AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));

        String current_timezone= AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        GetDataService api = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // The warehouse id is encrypted here while the date is passed as given. The order is
        // warehouse id first, then date.
        Call<DateReportResponse> call = api.get_date_transactions_report(AppSyncEncryptDecrypt.Encrypt(Admin.last_warehouse_id),date, Admin.headers,current_time,current_timezone);
        call.enqueue(new Callback<DateReportResponse>() {


            @Override
            public void onResponse(Call<DateReportResponse> call, Response<DateReportResponse> response) {


                try {

                    // A null body, as for an HTTP error code, is published the same way as a
                    // parsed report, so observers must handle null here too.
                    response_data.setValue(response.body());
                    response_data.setValue(null);

                }
                catch (Exception e) {

                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(),e+"");
                    response_data.setValue(null);

                }

            }

            @Override
            public void onFailure(Call<DateReportResponse> call, Throwable t) {

                // Network and conversion failures are logged under a tag built from the class name
                // and Admin.getLineNumber(), and then observers get null.
                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(),t+"");
                response_data.setValue(null);
            }

        });
    }
}
