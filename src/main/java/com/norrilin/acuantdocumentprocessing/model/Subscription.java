/*
 * Reads subscription settings from a JSON object into public fields and returns the object even
 * when a read fails partway.
 */
package com.norrilin.acuantdocumentprocessing.model;

import com.norrilin.acuantdocumentprocessing.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Subscription {

    public int documentProcessMode;
    public String Id;
    public boolean isActive;
    public boolean isDevelopment;
    public boolean isTrial;
    public String name;
    public boolean storePII;

    private Subscription() {
    }

    /**
     * Each numeric and boolean field is read only when its key is present, so an absent key leaves
     * 0 or false. Id and Name go through Utils.getStringValue. A JSONException, such as from a
     * non-boolean IsActive, skips the remaining keys and still returns the object with the earlier
     * fields set.
     */
    public static Subscription initWithJsonObject(JSONObject jsonObject) {
        Subscription subscription = new Subscription();
        try{
            if (jsonObject.has("DocumentProcessMode")) {
                subscription.documentProcessMode = jsonObject.getInt("DocumentProcessMode");
            }

            subscription.Id = Utils.getStringValue(jsonObject, "Id");

            if (jsonObject.has("IsActive")) {
                subscription.isActive = jsonObject.getBoolean("IsActive");
            }

            if (jsonObject.has("IsDevelopment")) {
                subscription.isDevelopment = jsonObject.getBoolean("IsDevelopment");
            }

            if (jsonObject.has("IsTrial")) {
                subscription.isTrial = jsonObject.getBoolean("IsTrial");
            }

            subscription.name = Utils.getStringValue(jsonObject, "Name");

            if (jsonObject.has("StorePII")) {
                subscription.storePII = jsonObject.getBoolean("StorePII");
            }
        } catch (JSONException ignored) {
        }

        return subscription;
    }
}
