package com.tornelia.icedroidplus.core.application;

import com.allatro.mobilesdk.digitalkey.api.DigitalKeySdk;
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

  public Completable destroySdk() {
    return Completable.fromAction(DigitalKeySdk::destroy)
        .andThen(mMobileKeyStatePersister.replaceReservations(Collections.emptyList()));
  }
}
