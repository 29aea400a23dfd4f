/*
 * Holds the same height, width, x and y layout as RegionOfInterest, filled from a JSON object by
 * one static factory.
 */
package com.norrilin.acuantdocumentprocessing.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionRectangle {

    public int height;
    public int width;
    public int x;
    public int y;

    private RegionRectangle() {
    }

    /**
     * Null input gives null, and missing keys leave fields at 0. Keys are read in the order
     * height, width, x, y, so if getInt fails on width, height keeps its value and width, x and y
     * stay 0.
     */
    public static RegionRectangle initWithJSONObject(JSONObject jsonObject) {
        RegionRectangle rectangle = null;
        try{
            if (jsonObject != null) {
                rectangle = new RegionRectangle();

                if (jsonObject.has("height")) {
                    rectangle.height = jsonObject.getInt("height");
                }

                if (jsonObject.has("width")) {
                    rectangle.width = jsonObject.getInt("width");
                }

                if (jsonObject.has("x")) {
                    rectangle.x = jsonObject.getInt("x");
                }

                if (jsonObject.has("y")) {
                    rectangle.y = jsonObject.getInt("y");
                }

            }
        }catch (JSONException ignored){
        }
        return rectangle;
    }

}
