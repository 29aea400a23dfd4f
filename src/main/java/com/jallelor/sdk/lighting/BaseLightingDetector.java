/*
 * Turns a camera frame and an optional detected face into one framing and lighting status.
 * processFrame crops the middle of the face, builds a histogram from it, passes face size and
 * histogram to a shared LightMeter, has the meter recompute its state, then reads its flags.
 * supportsLock decides whether the meter applies its lock-aware exposure model.
 */
package com.jallelor.sdk.lighting;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jallelor.sdk.cameray.CameraSensor;
import com.jallelor.sdk.cameray.ExifData;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.feedback.FrameFeedback;

import java.util.Map;

public abstract class BaseLightingDetector implements LightingDetector {
  final LightMeter lightMeter;
  final LightingDetector.LockListener lockListener;
  /**
   * Cropped face image from the latest frame that had a face; null after a frame without one.
   */
  private Bitmap lastBitmap;

  BaseLightingDetector(LightingConfig configs,
                       LightingDetector.LockListener lockListener, CameraSensor sensors) {
    this.lightMeter = new LightMeter( configs,  sensors  );
    this.lockListener = lockListener;
  }

  @Override
  public void setExifData(ExifData exifData) {
    this.lightMeter.setExifData( exifData );
  }

  @Override
  public final double getLuxStdDev() {
    return this.lightMeter.getLuxStdDev();
  }

  @Override
  public Bitmap getLastBitmap() {
    return this.lastBitmap;
  }

  @Override
  public void setLuxOffset(float luxOffset) {
    this.lightMeter.setLuxOffset( luxOffset );
  }

  protected abstract boolean supportsLock();

  @Override
  public FrameFeedback.Status processFrame(Bitmap frame, FaceFeature face) throws LightingException {
    // Without a face, the meter's face inputs and the stored crop are cleared, but updateState
    // still runs below, so lighting state keeps advancing.
    if( face == null ) {
      this.lightMeter.updateFaceSize( null );
      this.lightMeter.setHistogram( null );
      this.lastBitmap = null;
    }
    else {
      RectF rect = face.getFaceBounds();
      float width = rect.right - rect.left;
      // The padding trims 30% of the width from each side and 20% of the height from top and
      // bottom: a 200 x 300 box gives xPadding 60 and yPadding 60, so the crop is 80 x 180.
      int xPadding = (int) (width * 0.6D / 2.0D);
      float height = rect.bottom - rect.top;
      int yPadding = (int) (height * 0.4D / 2.0D);
      // Crop the inner part of the face bounds
      Bitmap faceBitmap = this.lastBitmap = ImageUtils.crop( frame, (int) rect.left + xPadding, (int) rect.top + yPadding,
          (int) width - xPadding * 2, (int) height - yPadding * 2 );
      Histogram histogram = new Histogram( faceBitmap );
      this.lightMeter.updateFaceSize( face.getNormalizedSize() );
      this.lightMeter.setHistogram( histogram );
    }

    this.lightMeter.updateState( this.supportsLock() );
    if( face == null ) {
      return FrameFeedback.Status.NO_FACE;
    }
    else if( this.lightMeter.isTooBright() ) {
      return FrameFeedback.Status.TOO_BRIGHT;
    }
    else if( this.lightMeter.isTooFar() ) {
      return FrameFeedback.Status.TOO_FAR;
    }
    else {
      return (this.lightMeter.isTooClose() ? FrameFeedback.Status.TOO_CLOSE : FrameFeedback.Status.READY);
    }
  }

  @Override
  public synchronized Map<String, Double> getDebugValues() {
    return this.lightMeter.getDebugValues();
  }
}
