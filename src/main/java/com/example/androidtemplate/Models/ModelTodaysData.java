/*
 * Fetches today's summary for the current warehouse through get_todays_data and publishes the
 * TodaysDataResponse in the static response_data holder. When Admin.isEmulator reports true, load
 * shows a toast and leaves the holder unchanged. Otherwise it clears the holder, and the callback
 * stores the body, or null on an error reply or failure.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.TodaysDataResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelTodaysData
{


	public static MutableLiveData<TodaysDataResponse> response_data = new MutableLiveData<>();

	
    /**
     * Must be called on the main thread because setValue is used directly.
     */
    public static void load(Context context)
	{
        if (Admin.isEmulator(context))
        {
            AppSyncToast.showToast(context,"Device not trusted");
            return;
        }

		String token_set = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
		String token_tmz = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
		// Cleared only after the device check, so a rejected call leaves the previous value in
		// place.
		response_data.setValue(null);
		GetDataService service = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
		// The date comes from AppSyncCurrentDate.getDate() when load runs; it and
		// Admin.last_warehouse_id are both passed through Encrypt.
		Call<TodaysDataResponse> call = service.get_todays_data(AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDate()),AppSyncEncryptDecrypt.Encrypt(Admin.last_warehouse_id), Admin.headers,token_set,token_tmz);

		call.enqueue(new Callback<TodaysDataResponse>() {
			@Override
			public void onResponse(Call<TodaysDataResponse> call, Response<TodaysDataResponse> res)
			{
				try
				{
					// A non-2xx reply has a null body, so observers get null here too.
					response_data.setValue(res.body());
				}
				catch (Exception e)
				{
					Log.wtf("Hulk-"+this.getClass().getName()+"-"+ Admin.getLineNumber(),e+"");
					response_data.setValue(null);
				}

			}
			@Override
			public void onFailure(Call<TodaysDataResponse> call, Throwable t)
			{
				Log.wtf("Hulk-"+this.getClass().getName()+"-"+ Admin.getLineNumber(),t+"");
				response_data.setValue(null);
			}
		});
		
	}
	
}
