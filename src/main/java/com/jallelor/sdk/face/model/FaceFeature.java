package com.jallelor.sdk.face.model;

import android.graphics.RectF;

/**
 * A face that the face detector found in a frame: its bounds in the frame's pixels and its size
 * relative to the frame (0..1).
 */
public class FaceFeature {
  private final RectF faceBounds;
  private final Double normalizedSize;

  public FaceFeature(RectF faceBounds, Double normalizedSize) {
    this.faceBounds = faceBounds;
    this.normalizedSize = normalizedSize;
  }

  public RectF getFaceBounds() {
    return this.faceBounds;
  }

  public Double getNormalizedSize() {
    return this.normalizedSize;
  }
}
