package com.tornelia.icedroidplus.core.domain;

/** The guest staying in the room (or on the reservation) this device serves, as ICS last told. */
public class GuestUserInfo {
  private static final GuestUserInfo sInstance = new GuestUserInfo();

  public String guestUserId;
  public String guestName;
  public String errorMessage;
  public String reservationStatus;
  public String roomNo;
  public boolean premiumAllowed;

  public static GuestUserInfo getInstance() {
    return sInstance;
  }

  public synchronized void clearUser() {
    guestUserId = null;
    guestName = null;
    reservationStatus = null;
    roomNo = null;
    premiumAllowed = false;
    clearCachedData();
  }

  /** Drops what was kept from an earlier answer beyond who the guest is. */
  public synchronized void clearCachedData() {
    errorMessage = null;
  }

  public boolean isPremiumAllowed() {
    return premiumAllowed;
  }
}
