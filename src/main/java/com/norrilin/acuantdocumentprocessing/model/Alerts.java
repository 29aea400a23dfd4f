package com.norrilin.acuantdocumentprocessing.model;

import org.json.JSONArray;

/**
 * The "Alerts" array of a result. Its entries are kept as the service sent them.
 */
public class Alerts {

    public JSONArray alerts;

    private Alerts() {
    }

    public static Alerts initWithJsonArray(JSONArray jsonArray) {
        Alerts section = new Alerts();
        section.alerts = jsonArray;
        return section;
    }
}
