package com.norrilin.acuantdocumentprocessing.model;

import org.json.JSONObject;

/**
 * One element of the "Regions" array. Its keys are kept as the service sent them.
 */
public class DocumentElement {

    public JSONObject values;

    private DocumentElement() {
    }

    public static DocumentElement initWithJSONObject(JSONObject jsonObject) {
        DocumentElement element = new DocumentElement();
        element.values = jsonObject;
        return element;
    }
}
