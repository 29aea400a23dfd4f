package com.tornelia.icedroidplus.core.model;

import com.tornelia.icedroidplus.core.domain.StoreRemoteDeliveryOption;
import com.tornelia.icedroidplus.core.global.domain.Money;
import com.tornelia.icedroidplus.core.utility.IceStoreCartManager;

import java.util.ArrayList;
import java.util.List;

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
