/*
 * Callbacks that report, by shortcut, a currency removed or chosen as base.
 */
package com.evvivik.currencyconverter.All_ui;

public interface OnCurrencyRemovedListener {
    void onCurrencyRemoved(String shortcut);
    void onBaseSelected(String shortcut);
}
