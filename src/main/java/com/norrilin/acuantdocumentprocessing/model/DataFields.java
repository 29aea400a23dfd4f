package com.norrilin.acuantdocumentprocessing.model;

import org.json.JSONArray;

/**
 * The "DataFields" array of a result. Its entries are kept as the service sent them.
 */
public class DataFields {

    public JSONArray dataFields;

    private DataFields() {
    }

    public static DataFields initWithJsonArray(JSONArray jsonArray) {
        DataFields section = new DataFields();
        section.dataFields = jsonArray;
        return section;
    }
}
