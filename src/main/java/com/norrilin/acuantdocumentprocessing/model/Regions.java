/*
 * Turns a JSON array of region entries into DocumentElement objects through
 * DocumentElement.initWithJSONObject.
 */
package com.norrilin.acuantdocumentprocessing.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Regions {

    /**
     * Package-private, so only classes in this package can read the list.
     */
    ArrayList<DocumentElement> regions;

    private Regions(){

    }

    /**
     * Null or empty input gives null. A non-object element stops the loop, keeping only the
     * entries added before it.
     */
    public static Regions initWithJsonArray(JSONArray jsonArray){
        Regions regions = null;
        try
        {
            if(jsonArray!=null && jsonArray.length() >0){
                regions = new Regions();
                regions.regions = new ArrayList<DocumentElement>();
                for (int i=0;i<jsonArray.length();++i)
                {
                    regions.regions.add(DocumentElement.initWithJSONObject(jsonArray.getJSONObject(i)));
                }
            }

        }catch (JSONException ignored){
        }

        return regions;
    }

}
