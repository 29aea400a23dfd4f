package com.brivono.fs.trframework;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The framework's SQLite tables, one per DatabaseRecord type, made from the record's column names
 * and types. Rows are saved by replacing and loaded by the record's where clause.
 */
class TrDatabase extends SQLiteOpenHelper {
    TrDatabase(Context context) {
        super(context, "trframework.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DatabaseRecord record : new DatabaseRecord[] {new RemoteProgrammingCookie(), new RemoteProgrammingCompletionRecord()}) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(record.getTableName()).append(" (");
            String[] names = record.getColumnNames();
            String[] types = record.getColumnTypes();
            for (int i = 0; i < names.length; i++) {
                sql.append(i == 0 ? "" : ", ").append(names[i]).append(' ').append(types[i]);
            }
            if (record.getPrimaryKeyColumn() != null) sql.append(", PRIMARY KEY (").append(record.getPrimaryKeyColumn()).append(')');
            db.execSQL(sql.append(')').toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** @return the row id, or -1 when the row could not be written. */
    long save(DatabaseRecord record) {
        return getWritableDatabase().insertWithOnConflict(record.getTableName(), null, record.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Fills the record from the row its where clause matches; false when there is none. */
    boolean load(DatabaseRecord record) {
        try (Cursor c = getReadableDatabase().query(record.getTableName(), record.getColumnNames(),
                record.getWhereClause(), record.getWhereArgs(), null, null, null)) {
            if (!c.moveToFirst()) return false;
            record.fromCursor(c);
            return true;
        }
    }
}
