package com.tornelia.icedroidplus.core.domain;

import org.joda.time.DateTime;

/**
 * The first day on which a menu serves: its menu time and the date found.
 */
public class StoreMenuAvailability
{
    public final StoreMenuTime menuTime;
    public final DateTime      dateTime;

    public StoreMenuAvailability(StoreMenuTime menuTime, DateTime dateTime)
    {
        this.menuTime = menuTime;
        this.dateTime = dateTime;
    }
}
