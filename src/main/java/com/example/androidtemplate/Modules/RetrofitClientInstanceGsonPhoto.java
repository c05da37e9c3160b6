package com.example.androidtemplate.Modules;

import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import k3.v_2;

import m3.k_2;

import q2.b0_2;
import q2.g_2;
import q2.i0_2;
import q2.i_2;
import q2.l;

public class RetrofitClientInstanceGsonPhoto {
    private static v_2 retrofit;
    public static v_2 getRetrofitInstance() {
        if (retrofit==null) {
            l spec = new l.a_2(l.i)
                    .j(i0_2.TLS_1_2)
                    .c(
                            i_2.a1,
                            i_2.e1,
                            i_2.l0
                    )
                    .a();

            // fallback spec for previous tls and certificates support
            l fallbackSpec = new l.a_2(l.j)
                    .j(i0_2.TLS_1_0, i0_2.TLS_1_1, i0_2.TLS_1_2)
                    .c(
                            i_2.a1,
                            i_2.e1,
                            i_2.l0,
                            i_2.j0
                    )
                    .a();

            d3.a_2 cookieJar = new d3.a_2();

            b0_2 client = new b0_2.a_2()
                    .d(Arrays.asList(spec, fallbackSpec))
                    .a(cookieJar)
                    .c(new g_2.a_2().a())
                    .b();

            retrofit = new v_2.b_2()
                    .b(Admin.IMAGE_URL)
                    .a(k_2.f())
                    .a(l3.a_2.f())
                    .f(client)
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
