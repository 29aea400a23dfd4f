/*
 * Answers every DeviceSdkWrapper call without touching the device: init and clearUserData complete
 * at once, even with wipeExternalStorage true, and isEnabled always emits false. The private
 * constructor leaves INSTANCE as the only object.
 */
package com.tornelia.icedroidplus.core.global.utility.device;

import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.Single;

/** Used when no device-management SDK is there: it is disabled and clears nothing. */
public final class NoOpDeviceSdkWrapper implements DeviceSdkWrapper {
  public static final NoOpDeviceSdkWrapper INSTANCE = new NoOpDeviceSdkWrapper();

  private NoOpDeviceSdkWrapper() {}

  @Override
  public Completable init(Context context) {
    return Completable.complete();
  }

  @Override
  public Single<Boolean> isEnabled(Context context) {
    return Single.just(false);
  }

  @Override
  public Completable clearUserData(Context context, boolean wipeExternalStorage) {
    return Completable.complete();
  }
}
