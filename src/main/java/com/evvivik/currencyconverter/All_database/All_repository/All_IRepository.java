/*
 * Generic store for a single value: replace swaps it and get reads it.
 */
package com.evvivik.currencyconverter.All_database.All_repository;

public interface All_IRepository<T> {

    void replace(T data);

    T get();
}
