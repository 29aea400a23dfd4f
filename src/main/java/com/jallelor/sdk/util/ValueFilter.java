package com.jallelor.sdk.util;

/**
 * Exponential smoothing: each update moves the value by alpha of the way to the new sample. The
 * first sample after creation or reset is taken as it is.
 */
public class ValueFilter {
  private final double alpha;
  private Double value = null;

  public ValueFilter(double alpha) {
    this.alpha = alpha;
  }

  /** The smoothed value, or null when no sample arrived since creation or the last reset. */
  public Double getValue() {
    return this.value;
  }

  public void update(double sample) {
    this.value = this.value == null ? sample : this.value + this.alpha * (sample - this.value);
  }

  public void reset() {
    this.value = null;
  }
}
