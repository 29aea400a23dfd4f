package com.tornelia.icedroidplus.core.domain;

/**
 * The hours of a store menu: start and end as "h:mm a", on the days that period names
 * ("DAILY" or a {@code DayOfWeek} name).
 */
public class StoreMenuTime
{
    public String startTime;
    public String endTime;
    public String period;
}
