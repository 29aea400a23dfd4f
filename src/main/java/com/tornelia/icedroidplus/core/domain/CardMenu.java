package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A main-menu entry shown as a card on the dashboard. */
public class CardMenu extends GenericMenu {
  CardMenu(JSONObject json) {
    super(json);
  }

  /** Parses ICS's menu list; an unreadable list is an IllegalArgumentException. */
  public static List<GenericMenu> parseJsonList(String json) {
    try {
      JSONArray array = new JSONArray(json);
      List<GenericMenu> menus = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        menus.add(new CardMenu(array.getJSONObject(i)));
      }
      return menus;
    } catch (JSONException e) {
      throw new IllegalArgumentException("Unreadable menus", e);
    }
  }
}
