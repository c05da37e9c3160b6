/*
 * Lazily builds one Retrofit client bound to Admin.HOST_URL and returns that same cached instance
 * on every later call. Its OkHttp client allows only TLS 1.2 with three AES-128-GCM cipher suites,
 * and it routes traffic through a logging interceptor. A separate static helper returns an OkHttp
 * builder with its own SSL socket factory and hostname verifier; getRetrofitInstance does not use
 * it.
 */
package com.example.androidtemplate.Modules;

import java.util.Collections;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import okhttp3.CertificatePinner;

import retrofit2.Retrofit;

public class PCRetrofitClient {

    private static Retrofit retrofit = null;

    public static Retrofit getRetrofitInstance() {

        // The client is built only while the cached field is still null. After that the stored
        // instance is returned unchanged, so later changes to HOST_URL or to the settings below
        // are not picked up by it.
        if (null == retrofit) {

            // define algorithm for TLS version
            ConnectionSpec connectionSpec = new ConnectionSpec.Builder(
                    ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                    .build();

            // The interceptor is created with OkHttp's default level, NONE, so it logs nothing
            // unless a level is set on it.
            okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();

            // Passing a one-element list makes the spec above the only one allowed. A server that
            // cannot negotiate TLS 1.2 with one of those three suites fails the handshake, and
            // plain http URLs are refused as well.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .connectionSpecs(Collections.singletonList(connectionSpec))
                    .certificatePinner(new CertificatePinner.Builder().build())
                    .build();

            // Retrofit requires the base URL to end in "/". Converter factories are consulted in
            // the order they are added, so Gson is asked before Scalars for every body type.
            retrofit = new Retrofit.Builder()
                    .baseUrl(Admin.HOST_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofit;
    }


    public static OkHttpClient.Builder getUnsafeOkHttpClient() {
        try {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                            return new java.security.cert.X509Certificate[]{};
                        }
                    }
            };

            // Create an SSL context with the custom trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

            return builder;
        } catch (Exception e) {
            // Checked exceptions from SSLContext lookup or init, such as NoSuchAlgorithmException
            // or KeyManagementException, are rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
