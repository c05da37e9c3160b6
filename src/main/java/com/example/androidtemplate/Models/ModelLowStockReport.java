/*
 * Loads the low-stock report identified by report_id and publishes it through a static LiveData.
 * load clears the value, then encrypts the report ID, the current hh:mm time and the default time
 * zone ID. It enqueues the Retrofit call, whose callback hands the body to observers and then
 * resets the value to null.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.LowStockProductReportResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelLowStockReport
{

    /**
     * Null means no result is held. It is set when a load starts, after each delivered body, and
     * on every failure.
     */
    public static MutableLiveData<LowStockProductReportResponse> response_data = new MutableLiveData<>();

    public static void load(String report_id)
    {

        response_data.setValue(null);

        String time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String timezone=TimeZone.getDefault().getID();
        time= AppSyncEncryptDecrypt.Encrypt(time);
        timezone=AppSyncEncryptDecrypt.Encrypt(timezone);

        GetDataService getDataService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // Admin.headers is passed unchanged, while the report ID, time and time zone go out
        // encrypted.
        Call<LowStockProductReportResponse> call =  getDataService.low_stock_report(AppSyncEncryptDecrypt.Encrypt(report_id), Admin.headers,time,timezone);
        call.enqueue(new Callback<LowStockProductReportResponse>() {
            @Override
            public void onResponse(Call<LowStockProductReportResponse> call, Response<LowStockProductReportResponse> response) {
                // body() is null when the server answers with a non-2xx code, so that case reaches
                // observers as null without entering the catch.
                try
                {

                    // The body is handed to setValue first and null right after it. Null is therefore the
                    // last value handed over on every path, and reordering these two calls changes
                    // that.
                    response_data.setValue(response.body());
                    response_data.setValue(null);
                }
                catch (Exception e)
                {
                    Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(),""+e);
                    response_data.setValue(null);
                }

            }

            @Override
            public void onFailure(Call<LowStockProductReportResponse> call, Throwable t)
            {
                // Network and conversion failures end here, leaving the LiveData at null, the same
                // value set when load began.
                Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(),""+t);
                response_data.setValue(null);
            }
        });

    }

}
