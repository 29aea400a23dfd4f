package com.tornelia.icedroidplus.core.global.utility;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.Date;
import java.util.Locale;

/**
 * Dates and times in the hotel's time zone, which is the device's.
 */
public class IceCalendarManager
{
    /**
     * @return now, to the minute
     */
    public static DateTime getTrimmedInstance()
    {
        return DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0);
    }

    /**
     * @return a formatter for a pattern that the hotel server reads or writes (English names)
     */
    public static DateTimeFormatter getDateTimeFormatICS(String pattern)
    {
        return DateTimeFormat.forPattern(pattern).withLocale(Locale.US);
    }

    public static String printDateWithLocale(DateTime dateTime)
    {
        return DateTimeFormat.mediumDateTime().withLocale(Locale.getDefault()).print(dateTime);
    }

    public static String printHotelDateTimeForDisplay(Date date, String pattern)
    {
        return getDateTimeFormatICS(pattern).print(new DateTime(date));
    }
}
