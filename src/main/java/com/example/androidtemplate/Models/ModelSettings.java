/*
 * Loads the settings of one group through GetDataService.get_settings for the stored user and
 * role, and hands them to observers of the static response_data holder. load returns early with a
 * toast when Admin.isEmulator reports true. Otherwise it clears the holder and enqueues the
 * request, and the callback sets the body, or null on an error reply or failure.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.SettingsResponseItem;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.ArrayList;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelSettings
{


	public static MutableLiveData<ArrayList<SettingsResponseItem>> response_data = new MutableLiveData<>();

	
    /**
     * Must run on the main thread because setValue is called directly. group_name and the userid
     * and role read from Admin.tinyDB are each passed through AppSyncEncryptDecrypt.Encrypt.
     */
    public static void load(Context context, String group_name)
	{
        if (Admin.isEmulator(context))
        {
            AppSyncToast.showToast(context,"Device not trusted");
            return;
        }

		// The tokens encrypt the current 12-hour hour and minutes and the device time-zone ID.
		String token_set = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
		String token_tmz = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
		// Cleared only after the device check, so a rejected call leaves the previous value in
		// place.
		response_data.setValue(null);
		GetDataService service = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
		Call<ArrayList<SettingsResponseItem>> call = service.get_settings(AppSyncEncryptDecrypt.Encrypt(group_name),AppSyncEncryptDecrypt.Encrypt(Admin.tinyDB.getString("userid")), AppSyncEncryptDecrypt.Encrypt(Admin.tinyDB.getString("role")), Admin.headers,token_set,token_tmz);

		call.enqueue(new Callback<ArrayList<SettingsResponseItem>>() {
			@Override
			public void onResponse(Call<ArrayList<SettingsResponseItem>> call, Response<ArrayList<SettingsResponseItem>> res)
			{
				try
				{
					// For a non-2xx reply the body is null, so observers get null here as well.
					response_data.setValue(res.body());
					// setValue receives the body and then null, in that order, so the holder ends every
					// response at null.
					response_data.setValue(null);
				}
				catch (Exception e)
				{
					Log.wtf("Hulk-"+this.getClass().getName()+"-"+ Admin.getLineNumber(),e+"");
					response_data.setValue(null);
				}

			}
			@Override
			public void onFailure(Call<ArrayList<SettingsResponseItem>> call, Throwable t)
			{
				// The tag is built from the anonymous Callback class name, not from ModelSettings.
				Log.wtf("Hulk-"+this.getClass().getName()+"-"+ Admin.getLineNumber(),t+"");
				response_data.setValue(null);
			}
		});
		
	}
	
}
