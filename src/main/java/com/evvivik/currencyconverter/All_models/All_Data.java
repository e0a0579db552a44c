/*
 * Wraps a value with a flag telling whether it came from local storage; the one-argument
 * constructor marks it fresh.
 */
package com.evvivik.currencyconverter.All_models;

public class All_Data<T> {
    public T data;
    public boolean isCached;

    public All_Data(T data, boolean isCached) {
        this.data = data;
        this.isCached = isCached;
    }

    public All_Data(T data) {
        this(data, false);
    }
}
