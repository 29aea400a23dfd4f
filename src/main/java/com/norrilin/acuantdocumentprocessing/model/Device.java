package com.norrilin.acuantdocumentprocessing.model;

import org.json.JSONObject;

/**
 * The "Device" section of a result. Its keys are kept as the service sent them.
 */
public class Device {

    public JSONObject values;

    private Device() {
    }

    public static Device initWithJsonObject(JSONObject jsonObject) {
        Device section = new Device();
        section.values = jsonObject;
        return section;
    }
}
