package com.brivono.fs.trframework;

import java.util.TimeZone;

/** The time zone device date-times are read and written in: the phone's. */
final class TimeZones {
    private TimeZones() {
    }

    static TimeZone current() {
        return TimeZone.getDefault();
    }
}
