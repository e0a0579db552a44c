/*
 * Single callback that asks the implementer to refresh its menu.
 */
package com.evvivik.currencyconverter.All_ui;

public interface OnMenuUpdate {

    void updateMenu();

}
