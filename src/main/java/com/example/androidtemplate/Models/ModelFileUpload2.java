package com.example.androidtemplate.Models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGsonPhoto;
import com.google.gson.JsonObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelFileUpload2 {

    /**
     * The upload's JSON reply, whose "url" is where the file now lives; handed over once, then
     * null again, as while a load runs and after a failure.
     */
    public static MutableLiveData<JsonObject> response_data = new MutableLiveData<JsonObject>();

    public static void load(File file) {

        // Cleared first so an earlier reply is not taken for this upload's; setValue must run on
        // the main thread, so load has to be called from it.
        response_data.setValue(null);

        // RequestBody.create(file, type) reads from the file when the request is written, so the
        // file must still exist then.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(file, MediaType.parse("image/*")));
        Call<JsonObject> call = RetrofitClientInstanceGsonPhoto.getRetrofitInstance().create(GetDataService.class).uploadFile(part);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // For an unsuccessful HTTP reply Retrofit's body() is null, so then only null is
                // handed on.
                response_data.setValue(response.body());
                response_data.setValue(null);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), t + "");
                response_data.setValue(null);
            }
        });
    }
}
