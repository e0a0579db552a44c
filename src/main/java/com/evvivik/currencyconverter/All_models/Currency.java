/*
 * Describes one currency: its code, name, flag resource, selection flag and rates relative to a
 * base currency and to the euro. It is Parcelable, but only shortcut, name and flagResource travel
 * through a parcel. After unparceling, the rates are 0.0 and selected is false.
 */
package com.evvivik.currencyconverter.All_models;

import android.os.Parcel;
import android.os.Parcelable;

public class Currency implements Parcelable {

    /**
     * Integer codes for the display role of a currency.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_BASE = 2;

    private String shortcut;
    private String name;
    /**
     * rateToBase and rateFromBase are stored separately, and the setters never derive one from the
     * other; the euro pair works the same way.
     */
    private double rateToBase;
    private double rateFromBase;
    private double rateToEur;
    private double rateFromEur;
    private int flagResource;
    private boolean selected;

    /**
     * Leaves every field at its default, for callers that fill it through setters.
     */
    public Currency() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, so changing one order without
     * the other would put values in the wrong fields.
     */
    public Currency(Parcel in) {
        shortcut = in.readString();
        name = in.readString();
        flagResource = in.readInt();
    }

    public String getShortcut() {
        return shortcut;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getRateToBase() {
        return rateToBase;
    }

    public void setRateToBase(double rateToBase) {
        this.rateToBase = rateToBase;
    }

    public double getRateFromBase() {
        return rateFromBase;
    }

    public void setRateFromBase(double rateFromBase) {
        this.rateFromBase = rateFromBase;
    }

    public double getRateToEur() {
        return rateToEur;
    }

    public void setRateToEur(double rateToEur) {
        this.rateToEur = rateToEur;
    }

    public double getRateFromEur() {
        return rateFromEur;
    }

    public void setRateFromEur(double rateFromEur) {
        this.rateFromEur = rateFromEur;
    }

    public int getFlagResource() {
        return flagResource;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFlagResource(int flagResource) {
        this.flagResource = flagResource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shortcut);
        dest.writeString(name);
        dest.writeInt(flagResource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Currency objects and arrays from a
     * parcel.
     */
    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };
}
