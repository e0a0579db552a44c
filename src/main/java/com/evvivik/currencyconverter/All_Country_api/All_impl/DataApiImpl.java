/*
 * Serves currency rates by merging two streams. One is the response stored in the local database,
 * wrapped as cached. The other is a network request whose response is wrapped as fresh and written
 * back to the database before it is emitted. A subscriber gets up to two items, and the cached
 * item carries null data when nothing has been stored yet.
 */
package com.evvivik.currencyconverter.All_Country_api.All_impl;

import android.content.Context;

import com.evvivik.currencyconverter.All_Country_api.All_IDataApi;
import com.evvivik.currencyconverter.All_Country_api.RetrofitClient;
import com.evvivik.currencyconverter.All_database.All_repository.All_DataRepository;
import com.evvivik.currencyconverter.All_models.All_Data;
import com.evvivik.currencyconverter.All_models.All_response.All_RatesResponse;

import retrofit2.http.GET;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DataApiImpl implements All_IDataApi {

    /**
     * Retrofit interface for the rates request; the path and query are resolved against the base
     * URL set in RetrofitClient.
     */
    public interface RetrofitDataApi {
        @GET("/v1/mobile/rates?app_key=YOUR_APP_KEY")
        Observable<All_RatesResponse> getRates();
    }

    @Override
    public Observable getRates(Context context) {
        // Emits the cached rates first, then the freshly downloaded ones (which are also stored)
        return Observable.merge(Observable.just(new All_Data<All_RatesResponse>(new All_DataRepository(context).get(), true))
                .subscribeOn(Schedulers.io()), Observable.defer(() -> {
            return RetrofitClient.getRetrofit()
                    .create(RetrofitDataApi.class)
                    .getRates()
                    .flatMap(new Func1<All_RatesResponse, Observable<All_Data<All_RatesResponse>>>() {
                        @Override
                        public Observable<All_Data<All_RatesResponse>> call(All_RatesResponse response) {
                            return Observable.just(new All_Data<All_RatesResponse>(response));
                        }
                    })
                    .doOnNext(new Action1<All_Data<All_RatesResponse>>() {
                        @Override
                        public void call(All_Data<All_RatesResponse> data) {
                            // Replaces the stored row before the item reaches the subscriber, so
                            // the next cached read returns this response.
                            new All_DataRepository(context).replace(data.data);
                        }
                    });
        }));
    }
}
