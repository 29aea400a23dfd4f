package com.tornelia.icedroidplus.core.domain;

/**
 * A way a store hands over an order: id "poolside", "inroom" or "pickup", and the label shown.
 */
public class StoreRemoteDeliveryOption
{
    public String id;
    public String label;
}
