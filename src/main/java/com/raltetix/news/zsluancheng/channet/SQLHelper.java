/*
 * Opens database.db at version 1 and creates the channel table, with an autoincrement _id plus id,
 * name, orderId and selected columns.
 */
package com.raltetix.news.zsluancheng.channet;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 频道表数据库。
 */
public class SQLHelper extends SQLiteOpenHelper {
    public static final String TABLE_CHANNEL = "channel";

    public SQLHelper(Context context) {
        super(context, "database.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS is what lets onUpgrade reuse this method. An upgrade then creates the
        // table only when it is missing and leaves an existing table and its rows as they were.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, orderId INTEGER, selected TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
