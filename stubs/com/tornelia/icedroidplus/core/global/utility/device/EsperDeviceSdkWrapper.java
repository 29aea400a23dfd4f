/*
 * Stand-in for the wrapper around a device-management SDK (Esper), which can't be had here: no
 * device is managed, so it reports itself disabled and Session falls back to the no-op wrapper.
 */
package com.tornelia.icedroidplus.core.global.utility.device;

import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.Single;

public final class EsperDeviceSdkWrapper implements DeviceSdkWrapper {
  public static final EsperDeviceSdkWrapper INSTANCE = new EsperDeviceSdkWrapper();

  private EsperDeviceSdkWrapper() {}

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
    return Completable.error(new UnsupportedOperationException("No managed device"));
  }
}
