/*
 * Stand-in for the app's push messaging, whose cloud service (a push project and the phone's
 * services) can't be had here: the token is made on the device instead of by the push cloud, and is
 * registered with ICS as the real helper does, so the hotel knows where to send pushes.
 */
package com.tornelia.icedroidplus.core.global.messaging;

import android.content.Context;

import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class CloudMessagingHelper {
  public interface OnTokenListener {
    void onToken(Context context, String token);
  }

  public static void initCloudMessaging(Context context, OnTokenListener listener) {
    listener.onToken(context, "device-" + GlobalSettings.getInstance().deviceId);
  }

  public static void registerWithIcs(Context context, String token) {
    JSONBuilder json = new JSONBuilder();
    json.addField("guestId", GuestUserInfo.getInstance().guestUserId);
    json.addField("roomNo", GuestUserInfo.getInstance().roomNo);
    json.addField("device", GlobalSettings.getInstance().deviceId);
    json.addField("token", token);
    Utility.post(
        GlobalSettings.getInstance().icsUrl + "WSGuestUser.asmx/registerPushToken", json.toString());
  }
}
