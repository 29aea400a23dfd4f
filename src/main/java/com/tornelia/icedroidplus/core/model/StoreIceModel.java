package com.tornelia.icedroidplus.core.model;

import android.content.Context;

import com.tornelia.icedroidplus.core.domain.StoreMenuTime;
import com.tornelia.icedroidplus.core.domain.StoreRemoteDeliveryOption;
import com.tornelia.icedroidplus.core.global.domain.Money;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceStoreCartManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One store as the store screen holds it: its ids, its fees and delivery choices, and its cart.
 */
public class StoreIceModel
{
    public String              STORE_ID;
    public String              CUSTOM_STORE_MENU_ID;
    public StoreInfo           STORE_INFO;
    /** Null when the store offers no remote delivery. */
    public StoreDeliveryInfo   STORE_DELIVERY_INFO;
    public IceStoreCartManager CART;
    /** The store's items as ICS lists them (StoreItem.parseJson). */
    public JSONArray           ITEMS                = new JSONArray();

    /**
     * Loads the store that the menu card names (the cart's type, STORE_ID, CUSTOM_STORE_MENU_ID)
     * from ICS in one call: its charges into STORE_INFO, its delivery choices, its menu hours
     * into the cart's currentMenuTimes and its items.
     *
     * @return false when ICS did not answer
     */
    public boolean loadStore(Context context) throws JSONException
    {
        JSONBuilder json = new JSONBuilder();
        json.addField("storeType", CART.getType().name());
        json.addField("storeId", STORE_ID);
        json.addField("menuId", CUSTOM_STORE_MENU_ID);
        json.addField("languageId", PropertyLanguage.getInstance().getLanguageId(context));
        ServiceResponse response = Utility.post(
                GlobalSettings.getInstance().icsUrl + "WSStoreService.asmx/getStore", json.toString());
        if (!response.success())
        {
            return false;
        }
        JSONObject store = new JSONObject(response.mResponse);
        STORE_INFO.tax = Money.parse(store.optString("tax"));
        STORE_INFO.gratuity = Money.parse(store.optString("gratuity"));
        STORE_INFO.gratuitySign = store.optString("gratuitySign");
        STORE_INFO.gratuityTaxable = store.optBoolean("gratuityTaxable");
        STORE_INFO.serviceFee = Money.parse(store.optString("serviceFee"));
        STORE_INFO.serviceFeeSign = store.optString("serviceFeeSign");
        STORE_INFO.serviceFeeTaxable = store.optBoolean("serviceFeeTaxable");
        STORE_INFO.integrated = store.optBoolean("integrated");
        JSONObject delivery = store.optJSONObject("deliverySelection");
        if (delivery != null)
        {
            STORE_DELIVERY_INFO = new StoreDeliveryInfo();
            STORE_DELIVERY_INFO.deliverySelection.title = delivery.optString("title");
            JSONArray options = delivery.getJSONArray("options");
            for (int i = 0; i < options.length(); i++)
            {
                StoreRemoteDeliveryOption option = new StoreRemoteDeliveryOption();
                option.id = options.getJSONObject(i).getString("id");
                option.label = options.getJSONObject(i).optString("label");
                STORE_DELIVERY_INFO.deliverySelection.options.add(option);
            }
        }
        CART.currentMenuTimes = new ArrayList<>();
        JSONArray menuTimes = store.optJSONArray("menuTimes");
        for (int i = 0; menuTimes != null && i < menuTimes.length(); i++)
        {
            StoreMenuTime menuTime = new StoreMenuTime();
            menuTime.startTime = menuTimes.getJSONObject(i).getString("startTime");
            menuTime.endTime = menuTimes.getJSONObject(i).getString("endTime");
            menuTime.period = menuTimes.getJSONObject(i).getString("period");
            CART.currentMenuTimes.add(menuTime);
        }
        ITEMS = store.getJSONArray("items");
        return true;
    }

    /**
     * The store's name and charges. Gratuity and service fee are a rate when their sign is "%",
     * else a fixed amount; rates are fractions (0.18 for 18%). The tax rate applies to a taxable
     * gratuity or service fee.
     */
    public static class StoreInfo
    {
        public String  name;
        public Money   tax            = new Money();
        public Money   gratuity       = new Money();
        public String  gratuitySign   = "";
        public boolean gratuityTaxable;
        public Money   serviceFee     = new Money();
        public String  serviceFeeSign = "";
        public boolean serviceFeeTaxable;
        /** Whether the store's orders go to an integrated booking system (spa). */
        public boolean integrated;
    }

    public static class StoreDeliveryInfo
    {
        public DeliverySelection deliverySelection = new DeliverySelection();
    }

    public static class DeliverySelection
    {
        public String                          title;
        public List<StoreRemoteDeliveryOption> options = new ArrayList<>();
    }
}
