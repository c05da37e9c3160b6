/*
 * Requests one page of warehouses filtered by category, search text and bulk flag, and publishes
 * the parsed WaarehouseResponse through a static LiveData. load does nothing on an emulator except
 * show a toast. Otherwise it clears the holder and sends the paged request with the shared Admin
 * headers and encrypted time and timezone values.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.WaarehouseResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelAssignedWarehouses {

    /**
     * Holds the last page received until the next load clears it; it is null while loading, after
     * a failure, or when the reply had no body.
     */
    public static MutableLiveData<WaarehouseResponse> response_data = new MutableLiveData<>();
    public static void load(Context context, int page,String category,String search,String bulk)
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
        // Each call replaces the holder's value instead of appending to it, so a caller paging
        // through results has to keep earlier pages itself.
        Call<WaarehouseResponse> call = service.get_warehouses(page,
                category,
                search,
                bulk

                ,Admin.headers,
                time,
                timezone);
        call.enqueue(new Callback<WaarehouseResponse>() {
            @Override
            public void onResponse(Call<WaarehouseResponse> call, Response<WaarehouseResponse> response) {
                try {

                    // A non-2xx reply has a null body, so this posts null just as onFailure does;
                    // the value is left in place for observers that attach later.
                    response_data.setValue(response.body());
                } catch (Exception e) {
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                    response_data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<WaarehouseResponse> call, Throwable t) {
                Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                response_data.setValue(null);
            }
        });
    }
}
