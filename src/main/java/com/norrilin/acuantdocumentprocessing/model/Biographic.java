package com.norrilin.acuantdocumentprocessing.model;

import org.json.JSONObject;

/**
 * The "Biographic" section of a result. Its keys are kept as the service sent them.
 */
public class Biographic {

    public JSONObject values;

    private Biographic() {
    }

    public static Biographic initWithJsonObject(JSONObject jsonObject) {
        Biographic section = new Biographic();
        section.values = jsonObject;
        return section;
    }
}
