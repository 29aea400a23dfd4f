/*
 * Holds camera exposure data, a filtered face size and a face histogram, and turns them into
 * lighting flags by evaluating configurable expressions. setExifData and setLuxOffset supply
 * camera values, and updateFaceSize and setHistogram supply face data. updateState then recomputes
 * exposure value, log lux, the too-close, too-far and too-bright flags and the deviation value.
 * The lock detector also calls checkLocked, checkUnlocked and updateFrameState, and every
 * non-private method is synchronized on the meter.
 */
package com.jallelor.sdk.lighting;

import com.jallelor.sdk.cameray.CameraSensor;
import com.jallelor.sdk.cameray.ExifData;
import com.jallelor.sdk.logging.IPLog;
import com.jallelor.sdk.util.MathUtil;
import com.jallelor.sdk.util.ValueFilter;

import java.util.HashMap;
import java.util.Map;

public class LightMeter {

  private static final String LOG_TAG = "\ud83d\udd6f " + "case";
  private CameraSensor sensors;
  /**
   * Both filters are built with 0.4, and their values are read as nullable Doubles; the getters
   * below substitute -1 for null.
   */
  private final ValueFilter
      luxFilter = new ValueFilter( 0.4 );
  private final ValueFilter
      faceSizeFilter = new ValueFilter( 0.4 );
  private final LightingConfig configs;
  private ExpressionEvaluator tooFarModel;
  private ExpressionEvaluator tooCloseModel;
  private ExpressionEvaluator tooBrightModel;
  private ExpressionEvaluator luxStdDevModel;
  private ExpressionEvaluator exposureModel;
  private ExpressionEvaluator unlockModel;
  private ExpressionEvaluator lockModel;
  private ExpressionEvaluator luxModel;
  private Histogram histogram;
  /**
   * Face size snapshot taken by updateFrameState; while it is null, getFaceSizeRatio and
   * normalizeLight use the live filtered size.
   */
  private Double faceSize = null;
  /**
   * Histogram snapshot taken together with faceSize; "ho" reads it in place of the live histogram.
   */
  private Histogram faceRegion;
  /**
   * Camera defaults used until setExifData runs; setExifData falls back to the same numbers when
   * an EXIF field is missing.
   */
  private double exposureTime = 0.01D;
  private double brightness = 0.0D;
  private double calculatedLux = 0.0D;
  private double fNumber = 1.8D;
  private double iso = 100.0D;
  private double luxOffset = 0.0D;
  private ExifData exifData = null;
  private double exposureValue = 0.0D;
  private double logLux = 0.0D;
  /**
   * updateState overwrites this with each frame's measured log lux, and updateFrameState sets it
   * to the current logLux.
   */
  private Double logLuxReference = null;
  private boolean tooClose = false;
  private boolean tooFar = false;
  private boolean tooBright = false;
  private double luxStdDev = 0.0D;
  private boolean unlocked = false;
  private boolean locked = false;
  private double elapsedSeconds = 0.0D;

  /**
   * A null config selects LightingConfig.getDefault(). The models are built here, so "F" in every
   * evaluator takes luxOffset as it stands during construction, 0.0.
   */
  LightMeter(LightingConfig config, CameraSensor sensors) {
    this.sensors = sensors;
    if( config != null ) {
      this.configs = config;
    }
    else {
      this.configs = LightingConfig.getDefault();
    }
    this.initModels();
  }

  private double getZValue() {
    Double z = this.sensors.getZValue();
    return z == null ? 1.0D : z;
  }

  private double getLogLux() {
    Double lux = this.luxFilter.getValue();
    // Base-2 logarithm of the filtered lux: a filtered value of 1024 gives 10.0, and no value
    // gives -1.0.
    return lux == null ? -1.0D : Math.log( lux ) / Math.log( 2.0D );
  }

  private void calculateLux() throws LightingException {
    // The result goes into luxFilter, which getLogLux reads on the next updateState, so this
    // frame's result first reaches logLux one frame later. Results below 1 or above 100000, or an
    // exposure time above 10, are logged and dropped, and the filter is left unchanged.
    double logLux = this.evaluateModel( this.luxModel, this.configs.getLuxExpression() );
    if( logLux < 1.0D || logLux > 1.0E5D || exposureTime > 10.0D ) {
      IPLog.v( LOG_TAG, "C.Lux error: the values were out of range!" );
      return;
    }

    IPLog.v( LOG_TAG, "C.Lux calculated: " + logLux );
    this.luxFilter.update( logLux );
  }

