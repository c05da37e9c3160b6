/*
 * Asks the server to remove the transactions that belong to a set of deleted products in the
 * current warehouse, and reports the JSON reply on the static response_data. load clears the
 * LiveData, encrypts the product ids, the warehouse id, the time and the time zone, and enqueues
 * the call. A successful reply is published and then immediately replaced by null. Only observers
 * that are active at that moment see the result.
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

import org.jetbrains.annotations.NotNull;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class ModelRemoveTransactionsOfDeletedProducts {

    /**
     * After delivery and after any failure, the held value is null, so late observers never see an
     * earlier removal result.
     */
    public static MutableLiveData<JsonObject> response_data = new MutableLiveData<>();

    public static void load(String product_ids) {
        response_data.setValue(null);
        String string_time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String string_tzone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        GetDataService apiService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // product_ids is encrypted as one string exactly as the caller built it. The warehouse id
        // is read from Admin.last_warehouse_id at the time of the call.
        Call<JsonObject> call = apiService.remove_deleted_product_transactions(
                AppSyncEncryptDecrypt.Encrypt(product_ids),AppSyncEncryptDecrypt.Encrypt(Admin.last_warehouse_id)
                ,Admin.headers,string_time,string_tzone);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                try{
                    JsonObject data = response.body();
                    // Emitting the reply and then null makes the result a one-time event. For a
                    // non-2xx reply, body() is null and observers get only null.
                    response_data.setValue(data);
                    response_data.setValue(null);
                }catch (Exception e){
                    Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber(), ""+e);
                    response_data.setValue(null);
                }
            }
            @Override
            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable e) {
                Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber(), ""+e);
                response_data.setValue(null);
            }
        });
    }
}
