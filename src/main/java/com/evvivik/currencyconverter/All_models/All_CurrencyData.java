/*
 * Data holder for a rate snapshot: its update time, base currency and currency list.
 */
package com.evvivik.currencyconverter.All_models;

import java.util.Date;
import java.util.List;

public class All_CurrencyData {
    private Date dateUpdated;
    private Currency baseCurrency;
    private List<Currency> currencies;
}
