package com.jallelor.sdk.lighting;

import android.graphics.Bitmap;

import com.jallelor.sdk.cameray.ExifData;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.feedback.FrameFeedback;

import java.util.Map;

/**
 * Tells from camera frames and the face found in them whether the face is lit and framed well.
 * LightingDetectorFactory creates one.
 */
public interface LightingDetector {

  void setExifData(ExifData exifData);

  double getLuxStdDev();

  /** The face crop of the last frame that had a face; null after a frame without one. */
  Bitmap getLastBitmap();

  void setLuxOffset(float luxOffset);

  /** The status of a frame; face is null when the face detector found none. */
  FrameFeedback.Status processFrame(Bitmap frame, FaceFeature face) throws LightingException;

  Map<String, Double> getDebugValues();

  void setLocked(boolean locked);

  /** Told by a detector that locks (the legacy one) when to unlock and when to take the photo. */
  interface LockListener {

    void onLockChanged(boolean locked);

    void onCapture();
  }
}
