package com.jallelor.sdk.lighting;

import android.graphics.Bitmap;

import com.jallelor.sdk.util.MathUtil;

final class ImageUtils {

  private ImageUtils() {
  }

  /**
   * The part of the bitmap in the given rectangle, cut down to the bitmap's bounds; at least one
   * pixel.
   */
  static Bitmap crop(Bitmap bitmap, int x, int y, int width, int height) {
    int left = MathUtil.clamp( x, 0, bitmap.getWidth() - 1 );
    int top = MathUtil.clamp( y, 0, bitmap.getHeight() - 1 );
    int right = MathUtil.clamp( x + width, left + 1, bitmap.getWidth() );
    int bottom = MathUtil.clamp( y + height, top + 1, bitmap.getHeight() );
    return Bitmap.createBitmap( bitmap, left, top, right - left, bottom - top );
  }

  /** "A" in the lighting expressions: the largest value of an 8-bit channel. */
  static double getAValue() {
    return 255.0D;
  }
}
