package com.tornelia.icedroidplus.core.enums;

/** The guest requests that the request dialog sends; the function is the menu's systemFunction. */
public enum RequestType {
    WAKE_UP_CALL("Wake-up Call"),
    VALET_PARKING("Valet Parking"),
    CUSTOM_VALET("Custom Valet"),
    CONCIERGE("Concierge"),
    CUSTOM_CONCIERGE("Custom Concierge"),
    MISCELLANEOUS("Custom Miscellaneous");

    private final String function;

    RequestType(String function) {
        this.function = function;
    }

    public String getFunction() {
        return function;
    }
}
