/*
 * Creates and writes the SQLite file receipts.db, version 1, with one table of receipts. Rows are
 * added through the inner RequestedInfoItemDao, which uses this helper's writable database.
 */
package com.tornelia.icedroidplus.core.utility.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The device's database of order receipts.
 */
public class ReceiptDatabase extends SQLiteOpenHelper
{
    public static final String TABLE = "requested_info_item";

    private final RequestedInfoItemDao requestedInfoItemDao = new RequestedInfoItemDao();

    ReceiptDatabase(Context context)
    {
        super(context, "receipts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs once, when getWritableDatabase first opens a file that does not exist yet.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, store_name TEXT, "
                   + "text TEXT, order_date INTEGER, created_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public RequestedInfoItemDao requestedInfoItemDao()
    {
        return requestedInfoItemDao;
    }

    public class RequestedInfoItemDao
    {
        /**
         * @return the new row's id
         */
        public long insert(RequestedInfoItem item)
        {
            ContentValues values = new ContentValues();
            // A null id lets SQLite assign the next id of the AUTOINCREMENT key.
            values.put("id", item.id);
            values.put("store_name", item.storeName);
            values.put("text", item.text);
            // Dates are kept as epoch milliseconds; a null date stays null.
            values.put("order_date", item.orderDate == null ? null : item.orderDate.getTime());
            values.put("created_at", item.createdAt == null ? null : item.createdAt.getTime());
            // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written.
            return getWritableDatabase().insert(TABLE, null, values);
        }
    }
}
