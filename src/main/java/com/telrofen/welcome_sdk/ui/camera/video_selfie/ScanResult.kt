/*
 * Outcomes of processing a step's data, which decide whether the step advances.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie

enum class ScanResult { SUCCESS, ERROR, RETRY, COMPLETED_WITH_ERROR }
