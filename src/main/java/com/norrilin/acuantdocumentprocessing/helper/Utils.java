package com.norrilin.acuantdocumentprocessing.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Readers for the service's JSON that return null (or an empty array) for an absent key instead of
 * throwing, and the decoder for the Base64 images it sends.
 */
public class Utils {

    private Utils() {
    }

    /** The value as a string; null when the key is absent or JSON null. */
    public static String getStringValue(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? null : jsonObject.optString(key);
    }

    /** The object under key; null when it is absent or not an object. */
    public static JSONObject getObjectValue(JSONObject jsonObject, String key) {
        return jsonObject.optJSONObject(key);
    }

    /** The array under key; null when it is absent or not an array. */
    public static JSONArray getArrayValue(JSONObject jsonObject, String key) {
        return jsonObject.optJSONArray(key);
    }

    /** The array under key; an empty array when it is absent or not an array, so callers can loop. */
    public static JSONArray getArrayValueFromJson(JSONObject jsonObject, String key) {
        JSONArray array = getArrayValue(jsonObject, key);
        return array != null ? array : new JSONArray();
    }

    /** Decodes a Base64 image (PNG, JPEG, ...); null when the bytes are no image. */
    public static Bitmap getBitmapFromString(String imageString) {
        byte[] bytes = Base64.decode(imageString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
