package com.tornelia.icedroidplus.core.global.utility;

/**
 * The device's settings for the hotel it serves. icsUrl points at the hotel's ICS web services
 * (for example "http://host/ws/"); the others tune sessions, orders and screens.
 */
public class GlobalSettings {
  private static final GlobalSettings sInstance = new GlobalSettings();

  public String icsUrl;
  public String deviceId = "";
  public String esperSdkToken;
  /** Milliseconds after which Session.update reloads everything. */
  public long updateInterval = 15 * 60 * 1000;
  /** Milliseconds without a touch before the dashboard gives way to the idle screen; 0 is never. */
  public long wakeupTimeout;
  public boolean guestMessages = true;
  public boolean scheduleOrdersAutomatically;
  public boolean isGlobalUser;
  public boolean authNotNeeded;

  public static GlobalSettings getInstance() {
    return sInstance;
  }
}
