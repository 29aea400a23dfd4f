/*
 * Keeps one store's cart: the chosen items, one order date/time for the whole cart, the largest
 * item lead time accepted so far and the chosen delivery option. It turns these into prices and an
 * XML order request. addItem sends an item down the remote-delivery or the standard route. Either
 * route may set orderDateTime, raise leadTime, append the item and then tell the registered
 * OnItemsChangedListener objects and ActivityAccess. The menu-time helpers pick the StoreMenuTime
 * for a day and test an order time against it, and the price getters build on one another.
 * submitOrder writes the prices, the order-wide instructions and a list for the store type into a
 * request, posts it, and may save a text receipt to the local database.
 */
package com.tornelia.icedroidplus.core.utility;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tornelia.android.widget.IceAlertDialog;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.OptionSet;
import com.tornelia.icedroidplus.core.domain.OptionSetModifier;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.domain.StoreMenuAvailability;
import com.tornelia.icedroidplus.core.domain.StoreMenuTime;
import com.tornelia.icedroidplus.core.domain.StoreRemoteDeliveryOption;
import com.tornelia.icedroidplus.core.enums.DayOfWeek;
import com.tornelia.icedroidplus.core.enums.IceDateFormat;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.fragments.StoreDateTimeDialogFragment;
import com.tornelia.icedroidplus.core.global.domain.Money;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceXmlResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.model.StoreIceModel;
import com.tornelia.icedroidplus.core.utility.db.DatabaseClient;
import com.tornelia.icedroidplus.core.utility.db.RequestedInfoItem;
import com.tornelia.icedroidplus.core.utility.xml.XMLRequestBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

/**
 * One instance serves one store. Several of its fields are public, so code outside the class can
 * change orderDateTime, leadTime, deliveryOption, deliverLocation, numPeopleServed and
 * currentMenuTimes directly, without going through any method here.
 */
public class IceStoreCartManager
{
    public static final String TAG = "IceStoreCartManager";

    /**
     * The store type picks the scheduling route in addItemStandard, decides whether
     * isMenuAvailableAtOrderTime checks anything, and picks the XML list and the save endpoint
     * that submitOrder uses.
     */
    private final StoreType                 type;
    private final String                    storeId;
    /**
     * Items are kept in the order they were added. getItems hands out this same list object.
     */
    private final List<StoreItem>           items                   = new ArrayList<>();
    /**
     * Set from outside. When it is null or empty, the instance getMenuTime overloads return null
     * and getNextMenuAvailability finds nothing. addItemStandard then passes no menu window to the
     * date dialog and never moves an order to the next day's menu start.
     */
    public List<StoreMenuTime>              currentMenuTimes;
    /**
     * notifyItemsChanged calls these in the order they were registered. A listener registered
     * twice is called twice.
     */
    private final List<OnItemsChangedListener> onItemsChangedListeners = new ArrayList<>();
    /**
     * Shared model that supplies STORE_DELIVERY_INFO, STORE_INFO, STORE_ID, CART and
     * CUSTOM_STORE_MENU_ID to the routes, price getters and request builder.
     */
    private final StoreIceModel               mStoreIceModel;

    /**
     * A single time for the whole cart. It stays null until the first item is scheduled.
     * removeItem sets it back to null when the last item goes, and clearCart does the same.
     */
    public DateTime orderDateTime;
    /**
     * Sent as NumPeople only for dining orders and printed only in dining receipts. clearCart puts
     * it back to 1.
     */
    public int                   numPeopleServed         = 1;
    /**
     * Largest item lead time in minutes accepted so far. The add paths only ever raise it.
     * removeItem and clearCart leave it as it is, and updateOrderDateTime uses it as the shortest
     * allowed gap between now and the order time.
     */
    public int                   leadTime                = 0;
    /**
     * Id of a remote delivery option, or empty for none. submitOrder turns it into an instruction
     * line. The value "pickup", in any letter case, is what lets a successful order save a
     * receipt.
     */
    public String                deliveryOption          = "";
    /**
     * Written unchanged into the request's Location tag.
     */
    public String                deliverLocation = "";

    /**
     * The storeId argument is kept, but submitOrder takes the StoreId it sends from the model's
     * STORE_ID.
     */
    public IceStoreCartManager(StoreType storeType, String storeId, StoreIceModel storeIceModel)
    {
        this.type = storeType;
        this.storeId = storeId;
        mStoreIceModel = storeIceModel;
    }

    /**
     * Counts units, not entries. With two entries of quantity 2 and 3 this returns 5, while
     * getItems().size() returns 2.
     */
    public int getItemCount()
    {
        int itemCount = 0;
        for (StoreItem item : items)
        {
            itemCount += item.quantity;
        }
        return itemCount;
    }

    /**
     * Returns the backing list itself. Changes made through it reach the cart without notifying
     * any listener and without resetting orderDateTime.
     */
    public List<StoreItem> getItems()
    {return items;}

    /**
     * Only the first item of an empty cart can take the remote-delivery route. Every later item
     * goes through addItemStandard with the global automatic-scheduling setting. The upSell flag
     * only matters on the standard route, because the remote route always passes false for it.
     */
    public void addItem(final Context context, final StoreItem orderItem, final boolean upSell)
    {
        IceLogger.d(TAG, "adding " + orderItem.quantity + " item(s) to the " + type.name() + " store: " + orderItem.name + " lead time: " + orderItem.leadTime + " isUpsell: " + upSell);
        // if the cart is empty, check if remote delivery is setup
        if (getItems().size() == 0)
        {
            // Remote delivery counts as configured when the model holds STORE_DELIVERY_INFO.
            // Without it, the first item is added the same way as any other.
            if (mStoreIceModel.STORE_DELIVERY_INFO != null)
                addItemRemoteDelivery(context, orderItem);
            else
                addItemStandard(context, orderItem, upSell, GlobalSettings.getInstance().scheduleOrdersAutomatically);
        } else
        {
            addItemStandard(context, orderItem, upSell, GlobalSettings.getInstance().scheduleOrdersAutomatically);
        }

        // notify the listener that an item was added; one waiting on the date dialog is told
        // when the guest picks the date
        if (items.contains(orderItem))
            ActivityAccess.getInstance().onItemAdded(orderItem);
    }

