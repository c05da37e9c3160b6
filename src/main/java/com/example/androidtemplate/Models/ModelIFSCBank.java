/*
 * Requests bank details through the Retrofit instance from RetrofitClientInstanceRazorpay and
 * publishes the body as a plain String through the static response_data. get_bank_details is
 * called with no arguments. The callback logs the URL that was requested, publishes the body, then
 * resets the field to null. On failure it only logs and publishes null.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceRazorpay;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelIFSCBank {
    public static MutableLiveData<String> response_data = new MutableLiveData<>();

    static public void load()
    {
        response_data.setValue(null);


        String current_time= AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));

        String current_timezone= AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        GetDataService api = RetrofitClientInstanceRazorpay.getRetrofitInstance().create(GetDataService.class);
        Call<String> call = api.get_bank_details();
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {

                    // The URL comes from the raw OkHttp response, so it is the request that
                    // finally produced this reply.
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(),response.raw().request().url()+"");
                    // The String body is seen once by active observers and then replaced with
                    // null.
                    response_data.setValue(response.body());
                    response_data.setValue(null);
                }
                catch (Exception e) {
                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(),e+"");
                    response_data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(),t+"");
                response_data.setValue(null);
            }

        });
    }
}
