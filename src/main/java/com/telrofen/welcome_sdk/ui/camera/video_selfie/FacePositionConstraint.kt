/*
 * Holds a mutable pixel box that can be moved, or scaled about its centre or about the origin,
 * with each edge rounded to the nearest pixel.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie

import kotlin.math.roundToInt

/** The box a face (or an ID) must stay in, in preview-frame pixels. */
class FacePositionConstraint(var left: Int, var top: Int, var right: Int, var bottom: Int) {

    /**
     * For example, left 0 and right 100 at scale 0.5 give centre 50, so left becomes 25 and right
     * 75. The centre stays put, give or take rounding.
     */
    fun scaleFromCenter(scale: Float) {
        val centerX = (left + right) / 2f
        val centerY = (top + bottom) / 2f
        left = (centerX + (left - centerX) * scale).roundToInt()
        right = (centerX + (right - centerX) * scale).roundToInt()
        top = (centerY + (top - centerY) * scale).roundToInt()
        bottom = (centerY + (bottom - centerY) * scale).roundToInt()
    }

    fun offsetBy(x: Int, y: Int) {
        left += x
        right += x
        top += y
        bottom += y
    }

    fun scaleFromOrigin(scale: Float) {
        left = (left * scale).roundToInt()
        right = (right * scale).roundToInt()
        top = (top * scale).roundToInt()
        bottom = (bottom * scale).roundToInt()
    }
}
