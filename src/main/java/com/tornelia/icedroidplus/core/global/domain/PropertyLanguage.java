/*
 * Keeps the hotel's language list in one shared instance. load posts an empty JSON object to the
 * given URL and swaps in a freshly built list, while the getters read whichever list is current.
 * getLanguageId prefers the id cached under "languageId", then the language flagged default, then
 * the first one. Each loaded entry is itself a PropertyLanguage with only its data fields set.
 */
package com.tornelia.icedroidplus.core.global.domain;

import android.content.Context;

import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A language the hotel offers; the shared instance holds the list loaded from ICS. The guest's
 * choice is kept in IceCache under "languageId", else the hotel's default language is used.
 */
public class PropertyLanguage {
  private static final PropertyLanguage sInstance = new PropertyLanguage();

  public String mId;
  public String mName;
  public String mFlag;
  public boolean mIsDefault;
  /**
   * load replaces the list whole, and volatile makes the new list visible to readers on other
   * threads.
   */
  private volatile List<PropertyLanguage> mLanguages = new ArrayList<>();

  public static PropertyLanguage getInstance() {
    return sInstance;
  }

  public void load(Context context, String url) throws IOException, JSONException {
    ServiceResponse response = Utility.post(url, "{}");
    // A failed call throws before any parsing, leaving the old list in place.
    if (!response.success()) {
      throw new IOException("Languages not loaded: " + response.mResponseCode);
    }
    JSONArray array = new JSONArray(response.mResponse);
    List<PropertyLanguage> languages = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      JSONObject json = array.getJSONObject(i);
      PropertyLanguage language = new PropertyLanguage();
      // A missing id throws JSONException, and the old list is kept.
      language.mId = json.getString("id");
      language.mName = json.optString("name");
      language.mFlag = json.optString("flag");
      language.mIsDefault = json.optBoolean("isDefault");
      languages.add(language);
    }
    mLanguages = languages;
  }

  public String getLanguageId(Context context) {
    String chosen = IceCache.get(context, "languageId", (String) null);
    if (chosen != null) {
      return chosen;
    }
    // When several languages are flagged default, the first one wins. With none flagged, the first
    // entry is used; with an empty list, null is returned.
    for (PropertyLanguage language : mLanguages) {
      if (language.mIsDefault) {
        return language.mId;
      }
    }
    return mLanguages.isEmpty() ? null : mLanguages.get(0).mId;
  }

  public PropertyLanguage findById(String id) {
    for (PropertyLanguage language : mLanguages) {
      if (language.mId.equals(id)) {
        return language;
      }
    }
    return null;
  }

  public List<PropertyLanguage> getLanguages() {
    return mLanguages;
  }

  public int getCount() {
    return mLanguages.size();
  }
}
