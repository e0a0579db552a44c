/*
 * Builds a Retrofit instance for the rates API with Gson conversion, RxJava call adaptation and an
 * OkHttp client that logs traffic. A new client and Retrofit instance are built on every call.
 */
package com.evvivik.currencyconverter.All_Country_api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class RetrofitClient {
    public static final String ENDPOINT = "https://api.fastcurrencyconverter.com/";

    public static Retrofit getRetrofit() {
        // Observables returned by the API subscribe on the io scheduler, so network work stays off
        // the caller's thread.
        RxJavaCallAdapterFactory rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and full request and response bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        final OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .client(okClient)
                .baseUrl(System.getProperty("rates.endpoint", ENDPOINT))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                        .create()))
                .addCallAdapterFactory(rxAdapter)
                .build();
    }
}
