/*
 * Fetches the screens' texts from ICS as one JSON object and answers lookups from it. A lookup by
 * section reads a top-level section, and a lookup by group reads a section nested one level
 * deeper.
 */
package com.tornelia.icedroidplus.core.utility;

import android.content.Context;

import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The texts of the app's screens in the guest's language, as ICS sends them: sections of keyed
 * texts, some sections grouped. A text that is missing reads as "".
 */
public class IceDescriptions {
  /**
   * Replaced as a whole and never edited, so a reader sees either the old texts or the new ones.
   * It starts empty, so every lookup gives "" until a load succeeds.
   */
  private static volatile JSONObject sDescriptions = new JSONObject();

  public static boolean loadICEDescriptions(Context context, String languageId)
      throws JSONException {
    JSONBuilder json = new JSONBuilder();
    json.addField("languageId", languageId);
    ServiceResponse response = Utility.post(
        GlobalSettings.getInstance().icsUrl + "WSSystemFunction.asmx/getDescriptions",
        json.toString());
    if (!response.success()) {
      return false;
    }
    // Reached only on success; a failed post keeps the previous texts, and so does an unparseable
    // answer, which throws.
    sDescriptions = new JSONObject(response.mResponse);
    return true;
  }

  public static String get(String section, String key) {
    return text(sDescriptions.optJSONObject(section), key);
  }

  public static String get(String group, String section, String key) {
    JSONObject sections = sDescriptions.optJSONObject(group);
    return text(sections == null ? null : sections.optJSONObject(section), key);
  }

  public static String get(Context context, String section, String key) {
    // The context is ignored.
    return get(section, key);
  }

  private static String text(JSONObject section, String key) {
    return section == null ? "" : section.optString(key, "");
  }
}
