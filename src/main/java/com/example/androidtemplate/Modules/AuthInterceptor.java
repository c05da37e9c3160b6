/*
 * Adds the database name and password as db_name and db_password query parameters to each outgoing
 * OkHttp request URL, then passes the request down the chain.
 */
package com.example.androidtemplate.Modules;

import android.util.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    /**
     * Fixed per instance; changing the credentials needs a new interceptor.
     */
    private final String dbName;
    private final String dbPassword;

    public AuthInterceptor(String dbName, String dbPassword) {
        this.dbName = dbName;
        this.dbPassword = dbPassword;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl originalHttpUrl = originalRequest.url();

        // Append query parameters dynamically
        Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber(),"dbName : "+ dbName);
        // addQueryParameter appends, so a URL that already has db_name gets a second one rather
        // than a replacement.
        HttpUrl newHttpUrl = originalHttpUrl.newBuilder()
                .addQueryParameter("db_name",dbName)
                .addQueryParameter("db_password",dbPassword)
                .build();

        // Build the new request with updated URL
        Request newRequest = originalRequest.newBuilder()
                .url(newHttpUrl)
                .build();

        // Only the URL changes; newBuilder carries over method, headers and body.
        return chain.proceed(newRequest);
    }
}
