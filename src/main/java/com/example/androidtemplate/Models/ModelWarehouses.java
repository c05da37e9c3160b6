/*
 * Loads one page of warehouses and publishes the parsed reply through the static response_data
 * holder, which is set to null when loading starts and stays null if the request fails. The page
 * number, search key, sort field and sort order are passed through unchanged, along with
 * Admin.headers and the encrypted time and time zone.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.WaarehouseResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelWarehouses {
    /**
     * Null while loading, after a failure, or after a non-2xx reply, because Retrofit's body() is
     * null when the response is unsuccessful.
     */
    public static MutableLiveData<WaarehouseResponse> response_data = new MutableLiveData<>();
    /**
     * Must be called on the main thread because it calls setValue. Overlapping calls are not
     * guarded, so a slow reply for an older page can overwrite a newer one.
     */
    public static void load(int page, String searchkey, String sortby, String sortorder){
        response_data.setValue(null);
        String send_time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String send_tz = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class).get_warehouses(page,searchkey,sortby,sortorder,Admin.headers, send_time,send_tz).enqueue(new Callback<WaarehouseResponse>(){
            @Override
            public void onResponse(Call<WaarehouseResponse> call, Response<WaarehouseResponse> response) {

                try {
                    response_data.setValue(response.body());
                } catch (Exception ex) {
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), ex + "");
                    response_data.setValue(null);
                }

            }

            @Override
            public void onFailure(Call<WaarehouseResponse> call, Throwable t) {
                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), t + "");
                // Any transport or parsing failure ends with null, just like a non-2xx reply, so
                // observers cannot tell the two apart.
                response_data.setValue(null);

            }
        });
    }
}
