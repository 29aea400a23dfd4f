package com.tornelia.icedroidplus.core.global.utility;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON body of an ICS request field by field. */
public class JSONBuilder {
  private final JSONObject json = new JSONObject();

  public JSONBuilder addField(String name, String value) {
    try {
      json.put(name, value == null ? JSONObject.NULL : value);
    } catch (JSONException e) {
      throw new IllegalArgumentException(name, e);
    }
    return this;
  }

  @Override
  public String toString() {
    return json.toString();
  }
}
