package com.jallelor.sdk.cameray;

import java.util.HashMap;
import java.util.Map;

/**
 * Capture metadata of a frame, as the camera reports it, keyed by name: "brightness", "iso",
 * "fNumber", "calculatedLux", "exposureTime" (s), "luxOffset", and the camera's own readings under
 * their short names ("sa", "sb", "eb", ...). A getter returns null for a value the camera did not
 * give.
 */
public class ExifData {
  private final Map<String, Double> values;

  public ExifData(Map<String, Double> values) {
    this.values = new HashMap<>( values );
  }

  public Double getBrightness() {
    return this.values.get( "brightness" );
  }

  public Double getIso() {
    return this.values.get( "iso" );
  }

  public Double getFNumber() {
    return this.values.get( "fNumber" );
  }

  public Double getCalculatedLux() {
    return this.values.get( "calculatedLux" );
  }

  public Double getExposureTime() {
    return this.values.get( "exposureTime" );
  }

  public Double getLuxOffset() {
    return this.values.get( "luxOffset" );
  }

  public Double getSa() {
    return this.values.get( "sa" );
  }

  public Double getSb() {
    return this.values.get( "sb" );
  }

  public Double getEb() {
    return this.values.get( "eb" );
  }

  public Double getMm() {
    return this.values.get( "mm" );
  }

  public Double getCs() {
    return this.values.get( "cs" );
  }

  public Double getSm() {
    return this.values.get( "sm" );
  }

  public Double getCc() {
    return this.values.get( "cc" );
  }

  public Double getSt() {
    return this.values.get( "st" );
  }

  public Double getCt() {
    return this.values.get( "ct" );
  }

  public Double getGc() {
    return this.values.get( "gc" );
  }

  public Double getWb() {
    return this.values.get( "wb" );
  }

  public Double getDr() {
    return this.values.get( "dr" );
  }

  public Double getMa() {
    return this.values.get( "ma" );
  }

  public Double getSf() {
    return this.values.get( "sf" );
  }

  @Override
  public String toString() {
    return "ExifData" + this.values;
  }
}
