package com.tornelia.icedroidplus.core.global.domain;

/** The answer of one ICS call: the HTTP status (-1 when the call failed) and the body. */
public class ServiceResponse {
  public int mResponseCode = -1;
  public String mResponse;

  public boolean success() {
    return mResponseCode >= 200 && mResponseCode < 300 && mResponse != null;
  }
}