    /**
     * Schedules the item and appends it. With no order time yet, it picks one: spa stores take it
     * at once, the other types take it automatically or through a dialog. With an order time
     * already set, it only moves that time later when the new item needs a longer lead time. The
     * closing onDeliveryTimeSelected call runs on every path, so it can report a null time while
     * the dialog is still open or after the no-availability alert.
     */
    public void addItemStandard(final Context context, final StoreItem orderItem, final boolean upSell, final boolean scheduleOrdersAutomatically)
    {
        // Reached for the first item of the cart, and again for any later item if an earlier
        // attempt ended without a time being set.
        if (orderDateTime == null)
        {

            // spa orders start at the current time plus the lead time without asking for a date
            if (type == StoreType.SPA)
            {
                // The time is first built from the old cart lead time and then corrected to the
                // item's own lead time. Example: leadTime 0 and an item lead time of 30 give now +
                // 0, then now − 0 + 30 = now + 30, and leadTime becomes 30.
                orderDateTime = IceCalendarManager.getTrimmedInstance().plusMinutes(leadTime);
                if (orderItem.leadTime > leadTime)
                {
                    orderDateTime = orderDateTime.minusMinutes(leadTime).plusMinutes(orderItem.leadTime);
                    leadTime = orderItem.leadTime;
                }
                items.add(orderItem);
                notifyItemsChanged(orderItem, !upSell);
            } else
            {
                final Bundle args = new Bundle();
                // The dialog and the automatic scheduler both get the larger of the two lead
                // times. For example, a cart at 15 and an item at 30 pass 30.
                args.putInt("leadTime", Math.max(orderItem.leadTime, leadTime));
                switch (type)
                {
                case DINING:
                    // Dining uses the menu window for today's date, because no order date exists
                    // yet. If no menu time matches today, the dialog gets no startTime or endTime.
                    StoreMenuTime menuTime = getMenuTime(IceCalendarManager.getTrimmedInstance());
                    if (menuTime != null)
                    {
                        args.putString("startTime", menuTime.startTime);
                        args.putString("endTime", menuTime.endTime);
                    }
                    break;
                case REQUEST_ITEM:
                case CUSTOM:
                case LAUNDRY_VALET:
                    // These types take their window from the item itself. Store types not listed
                    // in this switch pass only leadTime.
                    args.putString("startTime", orderItem.startTime);
                    args.putString("endTime", orderItem.endTime);
                    break;
                }

                // Automatic scheduling adds the item without asking the guest. It succeeds only if
                // the computed time passes the validity check.
                if (scheduleOrdersAutomatically)
                {
                    StoreDateTimeDialogFragment.DateTimeDeliveryUtils dateTimeDeliveryUtils =
                            new StoreDateTimeDialogFragment.DateTimeDeliveryUtils(args);
                    // determine the initial delivery time
                    DateTime initialDeliveryTime = IceCalendarManager.getTrimmedInstance().plusMinutes(Math.max(orderItem.leadTime, leadTime));
                    // move to the first available delivery time
                    initialDeliveryTime = dateTimeDeliveryUtils.calculateFirstAvailableDateTime(initialDeliveryTime, mStoreIceModel.CART, type);
                    // if this is a valid time, just set it
                    if (dateTimeDeliveryUtils.isValid())
                    {
                        // The item is accepted at the computed time. leadTime is raised
                        // afterwards, so it never drops below the item's own lead time.
                        orderDateTime = initialDeliveryTime;
                        if (orderItem.leadTime > leadTime)
                        {
                            leadTime = orderItem.leadTime;
                        }
                        items.add(orderItem);
                        notifyItemsChanged(orderItem, !upSell);
                    } else
                    {
                        // If no usable time exists, the item is not added, orderDateTime stays
                        // null and no listener is told. Only a dismissable message is shown.
                        IceAlertDialog dialog = new IceAlertDialog(context);
                        dialog.setMessage(IceDescriptions.get("stores", "noAvailabilityText"));
                        dialog.setGrayButton(IceDescriptions.get("stores", "dismissLabel"));
                        dialog.setGrayButtonClickListener(view -> dialog.dismiss());
                        dialog.show();
                    }
                } else
                {
                    // display the date/time dialog
                    StoreDateTimeDialogFragment dialog = new StoreDateTimeDialogFragment();
                    // The arguments carry leadTime and, where known, startTime and endTime. The
                    // show call below casts context, so on this path context must be a
                    // FragmentActivity.
                    dialog.setArguments(args);
                    // Nothing is added until the guest picks a date. By then addItem's contains
                    // check has already run, so this callback calls onItemAdded itself.
                    dialog.setOnDateTimeSelectedListener(date ->
                                                         {
                                                             orderDateTime = date;
                                                             if (orderItem.leadTime > leadTime)
                                                             {
                                                                 leadTime = orderItem.leadTime;
                                                             }
                                                             items.add(orderItem);
                                                             notifyItemsChanged(orderItem, !upSell);
                                                             ActivityAccess.getInstance().onItemAdded(orderItem);
                                                         });
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(),
                                dialog.getTag());
                }
            }
        } else
        {

            // push the order time back when the new item needs a longer lead time
            if (orderItem.leadTime > leadTime)
            {
                // The time moves only if it is earlier than now plus the new lead time, and it
                // moves by the difference between the lead times. Example: order 18:00, leadTime
                // 15, now 17:30 and an item lead of 45. 17:30 + 45 = 18:15 is after 18:00, so the
                // order becomes 18:00 − 15 + 45 = 18:30.
                if (orderDateTime.isBefore(IceCalendarManager.getTrimmedInstance().plusMinutes(orderItem.leadTime)))
                {
                    orderDateTime = orderDateTime.minusMinutes(leadTime).plusMinutes(orderItem.leadTime);
                }

                // if the new time falls outside the menu time, move to the menu start time on the next day
                StoreMenuTime menuTime = getMenuTime(orderDateTime);
                // The menu check runs only when the lead time grew, and only if a menu time exists
                // for the order's day.
                if (menuTime != null && !checkMenuTimeValid(orderDateTime, menuTime))
                {
                    // The menu start time is parsed as a time of day and given the order's year
                    // and day of year. One day is then added. An order pushed to 22:30 past a
                    // window ending at 22:00 therefore moves to the next day at that day's menu
                    // start.
                    orderDateTime = IceCalendarManager.getDateTimeFormatICS(IceDateFormat.TIME_12_SINGLE.getIceDateFormat()).parseDateTime(menuTime.startTime).withYear(orderDateTime.getYear()).withDayOfYear(orderDateTime.getDayOfYear()).plusDays(1);
                }
                // leadTime is raised even when the order time did not need to move.
                leadTime = orderItem.leadTime;
            }

            // Later items skip the dialog and join the existing order time.
            items.add(orderItem);
            notifyItemsChanged(orderItem, !upSell);
        }

