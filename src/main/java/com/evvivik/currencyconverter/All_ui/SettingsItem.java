package com.evvivik.currencyconverter.All_ui;

/**
 * One row of the screen list drawn by SettingsAdapter.
 */
public class SettingsItem {
    private String name;

    public SettingsItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
