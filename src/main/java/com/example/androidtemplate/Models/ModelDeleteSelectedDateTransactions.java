/*
 * Sends a request that deletes the transactions of a given date for the warehouse in
 * Admin.last_warehouse_id, and passes the raw JSON reply to observers of the static response_data.
 * load resets the field, encrypts the current hh:mm time and the default timezone ID, and enqueues
 * the call with Admin.headers. There is no in-flight guard, so every call sends its own request.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelDeleteSelectedDateTransactions {
    public static MutableLiveData<JsonObject> response_data = new MutableLiveData<>();

    static public void load(String date)
    {
        response_data.setValue(null);


        // The local time and the timezone ID go with every request, each passed through
        // AppSyncEncryptDecrypt.Encrypt first.
        String current_time= AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));

        String current_timezone= AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        GetDataService api = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        Call<JsonObject> call = api.delete_selected_date_transactions(date,Admin.last_warehouse_id,Admin.headers,current_time,current_timezone);
        call.enqueue(new Callback<JsonObject>() {


            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {

                      // The body is published and then null: only observers active during this
                      // callback see the reply, and the field is left at null.
                      response_data.setValue(response.body());
                      response_data.setValue(null);

                }
                catch (Exception e) {

                    Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(),e+"");
                    response_data.setValue(null);

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // A failure publishes null, the same value that a reset or an already-delivered
                // reply leaves behind.
                Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(),t+"");
                response_data.setValue(null);
            }

        });
    }
}
