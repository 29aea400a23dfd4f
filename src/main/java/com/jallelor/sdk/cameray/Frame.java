package com.jallelor.sdk.cameray;

import android.graphics.Bitmap;

/**
 * A camera frame in YUV 4:2:0. The preview buffer holds NV21 as it is (getData); a camera image
 * converts to it (toNv21). The encoder's layouts come from getFormattedData or getBytes: the same
 * job under two names, so each frame answers both.
 */
public interface Frame {

  int getWidth();

  int getHeight();

  long getTimestamp();

  /** A gray thumbnail with one pixel per step×step block. */
  Bitmap toBitmap(int step);

  default byte[] getData() {
    return toNv21();
  }

  default byte[] toNv21() {
    return getData();
  }

  /** The frame in a MediaCodec color format's byte layout. */
  default byte[] getFormattedData(int colorFormat) {
    return getBytes( colorFormat );
  }

  default byte[] getBytes(int colorFormat) {
    return getFormattedData( colorFormat );
  }
}
