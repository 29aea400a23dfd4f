package com.jallelor.sdk.feedback;

/** What a lighting detector says about a frame. */
public class FrameFeedback {

  public enum Status {
    NO_FACE, TOO_BRIGHT, TOO_FAR, TOO_CLOSE, READY
  }
}
