/*
 * Loads one page of suppliers, filtered by search, through GetDataService.get_suppliers and
 * publishes the SuppliersResponse in the static response_data holder. load clears the holder to
 * null, and the callback stores the body, which stays until the next load.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.SuppliersResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelSuppliers
{


	public static MutableLiveData<SuppliersResponse> response_data = new MutableLiveData<>();

	
    /**
     * page and search are sent unencrypted. Overlapping calls are not guarded, so with two loads
     * in flight the holder ends with whichever response arrives last.
     */
    public static void load(int page, String search)
	{

		String token_set = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
		String token_tmz = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
		response_data.setValue(null);
		GetDataService service = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
		Call<SuppliersResponse> call = service.get_suppliers(page,search, Admin.headers,token_set,token_tmz);

		call.enqueue(new Callback<SuppliersResponse>() {
			@Override
			public void onResponse(Call<SuppliersResponse> call, Response<SuppliersResponse> res)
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
			public void onFailure(Call<SuppliersResponse> call, Throwable t)
			{
				// A transport failure gives null, the same as an error reply.
				Log.wtf("Hulk-"+this.getClass().getName()+"-"+ Admin.getLineNumber(),t+"");
				response_data.setValue(null);
			}
		});
		
	}
	
}
