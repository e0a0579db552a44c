/*
 * Single callback for a swap; OneCurrencyFragment exchanges its base and target currencies.
 */
package com.evvivik.currencyconverter.All_ui;

public interface OnSwapListener {

    void onSwapClicked();
}
