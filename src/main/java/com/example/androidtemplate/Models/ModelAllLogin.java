/*
 * Fetches the full list of login records and publishes it through a static LiveData. load does
 * nothing on an emulator except show a toast. Otherwise it sets the holder to null as a loading
 * marker and sends the request with the shared Admin headers and encrypted time and timezone
 * values. A reply with entries is posted as it is, an empty reply becomes a new empty list, and
 * any error or failure posts null.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.LoginsResponseItem;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.ArrayList;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelAllLogin {

    /**
     * Null means loading or failed, while an empty list means the server answered with no entries;
     * the value is not reset after delivery, so new observers receive the last list.
     */
    public static MutableLiveData<ArrayList<LoginsResponseItem>> response_data = new MutableLiveData<>();
    public static void load(Context context)
    {
        if (Admin.isEmulator(context)) {
            AppSyncToast.showToast(context, "Device not trusted");
            return;
        }


        response_data.setValue(null);
        String tm = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String time = AppSyncEncryptDecrypt.Encrypt(tm);

        String st = TimeZone.getDefault().getID();
        String timezone = AppSyncEncryptDecrypt.Encrypt(st);

        GetDataService service = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        Call<ArrayList<LoginsResponseItem>> call = service.get_all_login(
                Admin.headers,
                time,
                timezone);
        call.enqueue(new Callback<ArrayList<LoginsResponseItem>>() {
            @Override
            public void onResponse(Call<ArrayList<LoginsResponseItem>> call, Response<ArrayList<LoginsResponseItem>> response) {
                try {
                    // Logs the request URL at WTF level for every reply, successful or not.
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + response.raw().request().url());
                    // A null body, which Retrofit gives for a non-2xx reply, throws here and lands
                    // in the catch, which posts null.
                    if(response.body().size()>0){
                        response_data.setValue(response.body());
                    }
                    else{
                        response_data.setValue(new ArrayList<>());
                    }


                } catch (Exception e) {
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                    response_data.setValue(null);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<LoginsResponseItem>> call, Throwable t) {
                Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                response_data.setValue(null);
            }
        });
    }
}
