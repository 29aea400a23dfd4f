/*
 * Parses an ID document processing response into an IDResult. Top-level strings are copied
 * directly, while nested objects and arrays are handed to the matching model factories. Each
 * section stays null when its key yields null. A JSONException ends parsing with no error marker
 * set, and the method returns whatever was filled before it.
 */
package com.norrilin.acuantdocumentprocessing.model;

import com.norrilin.acuantdocumentprocessing.helper.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDResult extends ProcessingResult {

    public String instanceID;
    public String authenticationSensitivity;
    public String engineVersion;
    public String libraryVersion;
    public String processMode;
    public String result;

    public Subscription subscription;
    public Biographic biographic;
    public Classification classification;
    public Device device;
    public Alerts alerts;
    public DataFields dataFields;
    public Fields fields;
    public Images images;
    public Regions regions;

    // Init method
    private IDResult() {}

    /**
     * Takes only the JSON text, so instanceID comes from the response's InstanceId key. Sections
     * are read in a fixed order, so a JSONException skips the rest, and the partially filled
     * object is returned.
     */
    public static IDResult initWithJsonString(String json) {
        IDResult idResult = null;
        try{

            idResult = new IDResult();

            JSONObject jsonObject = new JSONObject(json);

            idResult.instanceID = Utils.getStringValue(jsonObject, "InstanceId");
            idResult.authenticationSensitivity = Utils.getStringValue(jsonObject, "AuthenticationSensitivity");
            idResult.engineVersion = Utils.getStringValue(jsonObject, "EngineVersion");
            idResult.libraryVersion = Utils.getStringValue(jsonObject, "LibraryVersion");
            idResult.processMode = Utils.getStringValue(jsonObject, "ProcessMode");
            idResult.result = Utils.getStringValue(jsonObject, "Result");

            // Each object section is parsed only when Utils.getObjectValue returns non-null;
            // otherwise its field is left null.
            JSONObject object = Utils.getObjectValue(jsonObject, "Subscription");
            if (object != null) {
                idResult.subscription = Subscription.initWithJsonObject(object);
            }

            object = Utils.getObjectValue(jsonObject, "Biographic");
            if (object != null) {
                idResult.biographic = Biographic.initWithJsonObject(object);
            }

            object = Utils.getObjectValue(jsonObject, "Classification");
            if (object != null) {
                idResult.classification = Classification.initWithJsonObject(object);
            }

            object = Utils.getObjectValue(jsonObject, "Device");
            if (object != null) {
                idResult.device = Device.initWithJsonObject(object);
            }

            // Array sections use the same null guard. For Images and Regions, an empty array also
            // leaves the field null, because those factories return null for it.
            JSONArray array = Utils.getArrayValue(jsonObject, "Alerts");
            if (array != null) {
                idResult.alerts = Alerts.initWithJsonArray(array);
            }

            array = Utils.getArrayValue(jsonObject, "DataFields");
            if (array != null) {
                idResult.dataFields = DataFields.initWithJsonArray(array);
            }

            array = Utils.getArrayValue(jsonObject, "Fields");
            if (array != null) {
                idResult.fields = Fields.initWithJsonArray(array);
            }

            array = Utils.getArrayValue(jsonObject, "Images");
            if (array != null) {
                idResult.images = Images.initWithJsonArray(array);
            }

            array = Utils.getArrayValue(jsonObject, "Regions");
            if (array != null) {
                idResult.regions = Regions.initWithJsonArray(array);
            }
        } catch (JSONException ignored) {
        }
        // Non-null whenever reached, since the object is created before new JSONObject can throw.
        return idResult;
    }
}
