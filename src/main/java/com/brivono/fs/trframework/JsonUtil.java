package com.brivono.fs.trframework;

import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON reads that give null for a missing, null or malformed value; binary values travel as Base64. */
final class JsonUtil {
    private JsonUtil() {
    }

    static Long getLong(JSONObject o, String key) {
        try {
            return o.isNull(key) ? null : o.getLong(key);
        } catch (JSONException e) {
            return null;
        }
    }

    static String getString(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }

    static byte[] getBytes(JSONObject o, String key) {
        String text = getString(o, key);
        try {
            return text == null ? null : Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Writes the value, or JSON null for null. */
    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            TRFramework.log(JsonUtil.class, "put", key + ": " + e.getMessage());
        }
    }
}
