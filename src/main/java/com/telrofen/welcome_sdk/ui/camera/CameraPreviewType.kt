/*
 * How a camera screen sizes its preview: the whole screen, or a fixed width.
 */
package com.telrofen.welcome_sdk.ui.camera

enum class CameraPreviewType { FULLSCREEN, FIXED_WIDTH }
