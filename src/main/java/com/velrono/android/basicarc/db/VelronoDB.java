/*
 * A single SQLiteOpenHelper on the application context. onCreate makes every table listed in
 * TABLES, and onUpgrade drops them all and makes them again, so an upgrade loses all stored rows.
 */
package com.velrono.android.basicarc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database behind VelronoProvider: one table for each of its URIs.
 */
public class VelronoDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "velrono.db";
    /**
     * Raising this makes onUpgrade run on existing installs, which drops and recreates every
     * table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Each entry is "name (columns)": onCreate puts "CREATE TABLE " in front, and onUpgrade takes
     * the text before the first space as the table name. An entry must therefore keep a space
     * right after its name.
     */
    private static final String[] TABLES = {
            "categorys (category_id TEXT, category_parent_id TEXT)",
            "areas (showName TEXT)",
            "cities (id TEXT)",
            "history (id TEXT)",
            "helps (id TEXT, pid TEXT)",
            "suggestions (keywords TEXT)",
            "banners (url TEXT)",
            "ths (type TEXT)",
            "thscat (type TEXT)",
            "gendanitemrules (regex TEXT)",
            "taobaoitemrules (regex TEXT)",
            "taobaoitemfilter (regex TEXT)",
    };

    private static VelronoDB sInstance;

    public static synchronized VelronoDB getInstance(Context context) {
        if (sInstance == null) {
            // The application context is used, so the singleton never holds an activity.
            sInstance = new VelronoDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private VelronoDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // Example: "areas (showName TEXT)" gives "DROP TABLE IF EXISTS areas".
            db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf(' ')));
        }
        onCreate(db);
    }
}
