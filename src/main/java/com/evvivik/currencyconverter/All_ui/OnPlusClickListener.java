/*
 * Single callback with no arguments, onPlusClicked, with no return value.
 */
package com.evvivik.currencyconverter.All_ui;

public interface OnPlusClickListener {
    void onPlusClicked();
}
