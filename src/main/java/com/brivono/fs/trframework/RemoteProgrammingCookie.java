/*
 * Moves a remote programming cookie between three forms: a JSON object (fillFromJson), a row of
 * tr_remote_programming_cookie (fromCursor and toContentValues) and a debug string. The cookie
 * number is both the primary key column and the where-clause key, so at most one row exists per
 * number. getColumnNames and getColumnTypes are parallel arrays, and the data blob is the only
 * non-integer column.
 */
package com.brivono.fs.trframework;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Represents values for a remote programming cookie in the database.
 */
class RemoteProgrammingCookie implements DatabaseRecord, JsonSerializable {

    /** the cookie number */
    private Long cookieNumber;
    /** the device serial number */
    private Long deviceSerialNumber;
    /** the cookie data */
    private byte[] data;
    /** the owner id */
    private Long ownerId;
    /** the updated system code */
    private Long updatedSystemCode;

    /**
     * Reads by column name, so the cursor's column order does not matter.
     */
    @Override
    public void fromCursor(Cursor c) {
        cookieNumber = CursorUtil.getLong(c, "number");
        deviceSerialNumber = CursorUtil.getLong(c, "device_serial_number");
        data = CursorUtil.getBlob(c, "data");
        ownerId = CursorUtil.getLong(c, "owner_id");
        updatedSystemCode = CursorUtil.getLong(c, "updated_system_code");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ContentValuesUtil.put(values, "number", getCookieNumber());
        ContentValuesUtil.put(values, "device_serial_number", getDeviceSerialNumber());
        ContentValuesUtil.put(values, "data", getData());
        ContentValuesUtil.put(values, "owner_id", getOwnerId());
        ContentValuesUtil.put(values, "updated_system_code", getUpdatedSystemCode());
        return values;
    }

    @Override
    public final String getWhereClause() {
        return String.format("%s = ?", "number");
    }

    @Override
    public String[] getColumnTypes() {
        return new String[] {
                "INTEGER(8)",
                "INTEGER(8)",
                "BLOB",
                "INTEGER(8)",
                "INTEGER(8)"
        };
    }

    /**
     * Fields are assigned in order, so a failure on the last line leaves the earlier fields
     * already overwritten.
     */
    @Override
    public final void fillFromJson(JSONObject o) {
        cookieNumber = JsonUtil.getLong(o, "CookieNum");
        deviceSerialNumber = JsonUtil.getLong(o, "DeviceSerialNumber");
        data = JsonUtil.getBytes(o, "Data");
        ownerId = JsonUtil.getLong(o, "Owner_ID");
        // NewSystemCode arrives as a hex string; "00001A2B" parses to 6699. Text that is not hex
        // makes Long.parseLong throw NumberFormatException.
        updatedSystemCode = Long.parseLong(JsonUtil.getString(o, "NewSystemCode"), 16);
    }

    /**
     * Returns the stored array itself, so a caller's changes to it alter this record.
     */
    byte[] getData() {
        return data;
    }

    @Override
    public String[] getColumnNames() {
        return new String[] {
                "number",
                "device_serial_number",
                "data",
                "owner_id",
                "updated_system_code"
        };
    }

    Long getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    Long getCookieNumber() {
        return cookieNumber;
    }

    Long getOwnerId() {
        return ownerId;
    }

    Long getUpdatedSystemCode() {
        return updatedSystemCode;
    }

    /**
     * Shows the data as hex; if formatting throws, it falls back to Object's default string.
     */
    @Override
    public String toString() {
        String str = null;
        try {
            str = String.format(Locale.US, "number: %d, data: %s", cookieNumber, HexUtil.toHex(data));
        }
        catch (Exception e) {
            str = super.toString();
        }
        return str;
    }

    /**
     * Selects by cookie number; an unset number becomes the text "null".
     */
    @Override
    public final String[] getWhereArgs() {
        return new String[] {
                String.valueOf(getCookieNumber())
        };
    }

    @Override
    public final String getPrimaryKeyColumn() {
        return "number";
    }

    @Override
    public final String getTableName() {
        return "tr_remote_programming_cookie";
    }
}
