/*
 * Loads products filtered by category, keyword and the current warehouse, and delivers the parsed
 * reply through the static response_data. If Admin.isEmulator reports true, load shows a toast and
 * returns: response_data is not touched and no request is sent. Otherwise it clears the LiveData,
 * encrypts the time and the time zone, and reads two values from Admin.tinyDB. It then enqueues an
 * asynchronous Retrofit call whose callback publishes either the body or null.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.ProductsResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class ModelProducts {

    /**
     * Unlike several sibling models, a delivered body stays in place after it is set, so an
     * observer attached later still receives the last product list.
     */
    public static MutableLiveData<ProductsResponse> response_data = new MutableLiveData<>();
    
    public static void load(Context appContext,int update, String category_lock, String category_name, String keyword) {
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext,"Device not trusted");
            return;
        }
        
        response_data.setValue(null);
        String string_time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String string_tzone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        GetDataService apiService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // Two category values go out together: the category_lock argument and the value stored
        // under the same key in Admin.tinyDB. Only category_name and the warehouse id are
        // encrypted here. The keyword and the search_assist value are sent as they are.
        Call<ProductsResponse> call = apiService.get_products(
                update,
                category_lock,
                AppSyncEncryptDecrypt.Encrypt(category_name),
                keyword,
                Admin.tinyDB.getString("search_assist"),
                Admin.tinyDB.getString("category_lock"),
                AppSyncEncryptDecrypt.Encrypt(Admin.last_warehouse_id),
                Admin.headers,string_time,string_tzone);
        call.enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(@NotNull Call<ProductsResponse> call,
                                   @NotNull Response<ProductsResponse> response) {
                try{
                    // body() is null for a non-2xx reply, so that outcome also reaches observers
                    // as null without entering the catch.
                    ProductsResponse data = response.body();
                    response_data.setValue(data);
                }catch (Exception e){
                    Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber()
                            , ""+e);
                    response_data.setValue(null);
                }
            }
            @Override
            public void onFailure(@NotNull Call<ProductsResponse> call, @NotNull Throwable e) {
                Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber()
                        , ""+e);
                response_data.setValue(null);
            }
        });
    }
}