  private double calculateExposureValue() {
    if( this.exposureTime > 0.0D && this.fNumber > 0.0D ) {
      // EV is log2(N squared / t): the defaults N = 1.8 and t = 0.01 give log2(324), about 8.34. A
      // non-positive input yields 0.0 instead of taking a logarithm.
      double ev = Math.log( this.fNumber * this.fNumber / exposureTime ) / Math.log( 2.0D );
      IPLog.v( LOG_TAG, "C.Lux calculateExposureValue: " + ev );
      return ev;
    }
    else {
      IPLog.v( LOG_TAG, "C.Lux calculateExposureValue: 0.0" );
      return 0.0D;
    }
  }

  /**
   * Every variable is set on the model before each evaluation, so expressions see the current
   * state. "vo" is optional because logLuxReference can be null. Expression errors are rethrown as
   * LightingException.
   */
  private double evaluateModel(ExpressionEvaluator model, String expression) throws LightingException {
    try {
      return model.setVariable( "a", this.brightness )
          .setVariable( "c", this.getLuxFiltered() )
          .setVariable( "e", this.exposureValue )
          .setVariable( "i", this.iso )
          .setVariable( "n", this.fNumber )
          .setVariable( "s", this.getFaceSizeFiltered() )
          .setVariable( "so", this.getFaceSizeRatio() )
          .setVariable( "t", this.exposureTime )
          .setVariable( "v", this.logLux )
          .setOptionalVariable( "vo", this.logLuxReference )
          .setVariable( "z", this.getZValue() )

          .evaluate( expression );
    }
    catch( ExpressionException e ) {
      throw new LightingException( e );
    }
  }

  /**
   * Eight separate evaluators are built, and "p" is set only on the lock and unlock ones, by
   * checkLocked and checkUnlocked.
   */
  private void initModels() {
    this.tooFarModel = this.createModel();
    this.tooCloseModel = this.createModel();
    this.tooBrightModel = this.createModel();
    this.luxStdDevModel = this.createModel();
    this.exposureModel = this.createModel();
    this.unlockModel = this.createModel();
    this.lockModel = this.createModel();
    this.luxModel = this.createModel();
  }

  // Evaluator with comparison and boolean operators that yield 1.0 or 0.0, plus face histogram functions
  private ExpressionEvaluator createModel() {
    // & and | treat only an exact 1.0 as true, so they combine comparison results, while any other
    // non-zero number counts as false. "h" reads the live histogram and "ho" reads the snapshot;
    // both take a percentile and return the histogram value divided by 255, or -1.
    return new ExpressionEvaluator()
        .addFunction( "clamp", (kind, args) -> MathUtil.clamp( args.nextValue(), args.nextValue(), args.nextValue() ) )
        .addOperator( new ExpressionEvaluator.Operator( '>', 10, 10, 66, false,
            (a, op, b) -> (a > b) ? 1.0D : 0.0D ) )
        .addOperator( new ExpressionEvaluator.Operator( '<', 10, 10, 66, false,
            (a, op, b) -> (a < b) ? 1.0D : 0.0D ) )
        .addOperator( new ExpressionEvaluator.Operator( '&', 5, 5, 66, false,
            (a, op, b) -> (1.0D == a && 1.0D == b) ? 1.0D : 0.0D ) )
        .addOperator( new ExpressionEvaluator.Operator( '|', 5, 5, 66, false,
            (a, op, b) -> (1.0D == a || 1.0D == b) ? 1.0D : 0.0D ) )
        .addOperator( new ExpressionEvaluator.Operator( '\u00a3', 10, 10, 66, false,
            (a, op, b) -> (a >= b) ? 1.0D : 0.0D ) )
        .addOperator( new ExpressionEvaluator.Operator( '\u20ac', 10, 10, 66, false,
            (a, op, b) -> (a <= b) ? 1.0D : 0.0D ) )
        .addFunction( "h", (kind, args) -> this.getLivePercentile( args.nextValue() ) )
        .addFunction( "ho", (kind, args) -> this.normalizeLight( args.nextValue() ) )
        .defineVariable( "A", ImageUtils.getAValue() )
        .setVariable( "F", this.luxOffset );
  }

  private double getLuxFiltered() {
    return MathUtil.orDefault( this.luxFilter.getValue(), -1.0D );
  }

  private double getFaceSizeFiltered() {
    return MathUtil.orDefault( this.faceSizeFilter.getValue(), -1.0D );
  }

