/*
 * Callback that receives the shortcut of a currency picked by filtering.
 */
package com.evvivik.currencyconverter.All_ui;

public interface OnCurrencyFilterListener {
    void onCurrencyFiltered(String shortcut);
}
