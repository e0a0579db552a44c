/*
 * Callbacks to redraw the base currency, the base amount, or refreshed rates.
 */
package com.evvivik.currencyconverter.All_ui;

public interface OnRatesRefreshListener {
    void updateBaseCurrency();
    void updateBaseValue();
    void refreshRates();
}
