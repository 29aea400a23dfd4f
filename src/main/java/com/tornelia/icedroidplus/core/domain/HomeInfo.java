/*
 * Keeps one shared instance holding the home screen's title and welcome text. loadHomeInfo posts
 * the language id and this device's id to ICS's getHomeInfo and copies the two fields from the
 * JSON answer.
 */
package com.tornelia.icedroidplus.core.domain;

import android.content.Context;

import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/** What the home screen shows, in the guest's language. */
public class HomeInfo {
  private static final HomeInfo sInstance = new HomeInfo();

  public String title;
  public String welcomeText;

  public static HomeInfo getInstance() {
    return sInstance;
  }

  public boolean loadHomeInfo(Context context, String languageId) throws JSONException {
    JSONBuilder json = new JSONBuilder();
    json.addField("languageId", languageId);
    json.addField("device", GlobalSettings.getInstance().deviceId);
    ServiceResponse response = Utility.post(
        GlobalSettings.getInstance().icsUrl + "WSSystemFunction.asmx/getHomeInfo", json.toString());
    // On a failed response it returns false and the previous title and text stay.
    if (!response.success()) {
      return false;
    }
    // A body that isn't a JSON object throws JSONException to the caller; missing keys become
    // empty strings.
    JSONObject home = new JSONObject(response.mResponse);
    title = home.optString("title");
    welcomeText = home.optString("welcomeText");
    return true;
  }
}