  private double getFaceSizeRatio() {
    // "so" prefers the face size snapshot, falls back to the live filtered size, and gives -1 if
    // neither exists.
    return MathUtil.orDefault( this.faceSize, this.getFaceSizeFiltered() );
  }

  synchronized boolean isTooClose() {
    return this.tooClose;
  }

  synchronized boolean isTooFar() {
    return this.tooFar;
  }

  synchronized void updateFrameState() {
    // Called when a lock begins: freezes the current histogram and filtered face size as the
    // references that "ho" and "so" read; the next updateState replaces logLuxReference again.
    this.faceRegion = this.histogram;
    this.faceSize = this.faceSizeFilter.getValue();
    this.logLuxReference = this.logLux;
  }

  private double normalizeLight(double percentile) {
    Double size = this.faceSize;
    if( size == null ) {
      size = this.faceSizeFilter.getValue();
    }

    Histogram histogram = this.faceRegion;
    if( histogram == null ) {
      histogram = this.histogram;
    }

    // Returns -1 unless both a face size and a histogram exist, each taken from the snapshot or
    // else live; a percentile value of 128 gives 128 / 255, about 0.502.
    return size != null && histogram != null ? histogram.getPercentile( percentile ) / 255.0D : -1.0D;
  }

  synchronized boolean isTooBright() {
    return this.tooBright;
  }

  public synchronized Map<String, Double> getDebugValues() {
    // A new map is built on each call, so the detectors can add their own entries to it; "vo" may
    // be stored as null, and each EXIF entry is added only when present.
    Map<String, Double> values = new HashMap<>();
    values.put( "F", this.luxOffset );
    values.put( "A", ImageUtils.getAValue() );
    values.put( "a", this.brightness );
    values.put( "c", this.getLuxFiltered() );
    values.put( "e", this.exposureValue );
    values.put( "hMedian", this.getLivePercentile( 0.5D ) );
    values.put( "hoMedian", this.normalizeLight( 0.5D ) );
    values.put( "i", this.iso );
    values.put( "n", this.fNumber );
    values.put( "s", this.getFaceSizeFiltered() );
    values.put( "so", this.getFaceSizeRatio() );
    values.put( "t", this.exposureTime );
    values.put( "v", this.logLux );
    values.put( "z", this.getZValue() );
    values.put( "vo", this.logLuxReference );
    values.put( "tb", this.tooBright ? 1.0D : 0.0D );
    values.put( "tc", this.tooClose ? 1.0D : 0.0D );
    values.put( "tf", this.tooFar ? 1.0D : 0.0D );
    values.put( "sd", this.luxStdDev );
    values.put( "su", this.unlocked ? 1.0D : 0.0D );
    values.put( "sl", this.locked ? 1.0D : 0.0D );
    values.put( "p", this.elapsedSeconds );
    if( this.exifData != null ) {
      this.putIfPresent( values, "sa", this.exifData.getSa() );
      this.putIfPresent( values, "sb", this.exifData.getSb() );
      this.putIfPresent( values, "eb", this.exifData.getEb() );
      this.putIfPresent( values, "mm", this.exifData.getMm() );
      this.putIfPresent( values, "cs", this.exifData.getCs() );
      this.putIfPresent( values, "sm", this.exifData.getSm() );
      this.putIfPresent( values, "cc", this.exifData.getCc() );
      this.putIfPresent( values, "st", this.exifData.getSt() );
      this.putIfPresent( values, "ct", this.exifData.getCt() );
      this.putIfPresent( values, "gc", this.exifData.getGc() );
      this.putIfPresent( values, "wb", this.exifData.getWb() );
      this.putIfPresent( values, "dr", this.exifData.getDr() );
      this.putIfPresent( values, "ma", this.exifData.getMa() );
      this.putIfPresent( values, "sf", this.exifData.getSf() );
    }

    return values;
  }

  private double getLivePercentile(double percentile) {
    // Unlike "ho", this ignores snapshots: it needs a live filtered face size and the current
    // histogram, and returns -1 otherwise.
    return this.faceSizeFilter.getValue() != null && this.histogram != null
        ? this.histogram.getPercentile( percentile ) / 255.0D : -1.0D;
  }

  private void putIfPresent(Map<String, Double> values, String key, Double val) {
    if( val != null ) {
      values.put( key, val );
    }

  }

