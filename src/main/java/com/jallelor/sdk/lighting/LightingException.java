package com.jallelor.sdk.lighting;

/** A lighting expression could not be evaluated. */
public class LightingException extends Exception {

  public LightingException(ExpressionException cause) {
    super( cause.getMessage(), cause );
  }
}
