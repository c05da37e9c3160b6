/*
 * Sends a query string and a data folder name, both encrypted, to the server, and publishes the
 * raw String reply on the static response_data. load clears the LiveData, builds the encrypted
 * time and time-zone values, and enqueues the call. The body is kept as the held value, and
 * failures publish null.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class ModelQuery {

    /**
     * The reply is a plain String with no parsing, so any interpretation is left to the observer.
     * Null means loading, failure or a non-2xx reply.
     */
    public static MutableLiveData<String> response_data = new MutableLiveData<>();

    public static void load(String query, String data_folder_name) {
        response_data.setValue(null);
        GetDataService apiService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        String string_time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String string_tzone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        // Both arguments are encrypted before sending, along with the shared Admin.headers and the
        // encrypted time and time-zone strings.
        Call<String> call = apiService.make_it_query(AppSyncEncryptDecrypt.Encrypt(query),
                AppSyncEncryptDecrypt.Encrypt(data_folder_name), Admin.headers,string_time,string_tzone);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                try{
                    String data = response.body();
                    // The received text stays as the held value, so an observer attached later
                    // still gets the last reply.
                    response_data.setValue(data);
                }catch (Exception e){
                    Log.wtf("Hulk-"+this.getClass().getSimpleName()+"-"+Admin.getLineNumber(), ""+e);
                    response_data.setValue(null);
                }
            }
            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable e) {
                Log.wtf("Hulk-"+this.getClass().getSimpleName()+"-"+Admin.getLineNumber(), ""+e);
                response_data.setValue(null);
            }
        });
    }
}
