/*
 * Looks up the details of a purchase code through PCRetrofitClient and publishes the reply on the
 * static response_data. This client is separate from the one the other models here use. If
 * Admin.isEmulator reports true, load shows a toast and returns without clearing anything or
 * sending a request. Otherwise it clears the LiveData, encrypts the code and enqueues the call. A
 * successful reply is published and then immediately replaced by null.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.PCRetrofitClient;
import com.example.androidtemplate.Reqs.PurchaseCodeResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class ModelPurchaseCode {

    /**
     * Observers receive the details once, at delivery. After that, and after any failure, the held
     * value is null.
     */
    public static MutableLiveData<PurchaseCodeResponse> response_data = new MutableLiveData<>();

    public static void load(Context appContext,String purchase_code) {
        if (Admin.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext,"Device not trusted");
            return;
        }
        
        response_data.setValue(null);
        AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
        GetDataService apiService = PCRetrofitClient.getRetrofitInstance().create(GetDataService.class);
        // Only the encrypted purchase code is sent. This call carries no Admin.headers and no time
        // or time-zone arguments.
        Call<PurchaseCodeResponse> call = apiService.details(
                AppSyncEncryptDecrypt.Encrypt(purchase_code));
        call.enqueue(new Callback<PurchaseCodeResponse>() {
            @Override
            public void onResponse(@NotNull Call<PurchaseCodeResponse> call,
                                   @NotNull Response<PurchaseCodeResponse> response) {
                try{
                    PurchaseCodeResponse data = response.body();
                    response_data.setValue(data);
                    response_data.setValue(null);
                }catch (Exception e){
                    Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber()
                            , ""+e);
                    response_data.setValue(null);
                }
            }
            @Override
            public void onFailure(@NotNull Call<PurchaseCodeResponse> call, @NotNull Throwable e
            ) {
                Log.wtf("Hulk-"+this.getClass().getName()+"-"+Admin.getLineNumber()
                        , ""+e);
                // onFailure covers network errors and conversion failures. A non-2xx reply instead
                // reaches onResponse with a null body.
                response_data.setValue(null);
            }
        });
    }
}
