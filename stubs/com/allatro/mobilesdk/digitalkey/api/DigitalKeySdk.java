/*
 * Stand-in for the digital-key cloud SDK (com.allatro.mobilesdk.digitalkey.api), which can't be had
 * here. It holds in memory what the hotel's key cloud would send for the logged-in guest.
 */
package com.allatro.mobilesdk.digitalkey.api;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The SDK of a guest logged in to the key cloud; none exists until start() and after destroy(). */
public class DigitalKeySdk {
  private static volatile DigitalKeySdk sInstance;

  private final Map<Reservation, List<UserMessagesGroup>> reservations = new LinkedHashMap<>();

  public static synchronized DigitalKeySdk start() {
    if (sInstance == null) {
      sInstance = new DigitalKeySdk();
    }
    return sInstance;
  }

  public static DigitalKeySdk getInstance() {
    return sInstance;
  }

  public static synchronized void destroy() {
    sInstance = null;
  }

  /** What the cloud holds for the guest: an active reservation and its messages. */
  public synchronized void addReservation(Reservation reservation, List<UserMessagesGroup> messages) {
    reservations.put(reservation, new ArrayList<>(messages));
  }

  public Single<List<Reservation>> getActiveReservationsList() {
    return Single.fromCallable(() -> {
      synchronized (this) {
        return new ArrayList<>(reservations.keySet());
      }
    });
  }

  public Single<List<UserMessagesGroup>> getMessagesForReservation(String id) {
    return Single.fromCallable(() -> {
      synchronized (this) {
        for (Map.Entry<Reservation, List<UserMessagesGroup>> entry : reservations.entrySet()) {
          if (entry.getKey().getId().equals(id)) {
            return new ArrayList<>(entry.getValue());
          }
        }
        return Collections.<UserMessagesGroup>emptyList();
      }
    });
  }
}
