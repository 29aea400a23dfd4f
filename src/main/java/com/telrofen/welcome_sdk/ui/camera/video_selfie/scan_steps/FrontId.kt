/*
 * Declares the nested scan error enum FrontId.ScanError.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.scan_steps

class FrontId {
    enum class ScanError { CAMERA_FACING, VALUE_OF, VALUES, GET_CAMERA_FACING }
}
