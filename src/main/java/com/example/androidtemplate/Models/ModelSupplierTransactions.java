/*
 * Loads the transactions of one supplier in the current warehouse through
 * get_supplier_transactions. The SupplierWiseTransactionsResponse goes to observers of the static
 * response_data holder. load clears the holder and enqueues the request, and the callback sets the
 * body or null.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.SupplierWiseTransactionsResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelSupplierTransactions
{


	public static MutableLiveData<SupplierWiseTransactionsResponse> response_data = new MutableLiveData<>();

	
    /**
     * supplier_id is encrypted and transaction_time is sent as given. Admin.last_warehouse_id is
     * read and encrypted when load runs, so a later warehouse change does not alter a request
     * already made.
     */
    public static void load(String supplier_id, String transaction_time)
	{

		String token_set = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
		String token_tmz = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
		// Observers see null first, then the body, then null again once the callback has run.
		response_data.setValue(null);
		GetDataService service = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
		Call<SupplierWiseTransactionsResponse> call = service.get_supplier_transactions(AppSyncEncryptDecrypt.Encrypt(supplier_id), transaction_time,AppSyncEncryptDecrypt.Encrypt(Admin.last_warehouse_id), Admin.headers,token_set,token_tmz);

		call.enqueue(new Callback<SupplierWiseTransactionsResponse>() {
			@Override
			public void onResponse(Call<SupplierWiseTransactionsResponse> call, Response<SupplierWiseTransactionsResponse> res)
			{
				try
				{
					response_data.setValue(res.body());
					// setValue receives the body and then null, in that order, matching the other loaders
					// that end at null.
					response_data.setValue(null);
				}
				catch (Exception e)
				{
					// The tag is built from the anonymous Callback class name and
					// Admin.getLineNumber().
					Log.wtf("Hulk-"+this.getClass().getName()+"-"+ Admin.getLineNumber(),e+"");
					response_data.setValue(null);
				}

			}
			@Override
			public void onFailure(Call<SupplierWiseTransactionsResponse> call, Throwable t)
			{
				Log.wtf("Hulk-"+this.getClass().getName()+"-"+ Admin.getLineNumber(),t+"");
				response_data.setValue(null);
			}
		});
		
	}
	
}
