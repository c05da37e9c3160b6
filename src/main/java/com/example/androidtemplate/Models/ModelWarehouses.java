package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.t_2;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.WaarehouseResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import k3.b_2;
import k3.d_2;
import k3.u_2;

/**
 * Each load sends a new request regardless of one still pending. The last callback to run decides
 * what response_data holds.
 */
public class ModelWarehouses {
    public static t_2<WaarehouseResponse> response_data = new t_2<>();
    public static void load(int page, String searchkey, String sortby, String sortorder){
        // Null before the request and null after a failure or exception, so the value cannot
        // distinguish the two.
        response_data.o(null);
        String send_time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String send_tz = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        RetrofitClientInstanceGson.getRetrofitInstance().b(GetDataService.class).get_warehouses(page,searchkey,sortby,sortorder,Admin.headers, send_time,send_tz).c(new d_2<WaarehouseResponse>(){
            @Override
            public void onResponse(b_2<WaarehouseResponse> call, u_2<WaarehouseResponse> response) {

                try {
                    response_data.o(response.a());
                } catch (Exception ex) {
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), ex + "");
                    response_data.o(null);
                }

            }

            @Override
            public void onFailure(b_2<WaarehouseResponse> call, Throwable t) {
                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), t + "");
                response_data.o(null);

            }
        });
    }
}
