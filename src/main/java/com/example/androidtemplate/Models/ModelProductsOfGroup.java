/*
 * Fetches the products that belong to one product group in the current warehouse and publishes the
 * reply on the static response_data. load clears the LiveData, encrypts the group code, the
 * warehouse id, the time and the time zone, and enqueues a Retrofit call. A successful reply is
 * published and then immediately replaced by null. Because of this, only observers that are active
 * at delivery see the data, and the held value always settles back to null.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.ProductsOfGroupResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class ModelProductsOfGroup {

    /**
     * Observers should treat null as "nothing to show". That covers the reset at the start of
     * load, the clear after delivery, and failures alike.
     */
    public static MutableLiveData<ProductsOfGroupResponse> response_data = new MutableLiveData<>();

    public static void load(String product_group_code, int update, String category_lock) {
        response_data.setValue(null);
        String string_time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String string_tzone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        GetDataService apiService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // product_group_code and Admin.last_warehouse_id go through Encrypt. The update flag and
        // category_lock are passed as they are.
        Call<ProductsOfGroupResponse> call = apiService.get_products_of_group(
                AppSyncEncryptDecrypt.Encrypt(product_group_code),
                update,
                category_lock,
                AppSyncEncryptDecrypt.Encrypt(Admin.last_warehouse_id),
                Admin.headers,string_time,string_tzone);
        call.enqueue(new Callback<ProductsOfGroupResponse>() {
            @Override
            public void onResponse(@NotNull Call<ProductsOfGroupResponse> call,
                                   @NotNull Response<ProductsOfGroupResponse> response) {
                try{
                    ProductsOfGroupResponse data = response.body();
                    // Emitting the body and then null makes each reply a one-time event. A screen
                    // that starts observing after this point does not get the previous group's
                    // products.
                    response_data.setValue(data);
                    response_data.setValue(null);
                }catch (Exception e){
                    Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber()
                            , ""+e);
                    // The catch and onFailure both leave null, the same value the success path
                    // ends with. Observers therefore can't tell a failure from an already consumed
                    // reply by the held value alone.
                    response_data.setValue(null);
                }
            }
            @Override
            public void onFailure(@NotNull Call<ProductsOfGroupResponse> call, @NotNull Throwable e) {
                Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber()
                        , ""+e);
                response_data.setValue(null);
            }
        });
    }
}
