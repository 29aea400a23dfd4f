/*
 * Keeps one shared instance with the hotel's name and phone, filled by posting an empty JSON
 * object to ICS's getHotelInformation.
 */
package com.tornelia.icedroidplus.core.domain;

import android.content.Context;

import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** The hotel's name and front-desk phone number. */
public class HotelInformation {
  private static final HotelInformation sInstance = new HotelInformation();

  public String name;
  public String phone;

  public static HotelInformation getInstance() {
    return sInstance;
  }

  public void loadHotelInformation(Context context) throws IOException, JSONException {
    ServiceResponse response = Utility.post(
        GlobalSettings.getInstance().icsUrl + "WSSystemFunction.asmx/getHotelInformation", "{}");
    if (!response.success()) {
      // Failure is an IOException carrying the response code, so callers cannot mistake it for a
      // success.
      throw new IOException("Hotel information not loaded: " + response.mResponseCode);
    }
    JSONObject hotel = new JSONObject(response.mResponse);
    // Missing keys become empty strings.
    name = hotel.optString("name");
    phone = hotel.optString("phone");
  }
}
