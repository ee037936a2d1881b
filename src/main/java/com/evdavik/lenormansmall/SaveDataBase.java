/*
 * Creates the SQLite database at schema version 1 with one table. Its columns are an autoincrement
 * id, the spread number, the card count and a date, followed by card0 to card36 and rotation0 to
 * rotation36, all integers. onUpgrade is empty, so raising the version number leaves the existing
 * table as it is.
 */
package com.evdavik.lenormansmall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SaveDataBase extends SQLiteOpenHelper {

    public static final String SPREAD = "number";
    public static final String NUMBER_OF_CARDS = "numberOfCards";
    public static final String DATE = "date";
    public static final String CARD = "card";
    public static final String ROTATION = "rotation";
    static final String TABLE_NAME = "myTable";
    private static final String BASE_NAME = "lenormanSmallDB";
    /**
     * Holds the full column definition, not just a name, and is pasted into the create statement
     * as is.
     */
    private static final String ID = "id integer primary key autoincrement";

    SaveDataBase(Context context) {
        super(context, BASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String comma = ",";
        String sql = "create table " + TABLE_NAME + " (" +
                ID + comma +
                SPREAD + " integer" + comma +
                NUMBER_OF_CARDS + " integer" + comma +
                DATE + " integer";
        // The fixed count of 37 limits how many card slots one saved row can hold.
        for(int i = 0; i < 37; i++) {
            sql += comma + CARD + String.valueOf(i) + " integer";
        }
        for(int i = 0; i < 37; i++) {
            sql+=comma + ROTATION + String.valueOf(i) + " integer";
        }
        sql += ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        
    }
}
