/*
 * Fetches the categories for a group and a display string, and publishes the typed Retrofit body
 * on the public static response_data. There is no single-flight guard: each load() clears the
 * value and enqueues a new request, and whichever reply arrives last sets the final value.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.CategoriesResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelCategories {

    public static MutableLiveData<CategoriesResponse> response_data = new MutableLiveData<CategoriesResponse>();

    /**
     * This must be called on the main thread, because LiveData.setValue throws on any other
     * thread.
     */
    public static void load(int group, String display_string) {

        response_data.setValue(null);

        String sr=AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String zn=AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        // The encrypted time and zone are sent as separate arguments next to Admin.headers, not
        // inside the header map.
        Call<CategoriesResponse> call = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class).get_categories(group,display_string, Admin.headers,sr,zn);
        call.enqueue(new Callback<CategoriesResponse>() {


            @Override

            public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {


                try {


                    // body() is null for a non-2xx reply, so an HTTP error reaches observers as
                    // null, the same as a failure; a successful body stays as the current value.
                    response_data.setValue(response.body());

                } catch (Exception e) {

                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), e + "");

                    response_data.setValue(null);


                }

            }

            @Override

            public void onFailure(Call<CategoriesResponse> call, Throwable t) {
                // getClass() here names the anonymous Callback, so the log tag ends in "$1"
                // followed by the line number.
                Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), t + "");

                response_data.setValue(null);

            }

        });
    }


}
