package com.jallelor.sdk.lighting;

/**
 * The expressions a LightMeter evaluates. Their variables: a brightness, c smoothed lux, e exposure
 * value, i ISO, n f-number, s smoothed face size (0..1), so face size at locking, t exposure time
 * (s), v log2 lux, vo log lux reference, z sensor reading, A 255, F lux offset, p seconds since
 * the lock last changed (lock and unlock only); h(q) and ho(q) give the q-percentile of the face's
 * luma (0..1), live and as at locking; -1 for no face. A flag is set by a result of 1.
 */
public class LightingConfig {

  private static final LightingConfig DEFAULT = new LightingConfig(
      "2.5 * n * n * 100 / (t * i) + F",
      "e + 1.32",
      "s > 0.6",
      "s < 0.25",
      "h(0.95) * A > 230",
      "h(0.84) - h(0.5)",
      "p > 2 & c > 1",
      "h(0.5) - ho(0.5) > 0.15 | ho(0.5) - h(0.5) > 0.15" );

  private final String luxExpression;
  private final String logLuxExpression;
  private final String tooCloseExpression;
  private final String tooFarExpression;
  private final String tooBrightExpression;
  private final String luxStdDevExpression;
  private final String lockExpression;
  private final String unlockExpression;

  private LightingConfig(String luxExpression, String logLuxExpression, String tooCloseExpression,
                         String tooFarExpression, String tooBrightExpression, String luxStdDevExpression,
                         String lockExpression, String unlockExpression) {
    this.luxExpression = luxExpression;
    this.logLuxExpression = logLuxExpression;
    this.tooCloseExpression = tooCloseExpression;
    this.tooFarExpression = tooFarExpression;
    this.tooBrightExpression = tooBrightExpression;
    this.luxStdDevExpression = luxStdDevExpression;
    this.lockExpression = lockExpression;
    this.unlockExpression = unlockExpression;
  }

  public static LightingConfig getDefault() {
    return DEFAULT;
  }

  /** Lux from the exposure (EV at ISO 100 times 2.5), plus the offset. */
  public String getLuxExpression() {
    return this.luxExpression;
  }

  /** log2 lux from the exposure value, used by detectors that lock. */
  public String getLogLuxExpression() {
    return this.logLuxExpression;
  }

  public String getTooCloseExpression() {
    return this.tooCloseExpression;
  }

  public String getTooFarExpression() {
    return this.tooFarExpression;
  }

  /** The brightest 5% of the face are blown out. */
  public String getTooBrightExpression() {
    return this.tooBrightExpression;
  }

  /** The spread of the face's luma: 84th percentile less the median (one standard deviation). */
  public String getLuxStdDevExpression() {
    return this.luxStdDevExpression;
  }

  public String getLockExpression() {
    return this.lockExpression;
  }

  /** The light on the face changed since locking. */
  public String getUnlockExpression() {
    return this.unlockExpression;
  }
}
