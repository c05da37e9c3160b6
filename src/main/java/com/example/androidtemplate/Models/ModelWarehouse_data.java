package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.t_2;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.WarehouseDataResponseItem;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.ArrayList;
import java.util.TimeZone;

import k3.b_2;
import k3.d_2;
import k3.u_2;

/**
 * Has no in-flight guard. Every load starts a new request, and the callback that runs last decides
 * the final value.
 */
public class ModelWarehouse_data {
    public static t_2<ArrayList<WarehouseDataResponseItem>> response_data = new t_2<>();
    public static void load(){
        // Cleared before sending. Failure and a thrown exception also end with null, so null alone
        // does not tell waiting apart from failure.
        response_data.o(null);
        String send_time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String send_tz = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        RetrofitClientInstanceGson.getRetrofitInstance().b(GetDataService.class).get_warehouse_data(Admin.headers, send_time,send_tz).c(new d_2<ArrayList<WarehouseDataResponseItem>>(){
            @Override
            public void onResponse(b_2<ArrayList<WarehouseDataResponseItem>> call, u_2<ArrayList<WarehouseDataResponseItem>> response) {

                try {
                    response_data.o(response.a());
                } catch (Exception ex) {
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), ex + "");
                    response_data.o(null);
                }

            }

            @Override
            public void onFailure(b_2<ArrayList<WarehouseDataResponseItem>> call, Throwable t) {
                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), t + "");
                response_data.o(null);

            }
        });
    }
}
