/*
 * Fetches product groups from the server and hands the result to observers of the static
 * response_data. load clears the LiveData, encrypts the current time and the device time zone, and
 * enqueues an asynchronous Retrofit call. onResponse publishes the parsed body and then clears it
 * again, while onFailure and the catch only publish null. load must be called on the main thread
 * because it calls setValue directly.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.ProductGroupsResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class ModelProductGroups {

    /**
     * Shared by every caller of load. It holds null before a reply arrives, right after a reply is
     * delivered, and after any failure, so observers must skip null values.
     */
    public static MutableLiveData<ProductGroupsResponse> response_data = new MutableLiveData<>();

    public static void load(int update, String category_lock) {
        response_data.setValue(null);
        String string_time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String string_tzone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        GetDataService apiService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        Call<ProductGroupsResponse> call = apiService.get_product_groups(update,category_lock, Admin.headers,string_time,string_tzone);
        call.enqueue(new Callback<ProductGroupsResponse>() {
            @Override
            public void onResponse(@NotNull Call<ProductGroupsResponse> call, @NotNull Response<ProductGroupsResponse> response) {
                try{
                    ProductGroupsResponse data = response.body();
                    // The body is published and then replaced by null. Observers that are active
                    // at that moment get each result once, and an observer attached later sees
                    // null rather than an old list. For a non-2xx reply Retrofit's body() is null,
                    // so that case also reaches observers as null.
                    response_data.setValue(data);
                    response_data.setValue(null);
                }catch (Exception e){
                    Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber(), ""+e);
                    response_data.setValue(null);
                }
            }
            @Override
            public void onFailure(@NotNull Call<ProductGroupsResponse> call, @NotNull Throwable e) {
                Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber(), ""+e);
                response_data.setValue(null);
            }
        });
    }
}
