/*
 * Adapts a plain lambda to the animator-listener interface so callers handle only the end event;
 * it is added beside any other listeners rather than replacing them, and nothing here removes it.
 */
package com.telrofen.welcome_sdk.ui.tutorial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView

/** Runs [onEnd] each time the animation ends. */
fun LottieAnimationView.setOnLottieAnimationEndListener(onEnd: () -> Unit) {
    addAnimatorListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onEnd()
        }
    })
}
