package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.t_2;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.LowStockProductReportResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import k3.b_2;
import k3.d_2;
import k3.u_2;

/**
 * Holds the result of one low-stock report lookup by report ID, in a static field shared by every
 * caller.
 */
public class ModelLowStockReport
{

    public static t_2<LowStockProductReportResponse> response_data = new t_2<>();

    /**
     * Nothing stops overlapping calls, so whichever callback runs last decides what is left.
     */
    public static void load(String report_id)
    {

        response_data.o(null);

        String time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String timezone=TimeZone.getDefault().getID();
        time= AppSyncEncryptDecrypt.Encrypt(time);
        timezone=AppSyncEncryptDecrypt.Encrypt(timezone);

        GetDataService getDataService = RetrofitClientInstanceGson.getRetrofitInstance().b(GetDataService.class);
        // The report ID is encrypted before sending, like the time and time zone.
        b_2<LowStockProductReportResponse> call =  getDataService.low_stock_report(AppSyncEncryptDecrypt.Encrypt(report_id), Admin.headers,time,timezone);
        call.c(new d_2<LowStockProductReportResponse>() {
            @Override
            public void onResponse(b_2<LowStockProductReportResponse> call, u_2<LowStockProductReportResponse> response) {
                try
                {

                    // The body is handed to o first and null right after it. Null is therefore the
                    // last value handed over on every path, and reordering these two calls changes
                    // that.
                    response_data.o(response.a());
                    response_data.o(null);
                }
                catch (Exception e)
                {
                    Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(),""+e);
                    response_data.o(null);
                }

            }

            @Override
            public void onFailure(b_2<LowStockProductReportResponse> call, Throwable t)
            {
                Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(),""+t);
                response_data.o(null);
            }
        });

    }

}
