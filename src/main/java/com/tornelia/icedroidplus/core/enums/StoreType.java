package com.tornelia.icedroidplus.core.enums;

/**
 * The kinds of in-hotel store. Each one saves its orders at its own path of the hotel server.
 */
public enum StoreType
{
    SPA("WSSpaService.asmx/saveSpaOrder"),
    DINING("WSDiningService.asmx/saveDiningOrder"),
    REQUEST_ITEM("WSHouseKeeping.asmx/saveRequestItemOrder"),
    CUSTOM("WSStoreService.asmx/saveStoreOrder"),
    LAUNDRY_VALET("WSLaundryService.asmx/saveLaundryOrder");

    private final String storeSaveOrder;

    StoreType(String storeSaveOrder)
    {
        this.storeSaveOrder = storeSaveOrder;
    }

    /**
     * @return the save-order path, relative to the hotel server's address
     */
    public String getStoreSaveOrder()
    {
        return storeSaveOrder;
    }
}
