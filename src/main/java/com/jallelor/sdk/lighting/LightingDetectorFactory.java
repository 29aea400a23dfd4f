package com.jallelor.sdk.lighting;

import com.jallelor.sdk.cameray.CameraSensor;

/** Creates the lighting detectors, whose constructors are package-private. */
public final class LightingDetectorFactory {

  private LightingDetectorFactory() {
  }

  /**
   * The legacy detector locks and tells lockListener when to unlock and capture; the continuous
   * one never locks. A null config takes LightingConfig.getDefault().
   */
  public static LightingDetector create(boolean legacy, LightingConfig config,
                                        LightingDetector.LockListener lockListener, CameraSensor sensors) {
    return legacy ? new LegacyLightingDetector( config, lockListener, sensors )
        : new ContinuousLightingDetector( config, lockListener, sensors );
  }
}