  /**
   * The order matters. EV is computed first because expressions read "e", and logLux and
   * logLuxReference are set before the lux model runs. A non-zero calculatedLux from EXIF overrides
   * the filtered value. With lock support, the exposure model's result replaces logLux. A flag is
   * set only by an exact 1.0 result.
   */
  synchronized void updateState(boolean supportsLock) throws LightingException {
    this.exposureValue = this.calculateExposureValue();
    // With calculatedLux at 0.0, a filtered lux of 256 gives logLux 8.0; a non-zero calculatedLux
    // is used as it is, with no logarithm taken.
    double logLux = this.calculatedLux != 0.0D ? this.calculatedLux : this.getLogLux();
    this.logLux = logLux;
    this.logLuxReference = logLux;
    if( supportsLock ) {
      logLux = this.evaluateModel( this.exposureModel, this.configs.getLogLuxExpression() );
      this.logLux = logLux;
    }

    // calculateLux updates the filter before the flag expressions run, so they see this frame's
    // logLux and the just-updated filtered lux "c".
    this.calculateLux();
    double tooCloseResult = this.evaluateModel( this.tooCloseModel, this.configs.getTooCloseExpression() );
    this.tooClose = tooCloseResult == 1.0D;
    double tooFarResult = this.evaluateModel( this.tooFarModel, this.configs.getTooFarExpression() );
    this.tooFar = tooFarResult == 1.0D;
    double tooBrightResult = this.evaluateModel( this.tooBrightModel, this.configs.getTooBrightExpression() );
    this.tooBright = tooBrightResult == 1.0D;
    this.luxStdDev = this.evaluateModel( this.luxStdDevModel, this.configs.getLuxStdDevExpression() );
  }

  synchronized boolean checkLocked(long elapsedMillis) throws LightingException {
    this.elapsedSeconds = (double) elapsedMillis / 1000.0D;
    // "p" is the time since the last setLocked, in seconds, and is set before the shared
    // variables: 1500 ms gives 1.5.
    ExpressionEvaluator model = this.lockModel.setVariable( "p", this.elapsedSeconds );
    double result = this.evaluateModel( model, this.configs.getLockExpression() );
    // Only an exact 1.0 counts as locked; the result is also reported as "sl" in the debug values,
    // just as checkUnlocked reports "su".
    this.locked = result == 1.0D;
    IPLog.w( LOG_TAG, "Legacy: LOCK? " + this.locked + " elapsed=" + elapsedSeconds );
    return this.locked;
  }

  synchronized double getLuxStdDev() {
    return this.luxStdDev;
  }

  synchronized boolean checkUnlocked(long elapsedMillis) throws LightingException {
    this.elapsedSeconds = (double) elapsedMillis / 1000.0D;
    ExpressionEvaluator model = this.unlockModel.setVariable( "p", this.elapsedSeconds );
    double result = this.evaluateModel( model, this.configs.getUnlockExpression() );
    this.unlocked = result == 1.0D;
    IPLog.w( LOG_TAG, "Legacy: UNLOCK? " + this.unlocked + " elapsed=" + elapsedSeconds );
    return this.unlocked;
  }

  synchronized void setExifData(ExifData e) {
    IPLog.v( LOG_TAG, "C.Lux exifData: " + e );
    // e must be non-null. Missing fields fall back to the defaults, except luxOffset, which keeps
    // its current value; a missing calculatedLux becomes 0.0, so updateState uses the filtered
    // lux.
    this.brightness = MathUtil.orDefault( e.getBrightness(), 0.0D );
    this.iso = MathUtil.orDefault( e.getIso(), 100.0D );
    this.fNumber = MathUtil.orDefault( e.getFNumber(), 1.8D );
    this.calculatedLux = MathUtil.orDefault( e.getCalculatedLux(), 0.0D );
    this.exposureTime = MathUtil.orDefault( e.getExposureTime(), 0.01D );
    this.luxOffset = MathUtil.orDefault( e.getLuxOffset(), this.luxOffset );
    this.exifData = e;
  }

  synchronized void updateFaceSize(Double faceSize) {
    // A null size, passed on frames without a face, resets the filter instead of updating it.
    if( faceSize != null ) {
      this.faceSizeFilter.update( faceSize );
    }
    else {
      this.faceSizeFilter.reset();
    }
  }

  synchronized void setLuxOffset(Float luxOffset) {
    if( luxOffset != null ) {
      this.luxOffset = luxOffset;
    }
  }

  synchronized void setHistogram(Histogram histogram) {
    // The histogram is replaced, not merged; it is null on frames without a face, which makes "h"
    // return -1.
    this.histogram = histogram;
  }
}
