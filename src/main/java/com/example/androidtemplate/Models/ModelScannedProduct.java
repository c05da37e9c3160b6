package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.t_2;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.ProductsResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import k3.b_2;
import k3.d_2;
import k3.u_2;

/**
 * Holds the latest scanned-products result. Unlike the other models here, there is no emulator
 * check and no in-flight guard, so overlapping loads each start their own request.
 */
public class ModelScannedProduct {
    public static t_2<ProductsResponse> response_data = new t_2<>();
    public static void load(int load_more,String search)
    {
        // Cleared first, so a reader sees null until this request's body arrives.
        response_data.o(null);
        String dateTimeInFormat = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String time_zone =  AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        // The search text and warehouse id are encrypted before sending; load_more is sent as a
        // plain int.
        b_2<ProductsResponse> call = RetrofitClientInstanceGson.getRetrofitInstance().b(GetDataService.class).get_scanned_products(load_more, AppSyncEncryptDecrypt.Encrypt(search), AppSyncEncryptDecrypt.Encrypt(Admin.last_warehouse_id),Admin.headers,dateTimeInFormat,time_zone);
        call.c(new d_2<ProductsResponse>() {
            @Override
            public void onResponse(b_2<ProductsResponse> call, u_2<ProductsResponse> response) {
                try {
                    Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(), ""+response.f().L().j());
                    Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(), "search: "+search);
                    response_data.o(response.a());
                    // Null follows the body at once, so every path ends with response_data at
                    // null.
                    response_data.o(null);
                } catch (Exception e) {
                    Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(), ""+e);
                    response_data.o(null);
                }
            }
            @Override
            public void onFailure(b_2<ProductsResponse> call, Throwable t) {
                Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(), ""+t);
                response_data.o(null);
            }
        });
    }
}
