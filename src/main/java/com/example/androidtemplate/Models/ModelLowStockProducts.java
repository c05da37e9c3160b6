package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.t_2;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.LowStockResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import k3.b_2;
import k3.d_2;
import k3.u_2;

/**
 * Holds the latest low-stock product list for one page and search text. The field is static, so
 * every caller shares it.
 */
public class ModelLowStockProducts
{

    public static t_2<LowStockResponse> response_data = new t_2<>();

    /**
     * Starts an asynchronous request. A second call before the first returns is not held back, so
     * responses can arrive in either order.
     */
    public static void load(int page,String search)
    {

        // Set to null before the request starts. Both callbacks also end with null on any error.
        response_data.o(null);

        String time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String timezone=TimeZone.getDefault().getID();
        // The time and zone ID are encrypted, as is the warehouse ID below. Page and search are
        // sent as given.
        time= AppSyncEncryptDecrypt.Encrypt(time);
        timezone=AppSyncEncryptDecrypt.Encrypt(timezone);

        GetDataService getDataService = RetrofitClientInstanceGson.getRetrofitInstance().b(GetDataService.class);
        b_2<LowStockResponse> call =  getDataService.get_low_stock_products(page,search, AppSyncEncryptDecrypt.Encrypt(Admin.last_warehouse_id), Admin.headers,time,timezone);
        call.c(new d_2<LowStockResponse>() {
            @Override
            public void onResponse(b_2<LowStockResponse> call, u_2<LowStockResponse> response) {
                try
                {

                    response_data.o(response.a());
                }
                catch (Exception e)
                {
                    Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(),""+e);
                    response_data.o(null);
                }

            }

            @Override
            public void onFailure(b_2<LowStockResponse> call, Throwable t)
            {
                Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(),""+t);
                response_data.o(null);
            }
        });

    }

}
