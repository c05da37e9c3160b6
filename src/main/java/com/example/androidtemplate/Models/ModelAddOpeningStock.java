/*
 * Posts an opening-stock quantity for one product to the warehouse last stored in Admin, and
 * exposes the server's StatusMessageResponse through a static LiveData. load does nothing on an
 * emulator except show a toast. Otherwise it clears the holder and sends the request. A reply sets
 * the parsed body and then null, and a failure only sets null.
 */
package com.example.androidtemplate.Models;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.StatusMessageResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelAddOpeningStock {

    /**
     * Observers see null while a request runs, after a failure, and after each delivered response
     * has been handed out.
     */
    public static MutableLiveData<StatusMessageResponse> response_data = new MutableLiveData<>();
    public static void load(Context context , String product_id, String qty )
    {
        if (Admin.isEmulator(context)) {
            AppSyncToast.showToast(context, "Device not trusted");
            return;
        }


        String tm = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String time = AppSyncEncryptDecrypt.Encrypt(tm);

        String st = TimeZone.getDefault().getID();
        String timezone = AppSyncEncryptDecrypt.Encrypt(st);

        response_data.setValue(null);
        GetDataService service = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
        // Only the product id is encrypted; qty is sent as given, and the warehouse id and headers
        // are read from Admin at call time, so they must be set before load.
        Call<StatusMessageResponse> call = service.add_opening_stock(Admin.tinyDB.getString("userid"),
                AppSyncEncryptDecrypt.Encrypt(product_id),
                qty,
                Admin.last_warehouse_id,
                Admin.headers,
                time,
                timezone);
        call.enqueue(new Callback<StatusMessageResponse>() {
            @Override
            public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
                try {
                    // For a non-2xx reply Retrofit leaves body() null, so observers see null just
                    // as on a transport failure; the reset right after keeps later observers from
                    // replaying this result.
                    response_data.setValue(response.body());
                    response_data.setValue(null);

                } catch (Exception e) {
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + e);
                    response_data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
                Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "" + t);
                response_data.setValue(null);
            }
        });
    }
}
