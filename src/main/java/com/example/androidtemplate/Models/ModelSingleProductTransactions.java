/*
 * Requests one page of single-product transactions through
 * GetDataService.get_single_product_transactions and publishes the TransactionsResponse in the
 * static response_data holder. load clears the holder first, so observers see null while the
 * request runs. The body then stays in the holder until the next load.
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

public class ModelSingleProductTransactions
{


	public static MutableLiveData<TransactionsResponse> response_data = new MutableLiveData<>();

	
    /**
     * Of the filters, only transaction_range and end_date are passed through Encrypt; page, search
     * and start_date are sent as given. Must be called on the main thread.
     */
    public static void load(int page, String search, String transaction_range, String start_date, String end_date)
	{

		String token_set = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
		String token_tmz = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
		// Cleared after the tokens are built and before the call is created.
		response_data.setValue(null);
		GetDataService service = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
		Call<TransactionsResponse> call = service.get_single_product_transactions(page,search, AppSyncEncryptDecrypt.Encrypt(transaction_range), start_date, AppSyncEncryptDecrypt.Encrypt(end_date), Admin.headers,token_set,token_tmz);

		call.enqueue(new Callback<TransactionsResponse>() {
			@Override
			public void onResponse(Call<TransactionsResponse> call, Response<TransactionsResponse> res)
			{
				try
				{
					// The value is not reset afterwards; a non-2xx reply stores null because its
					// body is null.
					response_data.setValue(res.body());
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
				// A transport failure also ends with null, so observers cannot tell it from an
				// error reply by the value alone.
				Log.wtf("Hulk-"+this.getClass().getName()+"-"+ Admin.getLineNumber(),t+"");
				response_data.setValue(null);
			}
		});
		
	}
	
}
