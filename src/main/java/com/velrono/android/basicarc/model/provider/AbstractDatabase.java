/*
 * Base SQLiteOpenHelper that passes the name and version to the framework with no cursor factory.
 * It adds helpers that run SQL through NBSSQLiteInstrumentation.execSQL to create a table or drop
 * one by name.
 */
package com.velrono.android.basicarc.model.provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

abstract class AbstractDatabase extends SQLiteOpenHelper {
    
    public AbstractDatabase(Context context, String databaseName, int versionNum) {
        super(context, databaseName, null, versionNum);
    }
    
    /**
     * Opens or creates the writable database first, so the helper's onCreate or onUpgrade may run
     * before the statement; any SQLException is rethrown unchanged.
     */
    public void createTable(String nativeQuery) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            if(!(db instanceof SQLiteDatabase)){
            		db.execSQL(nativeQuery);
            	}else
            	{
            		NBSSQLiteInstrumentation.execSQL(db, nativeQuery);
            	}
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Uses the database the caller passes in rather than opening one; IF EXISTS makes a missing
     * table a no-op.
     */
    public void deleteTable(SQLiteDatabase db, String table) {
        String sql = "DROP TABLE IF EXISTS " + table;
        if(!(db instanceof SQLiteDatabase)){
        	db.execSQL(sql);
    	}else
    	{
    		NBSSQLiteInstrumentation.execSQL(db, sql);
    	}
    }
}
