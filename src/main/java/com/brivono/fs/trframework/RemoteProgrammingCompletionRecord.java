/*
 * Represents one row of tr_remote_programming_completion, recording which owner and system code a
 * device was programmed with, and when. fromCursor and toContentValues move the same five fields
 * in and out of the database under identical column names. getWhereClause and getWhereArgs select
 * a row by id. getColumnNames and getColumnTypes are parallel arrays: entry i of one names the
 * column that entry i of the other types. toJsonObject gives a separate JSON view with its own key
 * spelling and a formatted date.
 */
package com.brivono.fs.trframework;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Represents values for a remote programming completion row in the database.
 */
class RemoteProgrammingCompletionRecord implements DatabaseRecord, JsonSerializable {

    /**
     * Autoincrement key column; it stays null until set from a cursor or assigned by the caller.
     */
    private Long id;
    private Long deviceSerialNumber;
    private Long programmedOwnerId;
    private Long programmedSystemCode;
    private Long programmedDate;

    void setDeviceSerialNumber(Long deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    void setId(Long id) {
        this.id = id;
    }

    void setProgrammedDate(Long programmedDate) {
        this.programmedDate = programmedDate;
    }

    void setProgrammedOwnerId(Long programmedOwnerId) {
        this.programmedOwnerId = programmedOwnerId;
    }

    void setProgrammedSystemCode(Long programmedSystemCode) {
        this.programmedSystemCode = programmedSystemCode;
    }

    Long getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    @Override
    public String[] getColumnNames() {
        return new String[] {
                "id",
                "device_serial_number",
                "programmed_owner_id",
                "programmed_system_code",
                "programmed_date"
        };
    }

    Long getId() {
        return id;
    }

    Long getProgrammedDate() {
        return programmedDate;
    }

    Long getProgrammedOwnerId() {
        return programmedOwnerId;
    }

    Long getProgrammedSystemCode() {
        return programmedSystemCode;
    }

    /**
     * The system code is written as uppercase hex padded to eight digits, so 0x1A2B becomes
     * "00001A2B". The date goes through DateUtil.format rather than being written as a raw number.
     */
    @Override
    public final JSONObject toJsonObject() {
        JSONObject o = new JSONObject();
        JsonUtil.put(o, "DeviceSerialNumber", deviceSerialNumber);
        JsonUtil.put(o, "ProgrammedDate", DateUtil.format(programmedDate));
        JsonUtil.put(o, "ProgrammedOwner_ID", programmedOwnerId);
        JsonUtil.put(o, "ProgrammedSystemCode", String.format(Locale.US, "%08X", programmedSystemCode));
        return o;
    }

    /**
     * If formatting throws, the method falls back to Object's default string instead of failing.
     */
    @Override
    public String toString() {
        String str = null;
        try {
            str = String.format(Locale.US, "deviceSerial: %d, updatedSystemCode: %X", deviceSerialNumber, programmedSystemCode);
        }
        catch (Exception e) {
            str = super.toString();
        }
        return str;
    }

    /**
     * Columns are looked up by name, so the cursor's column order does not matter, as long as it
     * contains all five names.
     */
    @Override
    public void fromCursor(Cursor c) {
        setId(CursorUtil.getLong(c, "id"));
        setDeviceSerialNumber(CursorUtil.getLong(c, "device_serial_number"));
        setProgrammedOwnerId(CursorUtil.getLong(c, "programmed_owner_id"));
        setProgrammedSystemCode(CursorUtil.getLong(c, "programmed_system_code"));
        setProgrammedDate(CursorUtil.getLong(c, "programmed_date"));
    }

    /**
     * Column keys must match getColumnNames exactly, or the values will not map onto the table.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ContentValuesUtil.put(values, "id", getId());
        ContentValuesUtil.put(values, "device_serial_number", getDeviceSerialNumber());
        ContentValuesUtil.put(values, "programmed_owner_id", getProgrammedOwnerId());
        ContentValuesUtil.put(values, "programmed_system_code", getProgrammedSystemCode());
        ContentValuesUtil.put(values, "programmed_date", getProgrammedDate());
        return values;
    }

    @Override
    public final String getWhereClause() {
        return String.format("%s = ?", "id");
    }

    @Override
    public String[] getColumnTypes() {
        return new String[] {
                "INTEGER PRIMARY KEY AUTOINCREMENT",
                "INTEGER(8)",
                "INTEGER(8)",
                "INTEGER(8)",
                "INTEGER(8)"
        };
    }

    /**
     * String.valueOf on an unset id yields the text "null" as the bound argument.
     */
    @Override
    public final String[] getWhereArgs() {
        return new String[] {
                String.valueOf(getId())
        };
    }

    @Override
    public final String getPrimaryKeyColumn() {
        return null;
    }

    @Override
    public final String getTableName() {
        return "tr_remote_programming_completion";
    }
}
