/*
 * Holds one rates feed result: the date the feed carries and an insertion-ordered map from string
 * keys to lists of strings, read and replaced through plain getters and setters with no
 * validation.
 */
package com.evvivik.currencyconverter.All_models.All_response;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class All_RatesResponse {

    private Date feedDate;
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating it gives entries back in the order
     * they were put in.
     */
    private LinkedHashMap<String,List<String>> currencyData;

    public All_RatesResponse() {
    }

    public All_RatesResponse(Date feedDate, LinkedHashMap<String, List<String>> currencyData) {
        this.feedDate = feedDate;
        this.currencyData = currencyData;
    }

    public Date getFeedDate() {
        return feedDate;
    }

    public void setFeedDate(Date feedDate) {
        this.feedDate = feedDate;
    }

    public LinkedHashMap<String, List<String>> getCurrencyData() {
        return currencyData;
    }

    public void setCurrencyData(LinkedHashMap<String, List<String>> currencyData) {
        this.currencyData = currencyData;
    }
}
