/*
 * Fetches products that match a keyword in the current warehouse and exposes the reply through the
 * static response_data. load resets the LiveData to null and encrypts the time, the time zone and
 * Admin.last_warehouse_id, then enqueues a Retrofit call. onResponse publishes the body and keeps
 * it as the held value. onFailure and the catch publish null.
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

import org.jetbrains.annotations.NotNull;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class ModelProductsForReport {

    /**
     * This is a separate LiveData from ModelProducts.response_data, so loads made here and product
     * loads made there do not overwrite each other's results.
     */
    public static MutableLiveData<ProductsResponse> response_data = new MutableLiveData<>();

    public static void load(int update, String keyword) {
        // The reset signals observers that a new load has started. Like every setValue in this
        // class, it requires the main thread.
        response_data.setValue(null);
        String string_time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String string_tzone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        GetDataService apiService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        Call<ProductsResponse> call = apiService.get_products_for_report(update, keyword,
                AppSyncEncryptDecrypt.Encrypt(Admin.last_warehouse_id),
                Admin.headers,string_time,string_tzone
        );
        call.enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(@NotNull Call<ProductsResponse> call,
                                   @NotNull Response<ProductsResponse> response) {
                try{
                    ProductsResponse data = response.body();
                    response_data.setValue(data);
                }catch (Exception e){
                    // The tag names the anonymous callback class, for example
                    // Hulk-com.example.androidtemplate.Models.ModelProductsForReport$1- followed
                    // by whatever Admin.getLineNumber() returns.
                    Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber(), ""+e);
                    response_data.setValue(null);
                }
            }
            @Override
            public void onFailure(@NotNull Call<ProductsResponse> call, @NotNull Throwable e) {
                Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber(), ""+e);
                response_data.setValue(null);
            }
        });
    }
}
