package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.t_2;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.WaarehouseResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import k3.b_2;
import k3.d_2;
import k3.u_2;

/**
 * Fetches one page of warehouses filtered by category, search and bulk. The result stays in
 * response_data; the other models here follow it with null right away.
 */
public class ModelAssignedWarehouses {

    public static t_2<WaarehouseResponse> response_data = new t_2<>();
    public static void load(Context context, int page,String category,String search,String bulk)
    {
        if (Admin.isEmulator(context)) {
            AppSyncToast.showToast(context, "Device not trusted");
            return;
        }


        // Cleared before dispatch, so a reader sees null while the request is out.
        response_data.o(null);
        String tm = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String time = AppSyncEncryptDecrypt.Encrypt(tm);

        String st = TimeZone.getDefault().getID();
        String timezone = AppSyncEncryptDecrypt.Encrypt(st);

        GetDataService service = RetrofitClientInstanceGson.getRetrofitInstance().b(GetDataService.class);
        b_2<WaarehouseResponse> call = service.get_warehouses(page,
                category,
                search,
                bulk

                ,Admin.headers,
                time,
                timezone);
        call.c(new d_2<WaarehouseResponse>() {
            @Override
            public void onResponse(b_2<WaarehouseResponse> call, u_2<WaarehouseResponse> response) {
                try {

                    // Whatever the response yields is stored, null included. So null can mean
                    // either an empty result or a failure.
                    response_data.o(response.a());
                } catch (Exception e) {
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                    response_data.o(null);
                }
            }

            @Override
            public void onFailure(b_2<WaarehouseResponse> call, Throwable t) {
                Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                response_data.o(null);
            }
        });
    }
}
