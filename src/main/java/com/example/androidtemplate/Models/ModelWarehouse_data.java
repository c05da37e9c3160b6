/*
 * Fetches the warehouse data list and publishes it through the static response_data holder, which
 * load first sets to null so that observers can treat null as pending or failed. Each request
 * sends Admin.headers together with the encrypted current time in "hh:mm" form and the device's
 * time zone id.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.WarehouseDataResponseItem;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.ArrayList;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelWarehouse_data {
    /**
     * Null before a reply, after a failure, and after a non-2xx reply, since Retrofit's body() is
     * null for unsuccessful responses.
     */
    public static MutableLiveData<ArrayList<WarehouseDataResponseItem>> response_data = new MutableLiveData<>();
    /**
     * There is no guard against overlapping calls: each call enqueues its own request, and
     * whichever callback runs last sets the final value. The call must be made on the main thread
     * because it calls setValue.
     */
    public static void load(){
        response_data.setValue(null);
        String send_time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String send_tz = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class).get_warehouse_data(Admin.headers, send_time,send_tz).enqueue(new Callback<ArrayList<WarehouseDataResponseItem>>(){
            @Override
            public void onResponse(Call<ArrayList<WarehouseDataResponseItem>> call, Response<ArrayList<WarehouseDataResponseItem>> response) {

                try {
                    response_data.setValue(response.body());
                } catch (Exception ex) {
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), ex + "");
                    response_data.setValue(null);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<WarehouseDataResponseItem>> call, Throwable t) {
                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), t + "");
                // A network or conversion failure leaves observers with null, the same value they
                // saw while waiting.
                response_data.setValue(null);

            }
        });
    }
}
