/*
 * Parses ICS's version answer strictly and keeps the version string.
 */
package com.tornelia.icedroidplus.core.domain;

import org.json.JSONException;
import org.json.JSONObject;

/** The ICS server's version, such as 4.26.0.1. */
public class VersionInfo {
  private String version;

  public static VersionInfo parseJson(String json) {
    VersionInfo info = new VersionInfo();
    try {
      // getString throws when the key is missing, which becomes an unchecked
      // IllegalArgumentException.
      info.version = new JSONObject(json).getString("version");
    } catch (JSONException e) {
      throw new IllegalArgumentException("Unreadable version", e);
    }
    return info;
  }

  public String getVersion() {
    return version;
  }
}
