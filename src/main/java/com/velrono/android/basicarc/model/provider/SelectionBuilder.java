/*
 * Accumulates a table name and AND-joined clauses with their ? arguments, then runs query, update
 * or delete on a given database; table must be set before any of those three.
 */
package com.velrono.android.basicarc.model.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a table and a selection step by step; every where() is joined with AND and its values
 * go to SQLite as arguments.
 */
public class SelectionBuilder {

    private String mTable;
    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<>();

    public SelectionBuilder table(String table) {
        mTable = table;
        return this;
    }

    public SelectionBuilder where(String selection, String... selectionArgs) {
        // A null or empty clause adds nothing, and its arguments are dropped too, keeping
        // arguments aligned with placeholders.
        if (TextUtils.isEmpty(selection)) {
            return this;
        }
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        // Parentheses keep an OR inside its own clause: where("a=? OR b=?") then where("c=?")
        // gives (a=? OR b=?) AND (c=?).
        mSelection.append('(').append(selection).append(')');
        if (selectionArgs != null) {
            // Arguments append in call order, matching the order of the placeholders across all
            // clauses.
            mSelectionArgs.addAll(Arrays.asList(selectionArgs));
        }
        return this;
    }

    private String selection() {
        // No clauses gives null, so the call covers every row of the table.
        return mSelection.length() == 0 ? null : mSelection.toString();
    }

    private String[] selectionArgs() {
        return mSelectionArgs.toArray(new String[0]);
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        return db.query(mTable, columns, selection(), selectionArgs(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(mTable, values, selection(), selectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(mTable, selection(), selectionArgs());
    }
}
