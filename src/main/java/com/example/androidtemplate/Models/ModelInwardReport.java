/*
 * Fetches an inward report for the warehouse in Admin.last_warehouse_id between two dates and
 * publishes the parsed DateReportResponse through the static response_data, the same response type
 * ModelFullMonthReport uses. load clears the field, prepares encrypted time and timezone values,
 * and enqueues get_inward_report with Admin.headers.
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

public class ModelInwardReport {
    public static MutableLiveData<DateReportResponse> response_data = new MutableLiveData<>();

    static public void load(String fromDate,String toDate)
    {
        response_data.setValue(null);

        String current_time= AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));

        String current_timezone= AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        GetDataService api = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // The warehouse id is passed unencrypted and comes first, followed by fromDate and toDate;
        // ModelFullMonthReport encrypts its id.
        Call<DateReportResponse> call = api.get_inward_report(Admin.last_warehouse_id,fromDate,toDate,Admin.headers,current_time,current_timezone);
        call.enqueue(new Callback<DateReportResponse>() {

            @Override
            public void onResponse(Call<DateReportResponse> call, Response<DateReportResponse> response) {

                try {
                    // Report then null: only observers active during this callback see the report,
                    // and afterwards the field holds null.
                    response_data.setValue(response.body());
                    response_data.setValue(null);

                }
                catch (Exception e)
                {
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(),e+"");
                    response_data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<DateReportResponse> call, Throwable t) {

                // Failures are logged under the class-name tag, and observers get null.
                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(),t+"");
                response_data.setValue(null);
            }

        });
    }
}
