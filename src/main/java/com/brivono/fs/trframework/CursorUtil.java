package com.brivono.fs.trframework;

import android.database.Cursor;

/** Reads a column by name; a missing column or SQL NULL gives null. */
final class CursorUtil {
    private CursorUtil() {
    }

    static Long getLong(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getLong(index);
    }

    static byte[] getBlob(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getBlob(index);
    }
}
