/*
 * Stand-in for the digital-key cloud SDK (com.allatro.mobilesdk.digitalkey.api), which can't be had
 * here. It holds in memory what the hotel's key cloud would send for the logged-in guest.
 */
package com.allatro.mobilesdk.digitalkey.api;

public class Reservation {
  private final String id;

  public Reservation(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
