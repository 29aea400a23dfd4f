/*
 * Static numeric helpers that clamp a value into a range or unbox a nullable Double with a
 * fallback.
 */
package com.jallelor.sdk.util;

public final class MathUtil {

  private MathUtil() {
  }

  /**
   * Example: clamp(7, 0, 5) gives 5. When min exceeds max, the result is always min.
   */
  public static double clamp(double value, double min, double max) {
    return Math.max( min, Math.min( max, value ) );
  }

  public static int clamp(int value, int min, int max) {
    return Math.max( min, Math.min( max, value ) );
  }

  /** The value, or fallback when it is null. */
  public static double orDefault(Double value, double fallback) {
    return value != null ? value : fallback;
  }
}
