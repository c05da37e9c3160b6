/*
 * Fetches rack data for a given warehouse and publishes the parsed reply on the static
 * response_data. load clears the LiveData, encrypts the time and the time zone, and enqueues a
 * Retrofit call. onResponse keeps the body as the held value, while onFailure and the catch
 * publish null. load must run on the main thread.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.RacksDataResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class ModelRacks {

    /**
     * Null means no rack data yet, a failure, or a non-2xx reply. A delivered body stays held for
     * observers attached later.
     */
    public static MutableLiveData<RacksDataResponse> response_data = new MutableLiveData<>();

    public static void load(int update, String warehouse_id) {
        response_data.setValue(null);
        String string_time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String string_tzone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        GetDataService apiService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // warehouse_id comes from the caller and is sent as given. Several sibling models instead
        // encrypt Admin.last_warehouse_id.
        Call<RacksDataResponse> call = apiService.get_racks(update, warehouse_id, Admin.headers,string_time,string_tzone);
        call.enqueue(new Callback<RacksDataResponse>() {
            @Override
            public void onResponse(@NotNull Call<RacksDataResponse> call, @NotNull Response<RacksDataResponse> response) {
                try{
                    RacksDataResponse data = response.body();
                    // The body is not cleared after publishing, so repeated observation keeps
                    // yielding the same racks until the next load.
                    response_data.setValue(data);
                }catch (Exception e){
                    Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber(), ""+e);
                    response_data.setValue(null);
                }
            }
            @Override
            public void onFailure(@NotNull Call<RacksDataResponse> call, @NotNull Throwable e) {
                Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber(), ""+e);
                response_data.setValue(null);
            }
        });
    }
}
