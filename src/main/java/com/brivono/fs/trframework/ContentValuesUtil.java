/*
 * Static helpers for filling ContentValues from nullable fields, used when a record is turned into
 * a table row.
 */
package com.brivono.fs.trframework;

import android.content.ContentValues;

/** Puts a value, or SQL NULL for null. */
final class ContentValuesUtil {
    private ContentValuesUtil() {
    }

    static void put(ContentValues values, String key, Long value) {
        // A null value still adds the key, through putNull, so the column is written as SQL NULL.
        if (value == null) values.putNull(key);
        else values.put(key, value);
    }

    static void put(ContentValues values, String key, byte[] value) {
        if (value == null) values.putNull(key);
        else values.put(key, value);
    }
}
