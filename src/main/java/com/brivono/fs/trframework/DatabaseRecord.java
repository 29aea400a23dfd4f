package com.brivono.fs.trframework;

import android.content.ContentValues;
import android.database.Cursor;

/** A row of one of the framework's SQLite tables (see TrDatabase). */
interface DatabaseRecord {
    void fromCursor(Cursor c);

    ContentValues toContentValues();

    String getWhereClause();

    String[] getWhereArgs();

    String[] getColumnTypes();

    String[] getColumnNames();

    /** The column of a PRIMARY KEY clause, or null when a column type declares the key. */
    String getPrimaryKeyColumn();

    String getTableName();
}
