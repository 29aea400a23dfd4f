package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.enums.IceDateFormat;
import com.tornelia.icedroidplus.core.global.domain.Money;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;

import org.joda.time.DateTime;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A store item as put into the cart: the quantity, the chosen options and, for spa items, the
 * treatment's time as the store lists it.
 */
public class StoreItem
{
    public String          id;
    public String          name;
    public String          subMenuId;
    public String          topMenuId;
    public String          reservationId;
    /** The hours the item can be delivered in ("h:mm a"); null when not limited. */
    public String          startTime;
    public String          endTime;
    /** The guest's own instructions for this item. */
    public String          instructions;
    public int             quantity   = 1;
    /** Minutes needed to prepare the item. */
    public int             leadTime;
    public boolean         upsell;
    public DateTime        itemDateTime;
    public List<OptionSet> optionSets = new ArrayList<>();
    public Money           price      = new Money();
    public Money           taxes      = new Money();

    /**
     * Parses one item of a store as ICS lists it, with its option sets (a chosen modifier is
     * "selected") and a spa treatment's time ("itemDateTime", "MM/dd/yyyy h:mm a"); the quantity is 1.
     */
    public static StoreItem parseJson(JSONObject json)
    {
        StoreItem item = new StoreItem();
        item.id = json.optString("id");
        item.name = json.optString("name");
        item.subMenuId = json.optString("subMenuId");
        item.topMenuId = json.optString("topMenuId");
        item.startTime = json.optString("startTime", null);
        item.endTime = json.optString("endTime", null);
        item.leadTime = json.optInt("leadTime");
        String itemDateTime = json.optString("itemDateTime", null);
        if (itemDateTime != null)
        {
            item.itemDateTime = IceCalendarManager.getDateTimeFormatICS(IceDateFormat.DIALOG_DISPLAY.getIceDateFormat()).parseDateTime(itemDateTime);
        }
        item.price = Money.parse(json.optString("price"));
        item.taxes = Money.parse(json.optString("taxes"));
        item.optionSets = OptionSet.parseJsonList(json.optJSONArray("optionSets"));
        return item;
    }

    /**
     * @return the price with the chosen modifiers, times the quantity
     */
    public Money getItemTotalPrice()
    {
        return total(price, false);
    }

    /**
     * @return the tax with the chosen modifiers' tax, times the quantity
     */
    public Money getItemTotalTax()
    {
        return total(taxes, true);
    }

    public String buildFullInstructions()
    {
        return instructions == null ? "" : instructions;
    }

    /**
     * @return the id of the first chosen modifier, or "" when none is chosen
     */
    public String getSelectedUpgradeId()
    {
        for (OptionSet optionSet : optionSets)
        {
            for (OptionSetModifier modifier : optionSet.modifiers)
            {
                if (modifier.selected)
                {
                    return modifier.id;
                }
            }
        }
        return "";
    }

    private Money total(Money unit, boolean tax)
    {
        Money total = new Money();
        total.value = unit.add(selectedModifiers(optionSets, tax)).multiply(BigDecimal.valueOf(quantity));
        return total;
    }

    private static BigDecimal selectedModifiers(List<OptionSet> optionSets, boolean tax)
    {
        BigDecimal sum = BigDecimal.ZERO;
        for (OptionSet optionSet : optionSets)
        {
            for (OptionSetModifier modifier : optionSet.modifiers)
            {
                if (modifier.selected)
                {
                    sum = sum.add((tax ? modifier.tax : modifier.price).value).add(selectedModifiers(modifier.modifierOptionSets, tax));
                }
            }
        }
        return sum;
    }
}
