/*
 * Lighting detector that alternates between locked and unlocked phases, timed from the last
 * setLocked call. While locked, it returns the base status and asks the listener to unlock when
 * the face is lost or the unlock expression fires. While unlocked, it returns null and asks the
 * listener to capture. The locked flag changes only through setLocked, which also snapshots the
 * meter's frame state when locking.
 */
package com.jallelor.sdk.lighting;

import android.graphics.Bitmap;

import com.jallelor.sdk.cameray.CameraSensor;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.feedback.FrameFeedback;
import com.jallelor.sdk.logging.IPLog;

import java.util.Map;

public class LegacyLightingDetector extends BaseLightingDetector {
  private static final String LOG_TAG = "int";
  private boolean locked = false;
  /**
   * Set when the unlock expression ends a locked phase, so the next unlocked frame triggers a
   * capture even without a face.
   */
  private boolean pendingUnlock = false;
  /**
   * Epoch milliseconds of the last setLocked call; while it is still 0, elapsed equals the current
   * epoch time.
   */
  private long lockEnded = 0L;

  LegacyLightingDetector(LightingConfig configs, LightingDetector.LockListener lockListener, CameraSensor sensors) {
    super( configs, lockListener, sensors );
    IPLog.w( LOG_TAG, "Started LEGACY lighting detector" );
  }

  private boolean shouldUnlock(long elapsed) throws LightingException {
    return this.lightMeter.checkUnlocked( elapsed );
  }

  private void resetLock() {
    this.lightMeter.updateFrameState();
  }

  @Override
  public void setLocked(boolean locked) {
    this.locked = locked;
    this.lockEnded = System.currentTimeMillis();
    if( locked ) {
      this.resetLock();
    }

  }

  @Override
  public FrameFeedback.Status processFrame(Bitmap frame, FaceFeature face) throws LightingException {
    long elapsed = System.currentTimeMillis() - this.lockEnded;
    double elapsedSec = (double) elapsed / 1000.0D;
    IPLog.i( LOG_TAG, "Legacy: FRAME " + (this.locked ? "LOCKED" : "UNLOCKED") + " for " + elapsedSec + "s" );
    if( this.locked ) {
      FrameFeedback.Status result = super.processFrame( frame, face );
      if( face == null ) {
        IPLog.i( LOG_TAG, "Legacy: NO FACE UNLOCK..." );
        this.lockListener.onLockChanged( false );
      }
      else if( this.shouldUnlock( elapsed ) ) {
        IPLog.i( LOG_TAG, "Legacy: SHOULD UNLOCK..." );
        this.pendingUnlock = true;
        this.lockListener.onLockChanged( false );
      }

      return result;
    }
    else {
      // Because of short-circuit evaluation, the lock expression is evaluated only when there is
      // no face and no pending unlock.
      if( face != null || this.pendingUnlock || this.shouldLock( elapsed ) ) {
        IPLog.i( LOG_TAG, "Legacy: PHOTO" );
        this.pendingUnlock = false;
        this.lockListener.onCapture();
      }

      return null;
    }
  }

  private boolean shouldLock(long elapsed) throws LightingException {
    return this.lightMeter.checkLocked( elapsed );
  }

  @Override
  public synchronized Map<String, Double> getDebugValues() {
    Map<String, Double> features = super.getDebugValues();
    features.put( "ld", 0.0D );
    return features;
  }

  @Override
  protected boolean supportsLock() {
    return true;
  }

}
