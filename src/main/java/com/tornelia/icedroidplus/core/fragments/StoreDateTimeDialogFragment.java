/*
 * Shows a date picker above a time picker, both preset to the first time DateTimeDeliveryUtils
 * finds from now. On OK the picked moment is pushed forward by the same calculator, and the
 * listener gets it only if the calculator reports it valid. The valid flag is shared state that
 * each calculation overwrites, so isValid must be read right after
 * calculateFirstAvailableDateTime. Both calls here pass no cart or store type, so only the
 * argument hours apply.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.tornelia.icedroidplus.core.domain.StoreMenuAvailability;
import com.tornelia.icedroidplus.core.enums.IceDateFormat;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.utility.IceStoreCartManager;

import org.joda.time.DateTime;

/**
 * Lets the guest pick the date and time of an order. Arguments: "leadTime" (minutes from now),
 * and the daily hours "startTime" and "endTime" ("h:mm a"; absent when not limited). A time
 * outside the hours moves to the next available one.
 */
public class StoreDateTimeDialogFragment extends DialogFragment
{
    /**
     * May stay null; OK then only closes the dialog.
     */
    private OnDateTimeSelectedListener onDateTimeSelectedListener;

    public void setOnDateTimeSelectedListener(OnDateTimeSelectedListener listener)
    {
        onDateTimeSelectedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        DateTimeDeliveryUtils utils = new DateTimeDeliveryUtils(requireArguments());
        // The preset is used even when no slot was found; it is then midnight after the last day
        // tried.
        DateTime first = utils.calculateFirstAvailableDateTime(IceCalendarManager.getTrimmedInstance(), null, null);

        DatePicker datePicker = new DatePicker(requireContext());
        // DatePicker months run 0 to 11 and Joda months 1 to 12, so one is subtracted here and
        // added back on OK.
        datePicker.updateDate(first.getYear(), first.getMonthOfYear() - 1, first.getDayOfMonth());
        TimePicker timePicker = new TimePicker(requireContext());
        timePicker.setCurrentHour(first.getHourOfDay());
        timePicker.setCurrentMinute(first.getMinuteOfHour());
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);

        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                {
                    DateTime picked = new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                                                   timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                    // A time before the earliest or outside the hours is moved forward. For
                    // example, with hours 9:00 AM to 5:00 PM, 6:30 PM becomes 9:00 AM the next
                    // day.
                    DateTime available = utils.calculateFirstAvailableDateTime(picked, null, null);
                    // If no slot was found within the week, the choice is dropped without telling
                    // the guest.
                    if (utils.isValid() && onDateTimeSelectedListener != null)
                    {
                        onDateTimeSelectedListener.onDateTimeSelected(available);
                    }
                })
                .create();
    }

    /**
     * Receives the adjusted order time, and only when it is valid.
     */
    public interface OnDateTimeSelectedListener
    {
        void onDateTimeSelected(DateTime dateTime);
    }

    /**
     * Finds the first order time, within a week, that is past now plus the lead time and inside
     * the hours. Dining takes each day's hours from the cart's menu times when it has some.
     */
    public static class DateTimeDeliveryUtils
    {
        private final int    leadTime;
        /**
         * Both hours are parsed with the TIME_12_SINGLE pattern. If either is empty or absent, any
         * time of day passes.
         */
        private final String startTime;
        private final String endTime;
        /**
         * Holds the outcome of the last calculation; it is false until one has run.
         */
        private boolean      valid;

        public DateTimeDeliveryUtils(Bundle args)
        {
            leadTime = args.getInt("leadTime");
            startTime = args.getString("startTime");
            endTime = args.getString("endTime");
        }

        public DateTime calculateFirstAvailableDateTime(DateTime dateTime, IceStoreCartManager cart, StoreType type)
        {
            // Reset first, so an earlier success cannot outlive a failing call.
            valid = false;
            // The earliest allowed time is now, trimmed to the minute, plus the lead time. For
            // example, 10:07 with 30 minutes gives 10:37.
            DateTime earliest = IceCalendarManager.getTrimmedInstance().plusMinutes(leadTime);
            if (dateTime.isBefore(earliest))
            {
                dateTime = earliest;
            }
            // Menu hours replace the fixed ones only for dining with a non-empty list of cart menu
            // times.
            boolean menuHours = type == StoreType.DINING && cart != null && cart.currentMenuTimes != null && !cart.currentMenuTimes.isEmpty();
            // At most seven days are tried. Each pass returns, breaks or moves on to the next
            // midnight.
            for (int i = 0; i < 7; ++i)
            {
                String start = startTime;
                String end = endTime;
                if (menuHours)
                {
                    StoreMenuAvailability availability = cart.getNextMenuAvailability(dateTime);
                    if (availability == null)
                    {
                        // With no further menu availability, the search ends and valid stays
                        // false.
                        break;
                    }
                    // A jump to another day restarts from that day's midnight, so the menu's open
                    // time decides the result. Only the day of year is compared.
                    if (availability.dateTime.getDayOfYear() != dateTime.getDayOfYear())
                    {
                        dateTime = availability.dateTime.withTimeAtStartOfDay();
                    }
                    start = availability.menuTime.startTime;
                    end = availability.menuTime.endTime;
                }
                // Missing hours mean no daily limit, so the candidate is accepted as it is.
                if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end))
                {
                    valid = true;
                    return dateTime;
                }
                DateTime open = dateTime.withTime(IceCalendarManager.getDateTimeFormatICS(IceDateFormat.TIME_12_SINGLE.getIceDateFormat()).parseLocalTime(start));
                DateTime close = dateTime.withTime(IceCalendarManager.getDateTimeFormatICS(IceDateFormat.TIME_12_SINGLE.getIceDateFormat()).parseLocalTime(end));
                if (dateTime.isBefore(open))
                {
                    dateTime = open;
                }
                // Close is inclusive, so 5:00 PM itself is still accepted.
                if (!dateTime.isAfter(close))
                {
                    valid = true;
                    return dateTime;
                }
                dateTime = dateTime.plusDays(1).withTimeAtStartOfDay();
            }
            // Reached after seven closed days or a break; the time returned here is not valid.
            return dateTime;
        }

        public boolean isValid()
        {
            return valid;
        }
    }
}
