package com.tornelia.icedroidplus.core.utility.db;

import java.util.Date;

/**
 * A receipt of an order kept on the device: the store, the receipt text, when the order is for
 * and when it was made. The id is null until the database gives one.
 */
public class RequestedInfoItem
{
    public final Integer id;
    public final String  storeName;
    public final String  text;
    public final Date    orderDate;
    public final Date    createdAt;

    public RequestedInfoItem(Integer id, String storeName, String text, Date orderDate, Date createdAt)
    {
        this.id = id;
        this.storeName = storeName;
        this.text = text;
        this.orderDate = orderDate;
        this.createdAt = createdAt;
    }
}
