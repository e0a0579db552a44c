/*
 * Adapts the shared DataBaseHelper to the repository interface for a single stored rates response.
 */
package com.evvivik.currencyconverter.All_database.All_repository;

import android.content.Context;

import com.evvivik.currencyconverter.All_database.DataBaseHelper;
import com.evvivik.currencyconverter.All_models.All_response.All_RatesResponse;

public class All_DataRepository implements All_IRepository<All_RatesResponse> {

    private DataBaseHelper db;

    public All_DataRepository(Context context) {
        this.db = DataBaseHelper.getInstance(context);
    }

    @Override
    public void replace(All_RatesResponse response) {
        // Delete comes first because the table holds one row under a fixed key, and an insert
        // would not overwrite an existing row.
        db.deleteRatesResponse();
        db.saveRatesResponse(response);
    }

    @Override
    public All_RatesResponse get() {
        return db.getRatesResponse();
    }
}
