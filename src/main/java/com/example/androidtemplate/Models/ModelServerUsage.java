/*
 * Fetches the server usage list through GetDataService.get_server_usage and publishes it in the
 * static response_data LiveData. load makes no device check and sends no parameters beyond
 * Admin.headers and the two encrypted time tokens. It clears the holder, then the callback sets
 * the list, an empty list, or null.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.ServerUsageResponseItem;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.ArrayList;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelServerUsage
{

	/**
	 * null means loading or failed, while an empty list means the server answered with no items.
	 */
	public static MutableLiveData<ArrayList<ServerUsageResponseItem>> response_data = new MutableLiveData<>();

	
    /**
     * Must be called on the main thread because setValue is used directly.
     */
    public static void load()
	{
		response_data.setValue(null);
		String token_set = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
		String token_tmz = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
		GetDataService service = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
		Call<ArrayList<ServerUsageResponseItem>> call = service.get_server_usage(Admin.headers,token_set,token_tmz);

		call.enqueue(new Callback<ArrayList<ServerUsageResponseItem>>() {
			@Override
			public void onResponse(Call<ArrayList<ServerUsageResponseItem>> call, Response<ArrayList<ServerUsageResponseItem>> res)
			{
				try
				{
					// A non-2xx reply has a null body, so size() throws and the catch stores null;
					// a body of 0 items is replaced by a new empty list, and one of 3 items is
					// stored as is.
					if (res.body().size() > 0)
					{
						response_data.setValue(res.body());
					}
					else
					{
						response_data.setValue(new ArrayList<>());
					}
				}
				catch (Exception e)
				{
					Log.wtf("Hulk-"+this.getClass().getName()+"-"+ Admin.getLineNumber(),e+"");
					response_data.setValue(null);
				}

			}
			@Override
			public void onFailure(Call<ArrayList<ServerUsageResponseItem>> call, Throwable t)
			{
				// A transport failure, such as no connection, gives null, the same as an error
				// reply.
				Log.wtf("Hulk-"+this.getClass().getName()+"-"+ Admin.getLineNumber(),t+"");
				response_data.setValue(null);
			}
		});
		
	}
	
}
