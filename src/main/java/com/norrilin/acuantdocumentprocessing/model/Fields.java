package com.norrilin.acuantdocumentprocessing.model;

import org.json.JSONArray;

/**
 * The "Fields" array of a result. Its entries are kept as the service sent them.
 */
public class Fields {

    public JSONArray fields;

    private Fields() {
    }

    public static Fields initWithJsonArray(JSONArray jsonArray) {
        Fields section = new Fields();
        section.fields = jsonArray;
        return section;
    }
}
