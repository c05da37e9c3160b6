/*
 * Builds and caches one Retrofit client for Admin.BASE_URL, decoding bodies with Gson and the
 * scalars converter. The first getRetrofitInstance call assembles an OkHttp client with two TLS
 * connection specs and stores the result. Later calls return that same object, so anything read
 * during the first build stays fixed. getUnsafeOkHttpClient separately returns an unbuilt OkHttp
 * builder whose TLS trusts the platform's default certificates.
 */
package com.example.androidtemplate.Modules;

import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.CertificatePinner;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

public class RetrofitClientInstanceGson {
    /**
     * Null until the first getRetrofitInstance call, then shared by all callers.
     */
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            // OkHttp tries specs in list order, so this TLS 1.2 spec with three AES-GCM suites is
            // attempted before fallbackSpec.
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256
                    )
                    .build();

            // fallback spec for previous tls and certificates support
            ConnectionSpec fallbackSpec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .tlsVersions(TlsVersion.TLS_1_0, TlsVersion.TLS_1_1, TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA
                    )
                    .build();

            okhttp3.logging.HttpLoggingInterceptor cookieJar = new okhttp3.logging.HttpLoggingInterceptor();

            // If a handshake under spec fails, OkHttp can retry with fallbackSpec. The pinner has
            // no pins added, and the interceptor held in cookieJar is a logging interceptor.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectionSpecs(Arrays.asList(spec, fallbackSpec))
                    .addInterceptor(cookieJar)
                    .certificatePinner(new CertificatePinner.Builder().build())
                    .build();

            // Converter factories are consulted in the order added, so Gson is offered each type
            // before the scalars converter.
            retrofit = new Retrofit.Builder()
                    .baseUrl(Admin.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                    .client(client)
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
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            // Create an ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The cast assumes the first default trust manager is an X509TrustManager; a
            // ClassCastException would be caught below and wrapped.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);

            return builder;

        } catch (Exception e) {
            // Checked failures from getInstance or init are rethrown unchecked, so callers need no
            // try block.
            throw new RuntimeException(e);
        }
    }
}
