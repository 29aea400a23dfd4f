package com.telrofen.welcome_sdk.ui.camera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

/**
 * The camera preview on screen. It can zoom (scale about its centre) from one scale to another, e.g. so that
 * the preview fills the face frame of the selfie.
 */
class CameraPreview(private val view: View) {

    var cameraScale = 1f
        private set
    private var startScale = 1f

    fun prepareCameraPreviewScaleAnimation(startScale: Float) {
        this.startScale = startScale
    }

    /** Animates from the current scale to the prepared one, then runs [onEnd]. */
    fun animateCameraPreviewScale(onEnd: Runnable?) {
        ValueAnimator.ofFloat(cameraScale, startScale).apply {
            duration = 300
            addUpdateListener {
                cameraScale = it.animatedValue as Float
                view.scaleX = cameraScale
                view.scaleY = cameraScale
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.run()
                }
            })
            start()
        }
    }
}
