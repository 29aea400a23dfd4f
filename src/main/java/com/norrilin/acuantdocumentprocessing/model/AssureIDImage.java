package com.norrilin.acuantdocumentprocessing.model;

import org.json.JSONObject;

/**
 * One entry of the "Images" array. Its keys are kept as the service sent them.
 */
public class AssureIDImage {

    public JSONObject values;

    private AssureIDImage() {
    }

    public static AssureIDImage initWithJSONObject(JSONObject jsonObject) {
        AssureIDImage element = new AssureIDImage();
        element.values = jsonObject;
        return element;
    }
}
