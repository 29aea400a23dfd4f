/*
 * Holds device checks and the HTTP calls to ICS. get, post and makeCallXML all go through call,
 * which sends the body as UTF-8, allows 15 seconds to connect and 15 to read, and packs the status
 * and body into a ServiceResponse. I/O and runtime exceptions are logged and reported as status -1
 * instead of being thrown.
 */
package com.tornelia.icedroidplus.core.global.utility;

import android.content.Context;
import android.content.res.Configuration;

import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.domain.ServiceXmlResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Utility {
  private static final String TAG = "Utility";
  private static final int TIMEOUT_MILLIS = 15000;

  public static boolean isTabletDevice(Context context) {
    // The mask keeps only the size bits of screenLayout, so large and xlarge screens count as
    // tablets.
    int size = context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK;
    return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public static boolean isStringNullOrEmpty(String value) {
    return value == null || value.isEmpty();
  }

  /** GETs a JSON resource from the ICS server. */
  public static ServiceResponse get(String url) {
    return call(url, "GET", null, "application/json");
  }

  /** POSTs a JSON body to an ICS web service. */
  public static ServiceResponse post(String url, String json) {
    return call(url, "POST", json, "application/json");
  }

  /** POSTs an XML request to an ICS web service; its result is false when the call failed. */
  public static ServiceXmlResponse makeCallXML(String url, String xml) {
    ServiceResponse response = call(url, "POST", xml, "text/xml");
    // A failed or non-2xx call hands null to the parser, whose result is then false.
    return new ServiceXmlResponse(response.success() ? response.mResponse : null);
  }

  static ServiceResponse call(String url, String method, String body, String contentType) {
    ServiceResponse response = new ServiceResponse();
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setRequestMethod(method);
      connection.setConnectTimeout(TIMEOUT_MILLIS);
      connection.setReadTimeout(TIMEOUT_MILLIS);
      connection.setRequestProperty("Accept", contentType);
      if (body != null) {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
          out.write(body.getBytes(StandardCharsets.UTF_8));
        }
      }
      response.mResponseCode = connection.getResponseCode();
      // Statuses of 400 and above keep their body on the error stream, which may be null; the body
      // is then an empty string.
      InputStream in = response.mResponseCode < 400
          ? connection.getInputStream() : connection.getErrorStream();
      response.mResponse = in == null ? "" : read(in);
    } catch (IOException | RuntimeException e) {
      IceLogger.e(TAG, method + " " + url + " failed", e);
      // This overwrites any status already read, so a failure while reading the body also counts
      // as a failed call.
      response.mResponseCode = -1;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
    return response;
  }

  private static String read(InputStream in) throws IOException {
    try (InputStream stream = in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      // Copies 8 KiB at a time until the stream ends; the try block closes the stream.
      for (int n; (n = stream.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      // The body is decoded as UTF-8 whatever charset the server declares.
      return out.toString("UTF-8");
    }
  }
}
