package com.brivono.fs.trframework;

import org.json.JSONObject;

/** A record exchanged with the back end as JSON; each record implements the direction it travels. */
interface JsonSerializable {
    default void fillFromJson(JSONObject o) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not read from JSON");
    }

    default JSONObject toJsonObject() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not written as JSON");
    }
}
