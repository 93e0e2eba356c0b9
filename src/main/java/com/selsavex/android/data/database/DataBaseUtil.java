/*
 * Keeps any bean as a JSON text row in one SQLite table, keyed by the pair of its class name and
 * its currentPrimaryKey property. addOrUpdate serializes and upserts a row, queryFirst reads rows
 * back and rebuilds a bean, and delete drops one row. The open helper is created lazily from the
 * application context on first use. Every public method is synchronized on the class, so calls
 * from several threads run one at a time.
 */
package com.selsavex.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsavex.android.data.database.Constant.ColumnConstant;
import com.evvalio.jiagallery.MainApplication;

/**
 * The local cache database. Each persistent object (the PO classes) is stored as JSON in one
 * table, under its class name and its currentPrimaryKey; storing an object with a key already
 * present replaces the old one.
 */
public class DataBaseUtil {

    private static final String DB_NAME = "jia_cache.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "cache_po";
    private static final String COLUMN_CLASS = "cls";
    private static final String COLUMN_KEY = "pk";
    private static final String COLUMN_JSON = "json";

    /**
     * Created on the first database call and then kept for the life of the process.
     */
    private static CacheOpenHelper helper;

    private DataBaseUtil() {
    }

    private static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            Context context = MainApplication.getInstance().getApplicationContext();
            helper = new CacheOpenHelper(context);
        }
        // Called on every operation; after the first time the helper hands back the database it
        // already opened, and on a fresh install it runs onCreate first.
        return helper.getWritableDatabase();
    }

    /**
     * Stores po, replacing a stored object of the same class and primary key.
     */
    public static synchronized void addOrUpdate(Object po) {
        if (po == null) {
            return;
        }
        JSONObject json = (JSONObject) JSON.toJSON(po);
        // The key is read from the JSON form, so the bean must expose a currentPrimaryKey
        // property; a bean without it, or with it null, is skipped by the next check without any
        // error.
        String key = json.getString(ColumnConstant.HomeDataPO.CURRENT_PRIMARY_KEY);
        if (key == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The class name is half of the primary key, so two kinds of bean may use the same key
        // text without overwriting each other.
        values.put(COLUMN_CLASS, po.getClass().getName());
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_JSON, json.toJSONString());
        // Because (cls, pk) is the primary key, CONFLICT_REPLACE turns a second store of the same
        // key into a replacement rather than an error.
        getDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The first stored object of the class whose property column equals value, or null.
     */
    public static synchronized <T> T queryFirst(Class<T> clazz, String column, Object value) {
        if (clazz == null || column == null || value == null) {
            return null;
        }
        SQLiteDatabase db = getDatabase();
        Cursor cursor;
        // Only a lookup by currentPrimaryKey uses the pk column, with a limit of 1; any other
        // property falls back to reading and parsing every row of the class.
        if (ColumnConstant.HomeDataPO.CURRENT_PRIMARY_KEY.equals(column)) {
            cursor = db.query(TABLE, new String[]{COLUMN_JSON}, COLUMN_CLASS + "=? AND " + COLUMN_KEY + "=?",
                    new String[]{clazz.getName(), String.valueOf(value)}, null, null, null, "1");
        } else {
            cursor = db.query(TABLE, new String[]{COLUMN_JSON}, COLUMN_CLASS + "=?",
                    new String[]{clazz.getName()}, null, null, null);
        }
        try {
            while (cursor.moveToNext()) {
                JSONObject json = JSON.parseObject(cursor.getString(0));
                Object stored = json.get(column);
                // Values are compared as text, so an Integer 3 matches a stored 3 or "3"; the
                // first matching row in cursor order wins.
                if (stored != null && String.valueOf(stored).equals(String.valueOf(value))) {
                    return json.toJavaObject(clazz);
                }
            }
            return null;
        } finally {
            // Closed in finally, so a JSON parse failure still releases the cursor.
            cursor.close();
        }
    }

    /**
     * Removes the stored object of the class with the given primary key.
     */
    public static synchronized void delete(Class<?> clazz, String primaryKey) {
        getDatabase().delete(TABLE, COLUMN_CLASS + "=? AND " + COLUMN_KEY + "=?",
                new String[]{clazz.getName(), primaryKey});
    }

    private static class CacheOpenHelper extends SQLiteOpenHelper {

        CacheOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_CLASS + " TEXT NOT NULL, "
                    + COLUMN_KEY + " TEXT NOT NULL, " + COLUMN_JSON + " TEXT, PRIMARY KEY ("
                    + COLUMN_CLASS + ", " + COLUMN_KEY + "))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version change discards every cached row instead of migrating it.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
