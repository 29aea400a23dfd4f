package com.tornelia.icedroidplus.core.application;

import com.allatro.mobilesdk.digitalkey.api.DigitalKeySdk;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.mobilekey.MobileKeyFlowStatePersister;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.Collections;

/** Joins the app to the digital-key SDK, which exists only while the guest is logged in to it. */
public class IceAllatroGlue {
  private final MobileKeyFlowStatePersister mMobileKeyStatePersister =
      new MobileKeyFlowStatePersister();

  public Maybe<DigitalKeySdk> maybeGetSdk() {
    return Maybe.fromCallable(DigitalKeySdk::getInstance);
  }

  public MobileKeyFlowStatePersister getMobileKeyStatePersister() {
    return mMobileKeyStatePersister;
  }

  /** The key cloud logs in with the guest's ICS login; there is none before a guest is in. */
  public GuestUserInfo getCredentialsProvider() {
    GuestUserInfo guest = GuestUserInfo.getInstance();
    return Utility.isStringNullOrEmpty(guest.guestUserId) ? null : guest;
  }

  public Completable destroySdk() {
    return Completable.fromAction(DigitalKeySdk::destroy)
        .andThen(mMobileKeyStatePersister.replaceReservations(Collections.emptyList()))
        .andThen(mMobileKeyStatePersister.saveState(MobileKeyFlowStatePersister.MobileKeyFlowState.LANDING));
  }
}
