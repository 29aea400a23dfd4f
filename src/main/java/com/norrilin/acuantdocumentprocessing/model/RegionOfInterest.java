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
     * Returns null only for null input. A missing key leaves its field at 0. A value getInt cannot
     * convert stops parsing, keeping the fields already read. A fractional x such as 12.7 becomes
     * 12.
     */
    public static RegionOfInterest initWithJSONObject(JSONObject jsonObject) {
        RegionOfInterest rof = null;
        try{

            if (jsonObject != null) {
                rof = new RegionOfInterest();

                if (jsonObject.has("height")) {
                    rof.height = jsonObject.getInt("height");
                }

                if (jsonObject.has("width")) {
                    rof.width = jsonObject.getInt("width");
                }

                if (jsonObject.has("x")) {
                    rof.x = jsonObject.getInt("x");
                }

                if (jsonObject.has("y")) {
                    rof.y = jsonObject.getInt("y");
                }

            }
        }catch (JSONException ignored){
        }
        return rof;
    }
}
