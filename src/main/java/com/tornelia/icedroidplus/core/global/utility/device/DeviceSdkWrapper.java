package com.tornelia.icedroidplus.core.global.utility.device;

import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.Single;

/** A device-management SDK that can wipe the guest's data between stays. */
public interface DeviceSdkWrapper {
  Completable init(Context context);

  Single<Boolean> isEnabled(Context context);

  Completable clearUserData(Context context, boolean wipeExternalStorage);
}
