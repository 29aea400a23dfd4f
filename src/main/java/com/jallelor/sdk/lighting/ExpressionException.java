package com.jallelor.sdk.lighting;

/** An expression has a syntax error, an unknown name or a missing argument. */
public class ExpressionException extends Exception {

  public ExpressionException(String message) {
    super( message );
  }
}
