package com.brivono.fs.trframework;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Dates as the back end takes them: ISO 8601 in UTC. */
final class DateUtil {
    private DateUtil() {
    }

    static String format(Long millis) {
        if (millis == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
