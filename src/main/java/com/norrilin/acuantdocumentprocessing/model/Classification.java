package com.norrilin.acuantdocumentprocessing.model;

import org.json.JSONObject;

/**
 * The "Classification" section of a result. Its keys are kept as the service sent them.
 */
public class Classification {

    public JSONObject values;

    private Classification() {
    }

    public static Classification initWithJsonObject(JSONObject jsonObject) {
        Classification section = new Classification();
        section.values = jsonObject;
        return section;
    }
}
