package com.tornelia.icedroidplus.core.enums;

/**
 * Days numbered as Joda-Time numbers them (Monday = 1 ... Sunday = 7). The names are the
 * {@code StoreMenuTime.period} values of a menu time that holds on that day only.
 */
public enum DayOfWeek
{
    MONDAY(1), TUESDAY(2), WEDNESDAY(3), THURSDAY(4), FRIDAY(5), SATURDAY(6), SUNDAY(7);

    private final int value;

    DayOfWeek(int value)
    {
        this.value = value;
    }

    public static DayOfWeek fromValue(int value)
    {
        for (DayOfWeek day : values())
        {
            if (day.value == value)
            {
                return day;
            }
        }
        return null;
    }

    public String getName()
    {
        return name();
    }
}
