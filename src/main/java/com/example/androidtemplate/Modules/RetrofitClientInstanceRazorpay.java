package com.example.androidtemplate.Modules;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import k3.v_2;

import m3.k_2;

import q2.b0_2;

public class RetrofitClientInstanceRazorpay {
    private static v_2 retrofit;
    public static v_2 getRetrofitInstance() {
        if (retrofit==null) {
            retrofit = new v_2.b_2()
                    .b(Admin.RAZORPAY_URL)
                    .a(k_2.f())
                    .a(l3.a_2.f())
                    .f(getUnsafeOkHttpClient().b())
                    .d();
        }
        return retrofit;
    }

    public static b0_2.a_2 getUnsafeOkHttpClient() {
        try {
            // Use the platform's default trust manager so certificate chains are validated
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Install the default trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            // Create an ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            b0_2.a_2 builder = new b0_2.a_2();
            builder.Q(sslSocketFactory, (X509TrustManager)trustManagers[0]);

            return builder;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
