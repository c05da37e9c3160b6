/*
 * Fetches a page of scanned products from the backend and hands the parsed ProductsResponse to
 * observers through the shared static response_data LiveData. load first clears that LiveData. It
 * then builds a Retrofit call carrying the paging value, the encrypted search text, the encrypted
 * last warehouse id, Admin.headers, and the encrypted current time and time-zone id. The call is
 * enqueued, and its callback publishes the body and then null straight away.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.ProductsResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelScannedProduct {
    /**
     * One LiveData shared by every caller. Null means there is no result to act on, so observers
     * must skip null values.
     */
    public static MutableLiveData<ProductsResponse> response_data = new MutableLiveData<>();
    public static void load(int load_more,String search)
    {
        // setValue must run on the main thread, so load must be called from it. Clearing first
        // drops any result left from an earlier call.
        response_data.setValue(null);
        String dateTimeInFormat = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        // A time-zone id such as Europe/Berlin, sent encrypted next to the hh:mm time from the
        // line above.
        String time_zone =  AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        // Each call to load starts a new request, since nothing guards against overlap. Results
        // from overlapping calls arrive in whatever order the responses complete.
        Call<ProductsResponse> call = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class).get_scanned_products(load_more, AppSyncEncryptDecrypt.Encrypt(search), AppSyncEncryptDecrypt.Encrypt(Admin.last_warehouse_id),Admin.headers,dateTimeInFormat,time_zone);
        call.enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                try {
                    Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(), ""+response.raw().request().url());
                    Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(), "search: "+search);
                    // Setting the body and then null turns the result into a one-shot event.
                    // Observers active now receive the body, and anyone who subscribes later sees
                    // only null. For a non-2xx status Retrofit's body() is null, so observers get
                    // null in that case too.
                    response_data.setValue(response.body());
                    response_data.setValue(null);
                } catch (Exception e) {
                    Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(), ""+e);
                    response_data.setValue(null);
                }
            }
            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(), ""+t);
                response_data.setValue(null);
            }
        });
    }
}
