/*
 * Writes one debug log line per guest action, through one shared instance; nothing here sends or
 * stores anything beyond IceLogger.
 */
package com.tornelia.icedroidplus.core.utility;

import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import org.joda.time.DateTime;

/**
 * Follows what the guest does in the app and writes it to the log.
 */
public class ActivityAccess
{
    private static final String         TAG      = "ActivityAccess";
    private static final ActivityAccess INSTANCE = new ActivityAccess();

    public static ActivityAccess getInstance()
    {
        return INSTANCE;
    }

    public void onItemAdded(StoreItem item)
    {
        // Reads the item's name and quantity, so a null item throws NullPointerException. An item
        // named Soup with quantity 2 logs "item added: Soup x2".
        IceLogger.d(TAG, "item added: " + item.name + " x" + item.quantity);
    }

    public void onItemRemoved(StoreItem item)
    {
        IceLogger.d(TAG, "item removed: " + item.name);
    }

    public void onDeliveryTimeSelected(DateTime dateTime)
    {
        IceLogger.d(TAG, "delivery time: " + dateTime);
    }

    public void recordActivity(String icsUrl, String title, String menuId, String guestId)
    {
        // The ICS address and the guest id only become part of the log text; no request is made.
        IceLogger.d(TAG, "activity: " + title + " (" + menuId + ") by " + guestId + " at " + icsUrl);
    }

    public void onMenuSelected(GenericMenu menu)
    {
        // Only the menu's systemFunction is logged.
        IceLogger.d(TAG, "menu selected: " + menu.systemFunction);
    }

    public void onLogInFromProfile()
    {
        IceLogger.d(TAG, "mobile key log-in from the profile");
    }

    public void onLogOutFromProfile()
    {
        IceLogger.d(TAG, "mobile key log-out from the profile");
    }
}
