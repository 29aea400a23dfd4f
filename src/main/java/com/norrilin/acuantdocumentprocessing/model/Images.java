/*
 * Wraps a JSON array of image entries as a list of AssureIDImage objects, one per element in array
 * order.
 */
package com.norrilin.acuantdocumentprocessing.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Images {

    public ArrayList<AssureIDImage> images;

    private Images () {}

    /**
     * Returns null for a null or empty array. If an element is not a JSON object, the
     * JSONException ends the loop, and the list keeps only the entries added before it.
     */
    public static Images initWithJsonArray(JSONArray jsonArray) {
        Images image = null;
        try{

            if (jsonArray != null && jsonArray.length() > 0) {
                image = new Images();

                image.images = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); ++i) {
                    image.images.add(AssureIDImage.initWithJSONObject(jsonArray.getJSONObject(i)));
                }
            }
        }catch (JSONException ignored){
        }
        return image;
    }
}
