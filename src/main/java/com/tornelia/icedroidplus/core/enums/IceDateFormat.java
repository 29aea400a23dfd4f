/*
 * Pattern strings for the app's date formatters: a 12-hour time with AM/PM marker, date plus time,
 * and date alone.
 */
package com.tornelia.icedroidplus.core.enums;

public enum IceDateFormat
{
    TIME_12_SINGLE("h:mm a"),
    DIALOG_DISPLAY("MM/dd/yyyy h:mm a"),
    CART_DATE_DISPLAY("MM/dd/yyyy");

    private final String iceDateFormat;

    IceDateFormat(String iceDateFormat)
    {
        this.iceDateFormat = iceDateFormat;
    }

    public String getIceDateFormat()
    {
        return iceDateFormat;
    }
}
