package com.tornelia.icedroidplus.core.global.domain;

/** A reservation the guest identified with (its number, GNR), used to log in without a room device. */
public class GuestReservation {
  public String gnr;

  public GuestReservation(String gnr) {
    this.gnr = gnr;
  }
}
