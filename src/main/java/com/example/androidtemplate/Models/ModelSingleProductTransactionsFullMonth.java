/*
 * Requests the transactions of one product over a date range through
 * get_single_product_transactions_full_month. The TransactionsResponse is published on this
 * class's own static response_data holder, which is separate from ModelSingleProductTransactions
 * even though both hold the same type. load clears the holder and enqueues the call, and the
 * callback sets the body or null.
 */
package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.TransactionsResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelSingleProductTransactionsFullMonth
{


	public static MutableLiveData<TransactionsResponse> response_data = new MutableLiveData<>();

	
    /**
     * product_id and end_date are passed through Encrypt and start_date is sent unchanged; no
     * device check is made, and the caller must be on the main thread.
     */
    public static void load(String product_id, String start_date, String end_date)
	{

		String token_set = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
		String token_tmz = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
		// Cleared after the tokens are built and before the call is created.
		response_data.setValue(null);
		GetDataService service = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
		Call<TransactionsResponse> call = service.get_single_product_transactions_full_month(AppSyncEncryptDecrypt.Encrypt(product_id),start_date,  AppSyncEncryptDecrypt.Encrypt(end_date), Admin.headers,token_set,token_tmz);

		call.enqueue(new Callback<TransactionsResponse>() {
			@Override
			public void onResponse(Call<TransactionsResponse> call, Response<TransactionsResponse> res)
			{
				try
				{
					response_data.setValue(res.body());
					// setValue receives the body and then null, so the holder is left at null once the
					// response has been handled.
					response_data.setValue(null);
				}
				catch (Exception e)
				{
					Log.wtf("Hulk-"+this.getClass().getName()+"-"+ Admin.getLineNumber(),e+"");
					response_data.setValue(null);
				}

			}
			@Override
			public void onFailure(Call<TransactionsResponse> call, Throwable t)
			{
				// A transport failure, such as no connection, ends with null, the same value the
				// holder holds after a handled response.
				Log.wtf("Hulk-"+this.getClass().getName()+"-"+ Admin.getLineNumber(),t+"");
				response_data.setValue(null);
			}
		});
		
	}
	
}
