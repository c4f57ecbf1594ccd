/*
 * Creates and opens the SQLite database hzsdk.db at schema version 1, which holds a single
 * PAGE_INFO table of page name, status and time rows.
 */
package com.pelnovik.hezisdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HzSDKDBHelper extends SQLiteOpenHelper {

    public HzSDKDBHelper(Context context) {
        super(context, "hzsdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this statement run again on an existing database without failing.
        String createTable = "CREATE TABLE IF NOT EXISTS PAGE_INFO(_id INTEGER PRIMARY KEY AUTOINCREMENT, pageName VARCHAR, status VARCHAR, time LONG)";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