        ActivityAccess.getInstance().onDeliveryTimeSelected(orderDateTime);
    }

    /**
     * Handles the first item of a store with remote delivery. With no options it falls back to the
     * standard route. With a single in-room or pickup option it uses the standard route with that
     * option preselected. Every other case sets the order time here and adds the item at once,
     * without a dialog.
     */
    private void addItemRemoteDelivery(final Context context, final StoreItem orderItem)
    {
        // if no options are specified, attempt to add the item as normal
        if (mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.options.size() == 0)
        {
            deliveryOption = "";
            addItemStandard(context, orderItem, false, GlobalSettings.getInstance().scheduleOrdersAutomatically);
        } else
        {
            // All three flags look only at the first option's id, compared without regard to
            // letter case.
            final boolean isPoolside = "poolside".equalsIgnoreCase(mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.options.get(0).id);
            final boolean isInroom = "inroom".equalsIgnoreCase(mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.options.get(0).id);
            final boolean isPickup = "pickup".equalsIgnoreCase(mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.options.get(0).id);

            // A single in-room or pickup option goes the standard way. For pickup, automatic
            // scheduling is forced on, so no date dialog is shown.
            if ((isInroom || isPickup) && mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.options.size() == 1)
            {
                deliveryOption = mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.options.get(0).id;
                // go through the standard add process
                addItemStandard(context, orderItem, false, isPickup || GlobalSettings.getInstance().scheduleOrdersAutomatically);
            } else
            {
                // initial time is the current time plus the lead time, moved up to the next 5 minute mark
                orderDateTime = IceCalendarManager.getTrimmedInstance().plusMinutes(leadTime);
                // Rounds up to the next multiple of five minutes. A minute of 12 gives 12 / 5 * 5
                // + 5 − 12 = 3, so the time moves to minute 15. A minute that is already on a
                // mark, such as 15, moves a full 5 minutes to 20.
                int initialMinute = orderDateTime.getMinuteOfHour();
                orderDateTime = orderDateTime.plusMinutes(initialMinute / 5 * 5 + 5 - initialMinute);

                // The lead time correction keeps the rounding. Example: now 10:12, leadTime 0 and
                // an item lead of 30 give 10:15 after rounding, then 10:15 − 0 + 30 = 10:45.
                if (orderItem.leadTime > leadTime)
                {
                    orderDateTime = orderDateTime.minusMinutes(leadTime).plusMinutes(orderItem.leadTime);
                    leadTime = orderItem.leadTime;
                }

                items.add(orderItem);
                // On this route the prompt flag is always true, whatever the caller's upSell value
                // was.
                notifyItemsChanged(orderItem, true);

                // if there is only 1 option in the deliverySelection list, automatically
                // set that option
                if (mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.options.size() == 1)
                {
                    // With several options, deliveryOption is left unchanged here.
                    deliveryOption = mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.options.get(0).id;

                    // a saved location's expiration is parsed, but the result is not used
                    if (isPoolside && !Utility.isStringNullOrEmpty(IceCache.get(context, "deliverLocation", "")))
                    {
                        DateTime.parse(IceCache.get(context, "deliveryExpiration", "")).isAfterNow();
                    }
                }
            }
        }
    }

    /**
     * Checks whether poolside delivery is the only delivery option of the store.
     *
     * @return true if the store has a single poolside delivery option, false otherwise
     */
    public boolean isDeliveryLocationRequired(final Context context)
    {
        // Every condition must hold: delivery info present, a selection present, exactly one
        // option, and that option's id equal to "poolside" in any letter case.
        if (mStoreIceModel.STORE_DELIVERY_INFO != null &&
                mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection != null &&
                mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.options.size() == 1 &&
                mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.options.get(0).id.equalsIgnoreCase("poolside"))
        {
            // a saved location's expiration is parsed, but the result is not used
            if (!Utility.isStringNullOrEmpty(IceCache.get(context, "deliverLocation", "")))
            {
                DateTime.parse(IceCache.get(context, "deliveryExpiration", "")).isAfterNow();
            }
            // Returns true whatever the cache holds.
            return true;
        }

        return false;
    }

    /**
     * List.remove drops the first element equal to orderItem. orderDateTime is cleared only when
     * the cart becomes empty. ActivityAccess is told before the listeners, and the listeners get
     * false for the prompt.
     */
    public void removeItem(StoreItem orderItem)
    {
        IceLogger.d(TAG, "removing item from the " + type.name() + " store: " + orderItem.name);
        items.remove(orderItem);
        if (items.size() == 0)
        {
            orderDateTime = null;
        }
        ActivityAccess.getInstance().onItemRemoved(orderItem);
        notifyItemsChanged(orderItem, false);
    }

    /**
     * leadTime, deliveryOption and deliverLocation keep their values. Listeners receive a null
     * item, and ActivityAccess is not told.
     */
    public void clearCart()
    {
        items.clear();
        numPeopleServed = 1;
        orderDateTime = null;
        notifyItemsChanged(null, false);
    }

    /**
     * Looks up the menu time for the order's day, or for today while no order time is set. Returns
     * null when currentMenuTimes is null or empty.
     */
    public StoreMenuTime getMenuTime()
    {
        if (currentMenuTimes != null && currentMenuTimes.size() > 0)
        {
            DateTime dateTime = IceCalendarManager.getTrimmedInstance();
            if (orderDateTime != null)
            {
                dateTime = orderDateTime;
            }
            return getMenuTime(currentMenuTimes, dateTime);
        }
        return null;
    }

    /**
     * An entry whose period equals the day's name wins at once. Otherwise the last DAILY entry in
     * the list is returned, or null if there is none. Periods are compared with exact case.
     * Example: a list with a DAILY entry and an entry for one weekday gives that weekday its own
     * entry and every other day the DAILY entry.
     */
    public static StoreMenuTime getMenuTime(List<StoreMenuTime> storeMenuTimes, DateTime orderDateTime)
    {
        if (storeMenuTimes != null && storeMenuTimes.size() > 0)
        {
            StoreMenuTime dailyMenuTime = null;
            DayOfWeek currentDay = DayOfWeek.fromValue(orderDateTime.getDayOfWeek());
            for (StoreMenuTime menuTime : storeMenuTimes)
            {
                if (menuTime.period.equals("DAILY"))
                {
                    dailyMenuTime = menuTime;
                }
                if (currentDay.getName().equals(menuTime.period))
                {
                    return menuTime;
                }
            }
            return dailyMenuTime;
        }
        return null;
    }

    /**
     * Gets the menu time for the day of the specified date: the one for that weekday,
     * otherwise the daily one, otherwise null.
     *
     * @param orderDateTime the date to check
     * @return the menu time for that day or null if none exists
     */
    public StoreMenuTime getMenuTime(DateTime orderDateTime)
    {
        // A null currentMenuTimes reaches the static overload, which returns null.
        return getMenuTime(currentMenuTimes, orderDateTime);
    }

    /**
     * Finds the first day, starting with the specified date and looking up to a week ahead, that has a menu time
     *
     * @param orderDateTime the date and time to start from
     * @return the menu availability for the first day found or null if none exist
     */
    public StoreMenuAvailability getNextMenuAvailability(DateTime orderDateTime)
    {
        // Checks the start day and the six days after it, keeping the time of day throughout. A
        // DAILY entry matches the start day itself. A list holding only one weekday's entry
        // returns the next such day within the week.
        if (currentMenuTimes != null && currentMenuTimes.size() > 0)
        {
            for (int i = 0; i < 7; ++i)
            {
                StoreMenuTime menuTime = getMenuTime(currentMenuTimes, orderDateTime);
                if (menuTime != null)
                {
                    return new StoreMenuAvailability(menuTime, orderDateTime);
                }
                orderDateTime = orderDateTime.plusDays(1);
            }
        }
        return null;
    }

    public boolean isMenuAvailableAtOrderTime(List<StoreMenuTime> storeMenuTimes)
    {
        // Only dining stores are checked against menu times. Every other type always passes.
        switch (type)
        {
        case DINING:
           return checkMenuTimesValid(orderDateTime, storeMenuTimes);
        default:
            return true;
        }
    }

    /**
     * A missing order time passes. A date whose day has no menu time in the given list fails.
     */
    public boolean checkMenuTimesValid(DateTime orderDateTime, List<StoreMenuTime> storeMenuTimes)
    {
        if (orderDateTime != null)
        {
            StoreMenuTime menuTime = getMenuTime(storeMenuTimes, orderDateTime);
            if (menuTime != null)
            {
                return checkMenuTimeValid(orderDateTime, menuTime);
            }
            return false;
        }
        return true;
    }

    /**
     * Passing null makes the two-argument form use this cart's orderDateTime.
     */
    public boolean checkMenuTimeValid(StoreMenuTime menuTime)
    {
        return checkMenuTimeValid(null, menuTime);
    }

    /**
     * The window's start and end times are placed on the order's own date with withTime, and both
     * ends count as inside. With a window from 11:00 to 14:00, the times 11:00 and 14:00 pass and
     * 14:01 fails.
     */
    public boolean checkMenuTimeValid(DateTime orderDateTime, StoreMenuTime menuTime)
    {
        if (orderDateTime == null)
        {
            orderDateTime = this.orderDateTime;
        }
        IceLogger.d(TAG, "current date: " + IceCalendarManager.printDateWithLocale(orderDateTime));
        DateTime startDate = orderDateTime.withTime(IceCalendarManager.getDateTimeFormatICS(IceDateFormat.TIME_12_SINGLE.getIceDateFormat()).parseLocalTime(menuTime.startTime));
        IceLogger.d(TAG, "start date: " + IceCalendarManager.printDateWithLocale(startDate));
        DateTime endDate = orderDateTime.withTime(IceCalendarManager.getDateTimeFormatICS(IceDateFormat.TIME_12_SINGLE.getIceDateFormat()).parseLocalTime(menuTime.endTime));
        IceLogger.d(TAG, "end date: " + IceCalendarManager.printDateWithLocale(endDate));
        // Together the three branches express start <= order <= end.
        if (orderDateTime.isEqual(startDate))
        {
            return true;
        } else if (orderDateTime.isAfter(startDate) && orderDateTime.isBefore(endDate))
        {
            return true;
        } else if (orderDateTime.isEqual(endDate))
        {
            return true;
        }
        IceLogger.d(TAG, "validation failed for  " + startDate + " <= " + orderDateTime + " <= " + endDate);
        return false;
    }

    /**
     * Moves the order date/time forward to the current time plus the lead time
     * if it has fallen behind that.
     *
     * @return the current order time or the updated order time
     */
    public DateTime updateOrderDateTime()
    {
        // Example: leadTime 20, now 10:00 and an order at 10:10. 10:20 is after 10:10, so the
        // order moves to 10:20. A null order time stays null and is returned as null.
        if (orderDateTime != null)
        {
            DateTime dateTime = IceCalendarManager.getTrimmedInstance().plusMinutes(leadTime);
            if (dateTime.isAfter(orderDateTime))
            {
                orderDateTime = dateTime;
            }
        }
        return orderDateTime;
    }

    public StoreType getType()
    {return type;}

    /**
     * Item totals plus gratuity, tax and service fee. The extra charges are added only when the
     * model has STORE_INFO, so without it the total equals the subtotal.
     */
    public Money getCartTotal()
    {
        Money totalCost = new Money();
        for (StoreItem item : items)
        {
            totalCost.value = totalCost.add(item.getItemTotalPrice());
        }
        if (mStoreIceModel.STORE_INFO != null)
        {
            totalCost.value = totalCost.add(getCartGratuity());
            totalCost.value = totalCost.add(getCartTax());
            totalCost.value = totalCost.add(getCartServiceFee());
        }
        return totalCost;
    }

    /**
     * Sums the item totals only, with no gratuity, fee or tax.
     */
    public Money getCartSubtotal()
    {
        Money subTotal = new Money();
        for (StoreItem item : items)
        {
            subTotal.value = subTotal.add(item.getItemTotalPrice());
        }
        return subTotal;
    }

    /**
     * Expects STORE_INFO to be set. It adds the items' own taxes, then applies the store-wide tax
     * rate to the gratuity and to the service fee when each is flagged taxable.
     */
    public Money getCartTax()
    {
        Money totalTaxCost = new Money();
        for (StoreItem item : items)
        {
            totalTaxCost.value = totalTaxCost.add(item.getItemTotalTax());
        }
        if (mStoreIceModel.STORE_INFO.gratuityTaxable)
        {
            totalTaxCost.value = totalTaxCost.add(getCartGratuity().multiply(mStoreIceModel.STORE_INFO.tax));
        }
        if (mStoreIceModel.STORE_INFO.serviceFeeTaxable)
        {
            totalTaxCost.value = totalTaxCost.add(getCartServiceFee().multiply(mStoreIceModel.STORE_INFO.tax));
        }
        return totalTaxCost;
    }

    /**
     * Calculates the gratuity for the order.
     * If the gratuity sign is %, the gratuity is the item totals
     * multiplied by the gratuity percentage, otherwise it is the
     * fixed gratuity value.
     *
     * @return the total gratuity amount without taxes
     */
    public Money getCartGratuity()
    {
        // On the fixed path the amount is charged even for an empty cart. On the percentage path
        // an empty cart gives zero, because it multiplies the same item totals that
        // getCartSubtotal adds up.
        Money gratuityCost = new Money();
        if (mStoreIceModel.STORE_INFO.gratuitySign.equals("%"))
        {
            for (StoreItem item : items)
            {
                gratuityCost.value = gratuityCost.add(item.getItemTotalPrice());
            }
            gratuityCost.value = gratuityCost.multiply(mStoreIceModel.STORE_INFO.gratuity);
        } else
        {
            gratuityCost.value = mStoreIceModel.STORE_INFO.gratuity.value;
        }
        return gratuityCost;
    }

    /**
     * Calculates the service fee without taxes for the cart.
     * If the service fee sign is %, the service fee is the
     * percentage multiplied by the cart subtotal, otherwise it is
     * the fixed service fee.
     *
     * @return the total service fee without taxes
     */
    public Money getCartServiceFee()
    {
        Money serviceFeeCost = new Money();
        if (mStoreIceModel.STORE_INFO.serviceFeeSign.equals("%"))
        {
            // The percentage is applied to the subtotal, so gratuity and tax are not part of the
            // base.
            serviceFeeCost.value = mStoreIceModel.STORE_INFO.serviceFee.multiply(getCartSubtotal());
        } else
        {
            serviceFeeCost.value = serviceFeeCost.add(mStoreIceModel.STORE_INFO.serviceFee);
        }
        return serviceFeeCost;
    }

    /**
     * The item is null after clearCart. The prompt flag is true for non-upsell standard adds and
     * for remote-route adds, and false for upsell adds, removals and clearing.
     */
    public void notifyItemsChanged(StoreItem orderItem, boolean showPrompt)
    {
        for (OnItemsChangedListener listener : onItemsChangedListeners)
        {
            listener.onItemsChanged(orderItem, showPrompt);
        }
    }

    /**
     * Uses the guest name and room from GuestUserInfo and empty strings for everything else.
     * IfSmsRequest is therefore "0", and only the delivery option can add an order-wide
     * instruction line.
     */
    public boolean submitOrder(Context context)
    {
        return submitOrder(context,
                           "",
                           GuestUserInfo.getInstance().guestName,
                           GuestUserInfo.getInstance().roomNo,
                           "",
                           "",
                           "",
                           "",
                           "");
    }

    /**
     * Builds the request, posts it, and returns the service's result. A receipt is saved only
     * after a successful call for a global user when deliveryOption is pickup.
     */
    public boolean submitOrder(Context context,
                               String guestEmail,
                               String guestName,
                               String guestRoom,
                               String phoneNumber,
                               String phoneNumberProvider, final String guestPhone,
                               final String contactlessPickupMethod,
                               final String paymentMethod)
    {


        // special instructions for the entire order
        StringBuilder allInstructionsBuilder = new StringBuilder();
        // Each order-wide line starts with a newline, so the lines sit on their own rows after the
        // first item's instructions.
        if(!TextUtils.isEmpty(guestEmail))
            allInstructionsBuilder.append("\n").append(IceDescriptions.get("request", "guestEmailHeaderLabel")).append(": ").append(guestEmail);

        if(!TextUtils.isEmpty(guestPhone))
            allInstructionsBuilder.append("\n").append(IceDescriptions.get("request", "phoneNumberHeaderLabel")).append(": ").append(guestPhone);
        // The header is the selection's title if it has one, otherwise "order type". The option's
        // label replaces its id when a label exists. Example: an option id with the label "Pickup"
        // under a titled selection gives "title: Pickup", and with no title the line reads "order
        // type: <id>".
        if(!TextUtils.isEmpty(deliveryOption))
        {
            String optionDescription = deliveryOption;
            String optionHeader = "order type";
            if(mStoreIceModel.STORE_DELIVERY_INFO != null &&
                    mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection != null &&
                    !TextUtils.isEmpty(mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.title))
            {
                optionHeader = mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.title;

                if(mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.options != null)
                {
                    for(final StoreRemoteDeliveryOption option : mStoreIceModel.STORE_DELIVERY_INFO.deliverySelection.options)
                    {
                        // The id is matched with exact case here, unlike the case-insensitive
                        // checks in addItemRemoteDelivery.
                        if(deliveryOption.equals(option.id) && !TextUtils.isEmpty(option.label))
                        {
                            optionDescription = option.label;
                            break;
                        }
                    }
                }
            }
            allInstructionsBuilder.append("\n").append(optionHeader).append(": ").append(optionDescription);
        }

        if(!TextUtils.isEmpty(paymentMethod))
            allInstructionsBuilder.append("\n").append(paymentMethod);
        if(!TextUtils.isEmpty(contactlessPickupMethod))
            allInstructionsBuilder.append("\n").append(contactlessPickupMethod);
        // RequestDateTime is printed in UTC, using the dialog display format.
        DateTimeFormatter dateTimeFormatter = IceCalendarManager.getDateTimeFormatICS(IceDateFormat.DIALOG_DISPLAY.getIceDateFormat()).withZoneUTC();
        XMLRequestBuilder xmlRequestBuilder = new XMLRequestBuilder();
        xmlRequestBuilder.writeTag("StoreId", mStoreIceModel.STORE_ID);
        xmlRequestBuilder.writeTag("GuestId", GuestUserInfo.getInstance().guestUserId);
        xmlRequestBuilder.writeTag("GuestName", guestName);
        xmlRequestBuilder.writeTag("RoomNumber", guestRoom);
        xmlRequestBuilder.writeTag("Location", deliverLocation);
        // The SMS flag follows phoneNumber, not guestPhone. guestPhone goes into the instructions
        // and, for spa orders, into GuestPhone.
        xmlRequestBuilder.writeTag("IfSmsRequest", Utility.isStringNullOrEmpty(phoneNumber) ? "0" : "1" );
        xmlRequestBuilder.writeTag("SmsPhone", phoneNumber);
        xmlRequestBuilder.writeTag("SmsProvider", phoneNumberProvider);
        xmlRequestBuilder.writeTag("IfPreRequest", "");
        xmlRequestBuilder.writeTag("LanguageId", PropertyLanguage.getInstance().getLanguageId(context));
        // All five amounts are recomputed from the items on each call. The gratuity, fee and tax
        // getters are called directly here, so they need STORE_INFO.
        xmlRequestBuilder.writeTag("SubTotal", getCartSubtotal().toExactString());
        xmlRequestBuilder.writeTag("Gratuity", getCartGratuity().toExactString());
        xmlRequestBuilder.writeTag("DeliveryFee", getCartServiceFee().toExactString());
        xmlRequestBuilder.writeTag("Tax", getCartTax().toExactString());
        xmlRequestBuilder.writeTag("TotalPrice", getCartTotal().toExactString());

        // hasSpecialInstructions is declared in the SPA case, but its scope covers the whole
        // switch block. The later cases therefore reset it by assignment, and moving or removing
        // the SPA case would break them.
        switch (type)
        {
        case SPA:
            xmlRequestBuilder.writeTag("Integrate", mStoreIceModel.STORE_INFO.integrated ? "1" : "0");
            xmlRequestBuilder.writeTag("GuestPhone", guestPhone);
            xmlRequestBuilder.startTag("spaList");
            // Only the first item's instruction carries the order-wide lines. Every other item
            // sends its own instructions alone.
            boolean hasSpecialInstructions = true;
            for (StoreItem item : items)
            {
                xmlRequestBuilder.startTag("selectedItemData");
                xmlRequestBuilder.writeTag("ItemId", item.id);
                xmlRequestBuilder.writeTag("ItemNum", Integer.toString(item.quantity));

                if(hasSpecialInstructions)
                {
                    xmlRequestBuilder.writeTag("instruction", item.buildFullInstructions() + allInstructionsBuilder.toString());
                    hasSpecialInstructions = false;
                }
                else
                {
                    xmlRequestBuilder.writeTag("instruction", item.buildFullInstructions());
                }

                // Spa rows take their date and time from each item's itemDateTime, not from the
                // cart's orderDateTime.
                xmlRequestBuilder.writeTag("spaDate", IceCalendarManager.printHotelDateTimeForDisplay(item.itemDateTime.toDate(), IceDateFormat.CART_DATE_DISPLAY.getIceDateFormat()));
                xmlRequestBuilder.writeTag("spaTime", IceCalendarManager.printHotelDateTimeForDisplay(item.itemDateTime.toDate(), IceDateFormat.TIME_12_SINGLE.getIceDateFormat()));
                xmlRequestBuilder.writeTag("subMenuId", item.subMenuId);
                xmlRequestBuilder.writeTag("topMenuId", item.topMenuId);
                xmlRequestBuilder.writeTag("ReservationId", item.reservationId);
                xmlRequestBuilder.writeTag("selectedUpgradeId", item.getSelectedUpgradeId());
                xmlRequestBuilder.startTag("OptionSetList");
                // The list is flat: for each option set, only the first selected modifier is
                // written, because of the break.
                for (OptionSet optionSet : item.optionSets)
                {
                    for (OptionSetModifier modifier : optionSet.modifiers)
                    {
                        if (!modifier.selected)
                        {
                            continue;
                        }
                        xmlRequestBuilder.startTag("selectedOptionData");
                        xmlRequestBuilder.writeTag("selectedOption", optionSet.name);
                        xmlRequestBuilder.writeTag("selectedContent", modifier.name);
                        xmlRequestBuilder.writeTag("selectedOptionPrice", modifier.price.toExactString());
                        xmlRequestBuilder.endTag("selectedOptionData");
                        break;
                    }
                }
                xmlRequestBuilder.endTag("OptionSetList");
                xmlRequestBuilder.endTag("selectedItemData");
            }
            xmlRequestBuilder.endTag("spaList");
            break;
        case DINING:
            // Dining rows carry price, tax and names. The three upgrade tags are always sent
            // empty.
            xmlRequestBuilder.writeTag("NumPeople", Integer.toString(numPeopleServed));
            xmlRequestBuilder.startTag("diningList");
            hasSpecialInstructions = true;
            for (StoreItem item : items)
            {
                xmlRequestBuilder.startTag("selectedItemData");
                xmlRequestBuilder.writeTag("ItemId", item.id);
                xmlRequestBuilder.writeTag("ItemName", item.name);
                xmlRequestBuilder.writeTag("ItemNum", Integer.toString(item.quantity));
                xmlRequestBuilder.writeTag("Price", item.price.toExactString());
                xmlRequestBuilder.writeTag("Tax", item.taxes.toExactString());
                xmlRequestBuilder.writeTag("subMenuId", item.subMenuId);
                xmlRequestBuilder.writeTag("topMenuId", item.topMenuId);
                if(hasSpecialInstructions)
                {
                    xmlRequestBuilder.writeTag("instruction", item.buildFullInstructions() + allInstructionsBuilder.toString());
                    hasSpecialInstructions = false;
                }
                else
                {
                    xmlRequestBuilder.writeTag("instruction", item.buildFullInstructions());
                }

                xmlRequestBuilder.writeTag("Upsell", item.upsell ? "true" : "false");
                xmlRequestBuilder.writeTag("selectedUpgradeId", "");
                xmlRequestBuilder.writeTag("selectedUpgradeName", "");
                xmlRequestBuilder.writeTag("selectedUpgradePrice", "");
                // Unlike the other types, dining writes every selected modifier, including nested
                // ones.
                buildOptionSetXML(item.optionSets, xmlRequestBuilder);
                xmlRequestBuilder.endTag("selectedItemData");
            }
            xmlRequestBuilder.endTag("diningList");
            break;
        case REQUEST_ITEM:
            // Request-item rows carry only the id, the quantity and the instruction.
            xmlRequestBuilder.startTag("reqItemList");
            hasSpecialInstructions = true;
            for (StoreItem item : items)
            {
                xmlRequestBuilder.startTag("selectedItemData");
                xmlRequestBuilder.writeTag("ItemId", item.id);
                xmlRequestBuilder.writeTag("ItemNum", Integer.toString(item.quantity));
                if(hasSpecialInstructions)
                {
                    xmlRequestBuilder.writeTag("instruction", item.buildFullInstructions() + allInstructionsBuilder.toString());
                    hasSpecialInstructions = false;
                }
                else
                {
                    xmlRequestBuilder.writeTag("instruction", item.buildFullInstructions());
                }
                xmlRequestBuilder.endTag("selectedItemData");
            }
            xmlRequestBuilder.endTag("reqItemList");
            break;
        case LAUNDRY_VALET:
            xmlRequestBuilder.startTag("laundryList");
            hasSpecialInstructions = true;
            for (StoreItem item : items)
            {
                xmlRequestBuilder.startTag("selectedItemData");
                xmlRequestBuilder.writeTag("ItemId", item.id);
                xmlRequestBuilder.writeTag("ItemNum", Integer.toString(item.quantity));
                if(hasSpecialInstructions)
                {
                    xmlRequestBuilder.writeTag("instruction", item.buildFullInstructions() + allInstructionsBuilder.toString());
                    hasSpecialInstructions = false;
                }
                else
                {
                    xmlRequestBuilder.writeTag("instruction", item.buildFullInstructions());
                }

                xmlRequestBuilder.writeTag("selectedUpgradeId", item.getSelectedUpgradeId());
                xmlRequestBuilder.startTag("OptionSetList");
                for (OptionSet optionSet : item.optionSets)
                {
                    for (OptionSetModifier modifier : optionSet.modifiers)
                    {
                        if (!modifier.selected)
                        {
                            continue;
                        }
                        xmlRequestBuilder.startTag("selectedOptionData");
                        xmlRequestBuilder.writeTag("selectedOption", optionSet.name);
                        xmlRequestBuilder.writeTag("selectedContent", modifier.name);
                        xmlRequestBuilder.writeTag("selectedOptionPrice", modifier.price.toExactString());
                        xmlRequestBuilder.endTag("selectedOptionData");
                        break;
                    }
                }
                xmlRequestBuilder.endTag("OptionSetList");
                xmlRequestBuilder.endTag("selectedItemData");
            }
            xmlRequestBuilder.endTag("laundryList");
            break;
        case CUSTOM:
            // Custom stores also send the model's main menu id. Their rows use the same flat
            // option list as spa and laundry.
            xmlRequestBuilder.writeTag("MainMenuId", mStoreIceModel.CUSTOM_STORE_MENU_ID);
            xmlRequestBuilder.startTag("StoreList");
            hasSpecialInstructions = true;
            for (StoreItem item : items)
            {
                xmlRequestBuilder.startTag("selectedItemData");
                xmlRequestBuilder.writeTag("ItemId", item.id);
                xmlRequestBuilder.writeTag("ItemNum", Integer.toString(item.quantity));

                if(hasSpecialInstructions)
                {
                    xmlRequestBuilder.writeTag("instruction", item.buildFullInstructions() + allInstructionsBuilder.toString());
                    hasSpecialInstructions = false;
                }
                else
                {
                    xmlRequestBuilder.writeTag("instruction", item.buildFullInstructions());
                }

                xmlRequestBuilder.writeTag("selectedUpgradeId", item.getSelectedUpgradeId());
                xmlRequestBuilder.startTag("OptionSetList");
                for (OptionSet optionSet : item.optionSets)
                {
                    for (OptionSetModifier modifier : optionSet.modifiers)
                    {
                        if (!modifier.selected)
                        {
                            continue;
                        }
                        xmlRequestBuilder.startTag("selectedOptionData");
                        xmlRequestBuilder.writeTag("selectedOption", optionSet.name);
                        xmlRequestBuilder.writeTag("selectedContent", modifier.name);
                        xmlRequestBuilder.writeTag("selectedOptionPrice", modifier.price.toExactString());
                        xmlRequestBuilder.endTag("selectedOptionData");
                        break;
                    }
                }
                xmlRequestBuilder.endTag("OptionSetList");
                xmlRequestBuilder.endTag("selectedItemData");
            }
            xmlRequestBuilder.endTag("StoreList");
            break;
        }

        // Written after the store-type list, so it is the last tag of the request.
        xmlRequestBuilder.writeTag("RequestDateTime", dateTimeFormatter.print(orderDateTime));
        // The endpoint is the global service URL plus the save path for the store type.
        ServiceXmlResponse serviceXmlResponse = Utility.makeCallXML(
                GlobalSettings.getInstance().icsUrl + type.getStoreSaveOrder(),
                xmlRequestBuilder.toString());
        // store a copy of the request
        if(serviceXmlResponse.mXmlResponse.getResult() && GlobalSettings.getInstance().isGlobalUser)
        {
            // Pickup is matched without regard to letter case. A failed call or a non-global user
            // never saves a receipt.
            if("pickup".equalsIgnoreCase(deliveryOption))
                storeRequestInfoItem(context, guestName, guestRoom, allInstructionsBuilder.toString());
        }
        return serviceXmlResponse.mXmlResponse.getResult();
    }

    /**
     * Builds a plain-text receipt in several parts. It starts with the guest name, a room line and
     * the order-wide instructions, then a separator with localized column headers. One row follows
     * per item, with that item's instructions when it has any. It ends with the dining head count
     * and a line of totals, and the whole text is stored with orderDateTime and the current time.
     */
    private void storeRequestInfoItem(final Context context, final String guestName, final String guestRoom, final String otherInstructions)
    {
        StringBuilder instructionsBuilder = new StringBuilder();
        if(!TextUtils.isEmpty(guestName))
            instructionsBuilder.append(guestName);
        if(!TextUtils.isEmpty(guestRoom))
            instructionsBuilder.append('\n').append(IceDescriptions.get("ICSNotifications", "Common", "room")).append(": ").append(guestRoom);
        instructionsBuilder.append('\n').append(otherInstructions);
        instructionsBuilder.append('\n').append("---------------------------------------------------------").append('\n')
                .append("  ").append(IceDescriptions.get("ICSNotifications", "Store", "quantity")).append("        ")
                .append(IceDescriptions.get("ICSNotifications", "Store", "item")).append("         ")
                .append(IceDescriptions.get("ICSNotifications", "Store", "price")).append('\n')
                .append("---------------------------------------------------------");
        // Item rows come from the model's CART, not from this instance's list.
        for (StoreItem storeItem : mStoreIceModel.CART.getItems())
        {
            instructionsBuilder.append('\n')
                    .append(storeItem.quantity).append("   ")
                    .append(storeItem.name).append("   ")
                    .append(storeItem.price.toCurrencyString()).append('\n');
            final String specialInstructions = storeItem.buildFullInstructions();
            if (!TextUtils.isEmpty(specialInstructions))
            {
                instructionsBuilder.append(IceDescriptions.get("ICSNotifications", "Store", "instructions")).append(": ").append(specialInstructions).append('\n');
            }
            instructionsBuilder.append("---------------------------------------------------------");
        }
        instructionsBuilder.append('\n');
        // Only dining receipts show the head count.
        if (type == StoreType.DINING)
        {
            instructionsBuilder.append(IceDescriptions.get("ICSNotifications", "Store", "peopleEating")).append(": ").append(numPeopleServed).append('\n');
        }
        // Uses the same getters as submitOrder, so the receipt amounts match the amounts that were
        // sent.
        instructionsBuilder.append(IceDescriptions.get("ICSNotifications", "Store", "subTotal")).append(" = ").append(getCartSubtotal().toCurrencyString()).append(" ")
                .append(IceDescriptions.get("ICSNotifications", "Store", "gratuity")).append(" = ").append(getCartGratuity().toCurrencyString()).append(" ")
                .append(IceDescriptions.get("ICSNotifications", "Store", "delFee")).append(" = ").append(getCartServiceFee().toCurrencyString()).append(" ")
                .append(IceDescriptions.get("ICSNotifications", "Store", "tax")).append(" = ").append(getCartTax().toCurrencyString()).append(" ")
                .append(IceDescriptions.get("ICSNotifications", "Store", "totalPrice")).append(" = ").append(getCartTotal().toCurrencyString()).append('\n');

        // save this new receipt to the database
        DatabaseClient.getInstance(context).getReceiptDatabase().requestedInfoItemDao().insert(
            new RequestedInfoItem(null,
                                  mStoreIceModel.STORE_INFO.name,
                                  instructionsBuilder.toString(),
                                  orderDateTime.toDate(),
                                  new Date()));

    }


    /**
     * Writes one ModifierList per level. A ModifierGroup appears only for an option set with at
     * least one selected modifier. Each selected modifier becomes a ModifierInfo that holds its
     * own nested ModifierList, which is empty when that modifier has no nested option sets. For
     * example, a Size set with Large selected gives ModifierList > ModifierGroup(ModGrpId, Title)
     * > Modifiers > ModifierInfo(ItemId, ItemName, Price, Tax, ModifierList).
     */
    private void buildOptionSetXML(List<OptionSet> optionSets, XMLRequestBuilder xmlRequestBuilder)
    {
        xmlRequestBuilder.startTag("ModifierList");
        for (OptionSet optionSet : optionSets)
        {
            boolean optionSetSelected = false;
            for (OptionSetModifier modifier : optionSet.modifiers)
            {
                if(!modifier.selected)
                    continue;
                // The group is opened lazily on the first selected modifier, so sets with nothing
                // selected write no tags at all.
                if(!optionSetSelected)
                {
                    optionSetSelected = true;
                    xmlRequestBuilder.startTag("ModifierGroup");
                    xmlRequestBuilder.writeTag("ModGrpId", optionSet.id);
                    xmlRequestBuilder.writeTag("Title", optionSet.name);
                    xmlRequestBuilder.startTag("Modifiers");
                }
                xmlRequestBuilder.startTag("ModifierInfo");
                xmlRequestBuilder.writeTag("ItemId", modifier.id);
                xmlRequestBuilder.writeTag("ItemName", modifier.name);
                xmlRequestBuilder.writeTag("Price", modifier.price.toExactString());
                xmlRequestBuilder.writeTag("Tax", modifier.tax.toExactString());
                // Recursion follows the nesting of the modifiers' option sets, so the depth of the
                // XML matches the depth of the options.
                buildOptionSetXML(modifier.modifierOptionSets, xmlRequestBuilder);
                xmlRequestBuilder.endTag("ModifierInfo");
            }
            // Closes only the group that was opened, which keeps the start and end tags balanced.
            if(optionSetSelected)
            {
                xmlRequestBuilder.endTag("Modifiers");
                xmlRequestBuilder.endTag("ModifierGroup");
            }
        }
        xmlRequestBuilder.endTag("ModifierList");
    }

    /**
     * Duplicates are allowed, and each copy is notified.
     */
    public void addOnItemsChangedListeners(OnItemsChangedListener l)
    {
        onItemsChangedListeners.add(l);
    }

    /**
     * Removes one occurrence, matched by equals.
     */
    public void removeOnItemsChangedListeners(OnItemsChangedListener l)
    {
        onItemsChangedListeners.remove(l);
    }

    /**
     * Receives the changed item, or null after the cart is cleared, together with the prompt flag
     * that notifyItemsChanged passes on.
     */
    public interface OnItemsChangedListener
    {
        void onItemsChanged(StoreItem orderItem, boolean showPrompt);
    }
}
