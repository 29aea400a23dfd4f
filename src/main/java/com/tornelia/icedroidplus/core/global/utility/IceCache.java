/*
 * Wraps one private SharedPreferences file. Values are read and written by the type of the value
 * passed in: Boolean, Long, Integer, or otherwise a String.
 */
package com.tornelia.icedroidplus.core.global.utility;

import android.content.Context;
import android.content.SharedPreferences;

/** Small typed values kept across starts; each value keeps the type of its default. */
public class IceCache {
  private static final String PREFERENCES = "ice_cache";

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
  }

  @SuppressWarnings("unchecked")
  public static <T> T get(Context context, String key, T defaultValue) {
    SharedPreferences prefs = prefs(context);
    // A missing key returns the default exactly as given, including null.
    if (!prefs.contains(key)) {
      return defaultValue;
    }
    if (defaultValue instanceof Boolean) {
      return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
    } else if (defaultValue instanceof Long) {
      return (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));
    } else if (defaultValue instanceof Integer) {
      return (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultValue));
    }
    // Any other default, null included, is read as a String. A key stored with another type makes
    // SharedPreferences throw ClassCastException.
    return (T) prefs.getString(key, (String) defaultValue);
  }

  public static <T> void put(Context context, String key, T value) {
    SharedPreferences.Editor editor = prefs(context).edit();
    if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else if (value instanceof Long) {
      editor.putLong(key, (Long) value);
    } else if (value instanceof Integer) {
      editor.putInt(key, (Integer) value);
    } else if (value == null) {
      // Putting null deletes the key.
      editor.remove(key);
    } else {
      // Other objects are stored through toString and come back only as a String.
      editor.putString(key, value.toString());
    }
    editor.apply();
  }
}
