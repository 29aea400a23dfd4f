package com.tornelia.icedroidplus.core.mobilekey;

import com.allatro.mobilesdk.digitalkey.api.Reservation;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the mobile-key flow's reservations, the last list the key cloud gave, and the step the
 * flow is at: LANDING before log-in, RESERVATION_SELECT once logged in.
 */
public class MobileKeyFlowStatePersister {
  public enum MobileKeyFlowState { LANDING, RESERVATION_SELECT }

  private volatile List<Reservation> mReservations = Collections.emptyList();
  private volatile MobileKeyFlowState mState = MobileKeyFlowState.LANDING;

  public Completable replaceReservations(List<Reservation> reservations) {
    return Completable.fromAction(() -> mReservations = new ArrayList<>(reservations));
  }

  public Single<List<Reservation>> getAllReservations() {
    return Single.fromCallable(() -> mReservations);
  }

  public Completable saveState(MobileKeyFlowState state) {
    return Completable.fromAction(() -> mState = state);
  }

  public Single<MobileKeyFlowState> getState() {
    return Single.fromCallable(() -> mState);
  }
}
