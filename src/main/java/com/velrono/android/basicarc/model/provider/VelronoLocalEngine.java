/*
 * Keeps VIP search history in one SQLite table through a single process-wide instance; searches
 * are inserted as rows, listed by descending row id and removed by text or all at once, with every
 * access synchronized on that instance.
 */
package com.velrono.android.basicarc.model.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrono.android.module.vip.main.view.search.pre.VIPSearchHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local store: the VIP search history, newest first.
 */
public class VelronoLocalEngine extends AbstractDatabase {

    private static final String DATABASE_NAME = "velrono_local.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_VIP_SEARCH_HISTORY = "vip_search_history";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_INPUT = "input";

    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static VelronoLocalEngine sInstance;

    private VelronoLocalEngine(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }

    public static synchronized VelronoLocalEngine getInstance(Context context) {
        if (sInstance == null) {
            // The application context is held, so the singleton does not keep the caller's own
            // context alive.
            sInstance = new VelronoLocalEngine(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, which is what lets ordering by _id DESC list the newest
        // search first.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_VIP_SEARCH_HISTORY + " (" + COLUMN_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_INPUT + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rebuilds the table on a version change instead of migrating rows; IF NOT EXISTS keeps
        // onCreate from failing should the table remain.
        deleteTable(db, TABLE_VIP_SEARCH_HISTORY);
        onCreate(db);
    }

    /** Every stored search, the newest first. */
    public synchronized List<VIPSearchHistoryItem> allVIPSearchHistoryItems() {
        List<VIPSearchHistoryItem> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_VIP_SEARCH_HISTORY, new String[]{COLUMN_INPUT},
                null, null, null, null, COLUMN_ID + " DESC")) {
            while (cursor.moveToNext()) {
                // Column 0 is input, the only column selected; the cursor closes when the try
                // block ends.
                items.add(new VIPSearchHistoryItem(cursor.getString(0)));
            }
        }
        return items;
    }

    public synchronized void insertVIPSearchHistoryItem(VIPSearchHistoryItem item) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_INPUT, item.getInput());
        // No uniqueness check: searching the same text twice stores two rows and lists it twice.
        getWritableDatabase().insert(TABLE_VIP_SEARCH_HISTORY, null, values);
    }

    /** Removes every stored search with the item's text. */
    public synchronized void removeVIPSearchHistoryItem(VIPSearchHistoryItem item) {
        // The text goes as a bound argument, so quotes in it need no escaping.
        getWritableDatabase().delete(TABLE_VIP_SEARCH_HISTORY, COLUMN_INPUT + " = ?", new String[]{item.getInput()});
    }

    public synchronized void removeVIPSearchHistoryItems() {
        // A null where clause deletes every row.
        getWritableDatabase().delete(TABLE_VIP_SEARCH_HISTORY, null, null);
    }
}
