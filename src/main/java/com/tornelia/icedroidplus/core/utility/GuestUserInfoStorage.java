/*
 * Posts a JSON request to one of two ICS guest endpoints and copies the answer into the shared
 * GuestUserInfo. One endpoint finds the guest by this device's id, the other by a reservation's
 * GNR. Both paths meet in load, which returns true only when the post succeeded and the answer
 * parsed. On false, the stored guest stays as it was.
 */
package com.tornelia.icedroidplus.core.utility;

import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.GuestReservation;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the guest in with ICS and keeps the answer in GuestUserInfo: by this device's room, or by a
 * reservation number (GNR). An answer with an empty guest id means no guest is there.
 */
public class GuestUserInfoStorage {
  private static final String TAG = "GuestUserInfoStorage";

  public static boolean loadGuestUserInfo(String languageId) {
    JSONBuilder json = new JSONBuilder();
    json.addField("device", GlobalSettings.getInstance().deviceId);
    json.addField("languageId", languageId);
    // Uses the ICS address from GlobalSettings, while the GNR variant takes its address from the
    // caller.
    return load(GlobalSettings.getInstance().icsUrl + "WSGuestUser.asmx/getGuestUserInfo", json);
  }

  public static boolean loadGuestUserInfoByGNR(
      GuestReservation reservation, String icsUrl, String languageId) {
    JSONBuilder json = new JSONBuilder();
    json.addField("gnr", reservation.gnr);
    json.addField("languageId", languageId);
    return load(icsUrl + "WSGuestUser.asmx/getGuestUserInfoByGNR", json);
  }

  private static boolean load(String url, JSONBuilder json) {
    ServiceResponse response = Utility.post(url, json.toString());
    if (!response.success()) {
      return false;
    }
    try {
      JSONObject guest = new JSONObject(response.mResponse);
      GuestUserInfo info = GuestUserInfo.getInstance();
      // Locking the shared instance writes all six fields as one step, so code that reads under
      // the same lock sees a single answer, not a mix of two.
      synchronized (info) {
        // optString and optBoolean give "" and false for missing keys, so an answer without
        // guestUserId stores an empty id.
        info.guestUserId = guest.optString("guestUserId");
        info.guestName = guest.optString("guestName");
        info.errorMessage = guest.optString("errorMessage");
        info.reservationStatus = guest.optString("reservationStatus");
        info.roomNo = guest.optString("roomNo");
        info.premiumAllowed = guest.optBoolean("premiumAllowed");
      }
      return true;
    } catch (JSONException e) {
      IceLogger.e(TAG, "Unreadable guest", e);
      return false;
    }
  }
}
