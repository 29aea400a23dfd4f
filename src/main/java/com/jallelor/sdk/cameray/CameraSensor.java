package com.jallelor.sdk.cameray;

/** A reading of the camera's sensor, given by the camera; null while it has none. */
public interface CameraSensor {

  Double getZValue();
}
