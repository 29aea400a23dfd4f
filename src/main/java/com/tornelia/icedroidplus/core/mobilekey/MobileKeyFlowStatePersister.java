package com.tornelia.icedroidplus.core.mobilekey;

import com.allatro.mobilesdk.digitalkey.api.Reservation;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the mobile-key flow's reservations, the last list the key cloud gave. */
public class MobileKeyFlowStatePersister {
  private volatile List<Reservation> mReservations = Collections.emptyList();

  public Completable replaceReservations(List<Reservation> reservations) {
    return Completable.fromAction(() -> mReservations = new ArrayList<>(reservations));
  }

  public Single<List<Reservation>> getAllReservations() {
    return Single.fromCallable(() -> mReservations);
  }
}
