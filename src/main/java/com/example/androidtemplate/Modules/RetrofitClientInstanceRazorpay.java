/*
 * Builds, once, a Retrofit client for a base URL constant from Admin, using Gson and scalar
 * converters. Its OkHttp client comes from getUnsafeOkHttpClient, so TLS goes through an
 * SSLContext initialised with the platform's default trust managers. Because no connection specs
 * are set on that builder, OkHttp's default specs apply. The result is cached in a static field
 * for later calls.
 */
package com.example.androidtemplate.Modules;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

public class RetrofitClientInstanceRazorpay {
    /**
     * Null until the first getRetrofitInstance call.
     */
    private static Retrofit retrofit;
    public static Retrofit getRetrofitInstance() {
        if (retrofit==null) {
            // getUnsafeOkHttpClient runs only on this first build; if it throws, retrofit stays
            // null and the next call retries.
            retrofit = new Retrofit.Builder()
                    .baseUrl(Admin.RAZORPAY_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                    .client(getUnsafeOkHttpClient().build())
                    .build();
        }
        return retrofit;
    }

    public static OkHttpClient.Builder getUnsafeOkHttpClient() {
        try {
            // Use the platform's default trust manager so certificate chains are validated
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Install the default trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers let the provider choose its default; a new SecureRandom seeds the
            // context.
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            // Create an ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);

            return builder;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
