/*
 * Fetches one page of low-stock products for the warehouse in Admin.last_warehouse_id and
 * publishes the result through a static LiveData. load clears the LiveData, encrypts the current
 * hh:mm time and the device time zone ID, and enqueues the Retrofit request. The callback then
 * publishes the body, or null on any error.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.LowStockResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelLowStockProducts
{

    /**
     * Shared by every caller; null is set both when a load starts and on any failure, so this
     * value alone cannot tell the two apart.
     */
    public static MutableLiveData<LowStockResponse> response_data = new MutableLiveData<>();

    public static void load(int page,String search)
    {

        // Clears the previous page before the new request. LiveData.setValue requires the main
        // thread, so load must be called from it.
        response_data.setValue(null);

        String time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String timezone=TimeZone.getDefault().getID();
        time= AppSyncEncryptDecrypt.Encrypt(time);
        timezone=AppSyncEncryptDecrypt.Encrypt(timezone);

        GetDataService getDataService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // The warehouse ID is encrypted like the time and time zone; page and search are sent as
        // given.
        Call<LowStockResponse> call =  getDataService.get_low_stock_products(page,search, AppSyncEncryptDecrypt.Encrypt(Admin.last_warehouse_id), Admin.headers,time,timezone);
        call.enqueue(new Callback<LowStockResponse>() {
            @Override
            public void onResponse(Call<LowStockResponse> call, Response<LowStockResponse> response) {
                try
                {

                    // Retrofit returns a null body() for a non-2xx reply, so an HTTP error also
                    // publishes null here without entering the catch.
                    response_data.setValue(response.body());
                }
                catch (Exception e)
                {
                    Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(),""+e);
                    response_data.setValue(null);
                }

            }

            @Override
            public void onFailure(Call<LowStockResponse> call, Throwable t)
            {
                Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(),""+t);
                response_data.setValue(null);
            }
        });

    }

}
