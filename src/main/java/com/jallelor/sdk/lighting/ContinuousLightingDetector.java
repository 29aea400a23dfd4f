/*
 * Lighting detector that never locks: supportsLock returns false, so the meter skips its exposure
 * model, and setLocked ignores its argument. Its debug values carry "ld" set to 1.0, unlike the
 * legacy detector's 0.0.
 */
package com.jallelor.sdk.lighting;

import com.jallelor.sdk.cameray.CameraSensor;
import com.jallelor.sdk.logging.IPLog;

import java.util.Map;

public class ContinuousLightingDetector extends BaseLightingDetector {
  private static final String LOG_TAG = "int";

  ContinuousLightingDetector(LightingConfig configs, LightingDetector.LockListener lockListener, CameraSensor sensors) {
    super( configs, lockListener, sensors );
    IPLog.d( LOG_TAG, "Started CONTINUOUS lighting detector" );
  }

  @Override
  public synchronized Map<String, Double> getDebugValues() {
    Map<String, Double> features = super.getDebugValues();
    features.put( "ld", 1.0D );
    return features;
  }

  @Override
  public void setLocked(boolean locked) {
  }

  @Override
  protected boolean supportsLock() {
    return false;
  }
}
