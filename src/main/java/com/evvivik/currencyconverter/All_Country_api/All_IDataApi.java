/*
 * Declares the source of currency rates, delivered as an RxJava stream of results, each marked
 * cached or fresh.
 */
package com.evvivik.currencyconverter.All_Country_api;

import android.content.Context;

import com.evvivik.currencyconverter.All_models.All_Data;
import com.evvivik.currencyconverter.All_models.All_response.All_RatesResponse;

import rx.Observable;

public interface All_IDataApi {
    Observable<All_Data<All_RatesResponse>> getRates(Context context);
}
