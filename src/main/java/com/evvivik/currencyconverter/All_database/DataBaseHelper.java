/*
 * Keeps one rates response as a JSON string in a single SQLite row with id 1, through one helper
 * instance shared across the process. Each save, read and delete opens the database through a
 * counting wrapper and then calls closeDB. The database is closed only when that count returns to
 * zero.
 */
package com.evvivik.currencyconverter.All_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.evvivik.currencyconverter.All_models.All_response.All_RatesResponse;

public class DataBaseHelper extends SQLiteOpenHelper {
    private static String DB_NAME = "converter.db3";
    private static int DB_VERSION = 1;
    private static DataBaseHelper instance;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper; the context from the
     * first call is the one kept.
     */
    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the primary key, and this class only ever reads and writes id 1.
        db.execSQL("CREATE TABLE RatesResponse (_id INTEGER PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Number of open uses; every getWritableDB or getReadableDB call must be matched by one
     * closeDB, or the count never reaches zero.
     */
    private int count;


    public synchronized SQLiteDatabase getWritableDB() {
        count++;
        return super.getWritableDatabase();
    }

    public synchronized SQLiteDatabase getReadableDB() {
        count++;
        return super.getReadableDatabase();
    }

    public synchronized void closeDB() {
        count--;
        if (count == 0)
            super.close();
    }

    public void saveRatesResponse(All_RatesResponse response) {
        SQLiteDatabase db = getWritableDB();
        ContentValues values = new ContentValues();
        values.put("_id", 1);
        values.put("data", new Gson().toJson(response));
        // SQLiteDatabase.insert returns -1 instead of throwing when id 1 already exists, which is
        // why replace deletes first.
        db.insert("RatesResponse", null, values);
        closeDB();
    }

    public All_RatesResponse getRatesResponse() {
        SQLiteDatabase db = getReadableDB();
        Cursor cursor = db.rawQuery("SELECT * FROM RatesResponse WHERE _id=1", null);
        // Returns null when there is no row. A JSON parse failure is printed and also gives null.
        // In both branches the cursor and the use count are released.
        if (cursor.moveToFirst()) {
            try {
                return new Gson().fromJson(cursor.getString(1), All_RatesResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
                closeDB();
            }
        } else {
            cursor.close();
            closeDB();
            return null;
        }
        return null;
    }

    public void deleteRatesResponse() {
        SQLiteDatabase db = getWritableDB();
        db.delete("RatesResponse", "_id=1", null);
        closeDB();
    }

}
