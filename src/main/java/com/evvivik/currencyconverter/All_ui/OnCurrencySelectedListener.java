package com.evvivik.currencyconverter.All_ui;

/**
 * CurrencyAdapter calls onCurrencySelected on star taps and onBaseSelected on long presses.
 */
public interface OnCurrencySelectedListener {
    void onCurrencySelected(String shortcut);
    void onBaseSelected(String shortcut);
}
