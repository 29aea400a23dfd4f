package com.jallelor.sdk.lighting;

import android.graphics.Bitmap;
import android.graphics.Color;

/** The luma histogram (0..255) of a bitmap. */
class Histogram {
  private final int[] counts = new int[256];
  private final int total;

  Histogram(Bitmap bitmap) {
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels( pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight() );
    for( int pixel : pixels ) {
      this.counts[(Color.red( pixel ) * 299 + Color.green( pixel ) * 587 + Color.blue( pixel ) * 114) / 1000]++;
    }
    this.total = pixels.length;
  }

  /** The smallest luma that at least the fraction p (0..1) of the pixels do not exceed. */
  double getPercentile(double p) {
    int sum = 0;
    for( int value = 0; value < 255; value++ ) {
      sum += this.counts[value];
      if( sum > 0 && sum >= p * this.total ) {
        return value;
      }
    }
    return 255;
  }
}
