/*
 * Wraps the app's private "settings" SharedPreferences file with typed getters that return fixed
 * defaults and chainable setters that stage writes on an editor. To write, call openEditor, then
 * any setters, then commit. Getters read the stored file directly, so staged values are not seen
 * until commit. Each getInstance call builds a new wrapper, but every wrapper reads the same named
 * file.
 */
package com.evvivik.currencyconverter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class All_Settings {

    private SharedPreferences prefs;
    /**
     * Null until openEditor and again after commit, so calling a setter outside that window throws
     * a NullPointerException.
     */
    private SharedPreferences.Editor editor;

    private All_Settings(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static All_Settings getInstance(Context context) {
        return new All_Settings(context);
    }

    /**
     * Each call swaps in a fresh editor, and changes staged on the previous one that were never
     * committed are discarded.
     */
    public All_Settings openEditor() {
        editor = prefs.edit();
        return this;
    }

    public String getBaseCurrency() {
        return prefs.getString("baseCurrency", "EUR");
    }

    public All_Settings setBaseCurrency(String baseCurrency) {
        editor.putString("baseCurrency", baseCurrency);
        return this;
    }

    public ArrayList<String> getSelectedCurrencies() {
        // Returns an empty list when the key was never written.
        return new ArrayList<>(prefs.getStringSet("selectedCurrencies", new LinkedHashSet<String>()));
    }

    public All_Settings setSelectedCurrencies(ArrayList<String> currencyList) {
        // Because the list is saved as a set, duplicates are stored once, for example [USD, GBP,
        // USD] is saved as USD and GBP.
        editor.putStringSet("selectedCurrencies", new LinkedHashSet<>(currencyList));
        return this;
    }

    public All_Settings setLastAmount(String amount) {
        // An empty string is saved as "100", the same value getLastAmount returns when nothing is
        // stored; a null amount throws on isEmpty.
        editor.putString("amount", amount.isEmpty() ? "100" : amount);
        return this;
    }

    public String getLastAmount() {
        return prefs.getString("amount", "100");
    }

    public All_Settings setLastTab(String tab) {
        editor.putString("tab", tab);
        return this;
    }

    public String getLastTab() {
        return prefs.getString("tab", "all_currencies");
    }

    public String getToCurrency() {
        return prefs.getString("toCurrency", "EUR");
    }

    public All_Settings setToCurrency(String toCurrency) {
        editor.putString("toCurrency", toCurrency);
        return this;
    }

    public long getLastRefresh() {
        // Reads as 0 until setLastRefresh has been committed.
        return prefs.getLong("lastRefresh", 0);
    }

    public All_Settings setLastRefresh(long lastRefresh) {
        editor.putLong("lastRefresh", lastRefresh);
        return this;
    }

    public boolean isPremium() {
        return prefs.getBoolean("premium", false);
    }

    public All_Settings setPremium(boolean isPremium) {
        editor.putBoolean("premium", isPremium);
        return this;
    }

    public All_Settings setInstallTime(long installTime) {
        editor.putLong("installTime", installTime);
        return this;
    }

    public long getInstallTime() {
        return prefs.getLong("installTime", 0);
    }

    public All_Settings setAppVersion(int appVersion) {
        editor.putInt("appVersion", appVersion);
        return this;
    }

    public int getAppVersion() {
        return prefs.getInt("appVersion", 0);
    }

    public All_Settings setNumOfLaunches(int launches) {
        editor.putInt("numOfLaunches", launches);
        return this;
    }

    public int getNumOfLaunches() {
        return prefs.getInt("numOfLaunches", 0);
    }

    public All_Settings setNumOfSecondaryLaunches(int launches) {
        editor.putInt("numOfSecondaryLaunches", launches);
        return this;
    }

    public int getNumOfSecondaryLaunches() {
        return prefs.getInt("numOfSecondaryLaunches", 0);
    }

    public All_Settings setLater(boolean later) {
        editor.putBoolean("later", later);
        return this;
    }

    public boolean getLater() {
        return prefs.getBoolean("later", false);
    }

    public All_Settings setDisableRate(boolean disable) {
        editor.putBoolean("disableRate", disable);
        return this;
    }

    public boolean getDisableRate() {
        return prefs.getBoolean("disableRate", false);
    }

    public void commit() {
        // Writes every staged change synchronously on the calling thread, then drops the editor so
        // the next batch of setters needs openEditor again.
        editor.commit();
        editor = null;
    }

}
