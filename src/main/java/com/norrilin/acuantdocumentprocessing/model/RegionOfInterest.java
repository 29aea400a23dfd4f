/*
 * Reads a rectangle (height, width, x, y) from a JSON object with lower-case keys.
 */
package com.norrilin.acuantdocumentprocessing.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionOfInterest {

    public int height;
    public int width;
    public int x;
    public int y;

    private RegionOfInterest () {}

    /**
     * Returns null only for null input. Each absent key leaves its field at 0. A value getInt
     * cannot read stops the remaining reads, and the object is returned with the earlier fields
     * set.
     */
    public static RegionOfInterest initWithJSONObject(JSONObject jsonObject) {
        RegionOfInterest region = null;
        try{

            if (jsonObject != null) {
                region = new RegionOfInterest();

                if (jsonObject.has("height")) {
                    region.height = jsonObject.getInt("height");
                }

                if (jsonObject.has("width")) {
                    region.width = jsonObject.getInt("width");
                }

                if (jsonObject.has("x")) {
                    region.x = jsonObject.getInt("x");
                }

                if (jsonObject.has("y")) {
                    region.y = jsonObject.getInt("y");
                }

            }
        }catch (JSONException ignored){
        }
        return region;
    }
}
