/*
 * Builds and caches Retrofit instances for three servers: an ad server, a consent server and a
 * fixed base URL. Each instance is created lazily on first request and reused afterwards. All
 * three share one lazily built OkHttpClient with 60-second connect and read timeouts and a
 * body-level logging interceptor. Services are obtained through the create methods, which delegate
 * to Retrofit's create for the given interface.
 */
package com.symedor.appupdateuninstaller.datalayers.retrofit;

import com.symedor.appupdateuninstaller.utils.AppConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    private static Retrofit retrofit;
    private static Retrofit adRetrofit;
    private static Retrofit consentRetrofit;
    private static OkHttpClient okHttpClient;

    /**
     * Body-level logging formats full request and response bodies, but this logger's log method
     * does nothing, so that output is dropped.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * The null check means the first caller builds the client and every later caller, from any of
     * the three Retrofit getters, receives that same instance.
     */
    private static OkHttpClient getHttpClient() {
        if (okHttpClient != null)
            return okHttpClient;

        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();

        return okHttpClient;
    }

    private static Retrofit getAdRetrofit() {
        if (adRetrofit != null)
            return adRetrofit;

        adRetrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.adServerUrl())
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return adRetrofit;
    }

    private static Retrofit getRetrofit() {
        if (retrofit != null)
            return retrofit;

        // Unlike the other two instances, this base URL is a literal rather than a value from
        // AppConstants.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://ads.example/")
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }

    private static Retrofit getRetrofitForConsent() {
        if (consentRetrofit != null)
            return consentRetrofit;

        consentRetrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.consentServerUrl())
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return consentRetrofit;
    }

    public static <S> S createConsentService(Class<S> serviceClass) {
        return getRetrofitForConsent().create(serviceClass);
    }

    public static <S> S createAdService(Class<S> serviceClass) {
        return getAdRetrofit().create(serviceClass);
    }

    /**
     * This method is an instance method, unlike the two static factories, so a RetrofitProvider
     * object is needed to reach the fixed-URL service.
     */
    public <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

}
