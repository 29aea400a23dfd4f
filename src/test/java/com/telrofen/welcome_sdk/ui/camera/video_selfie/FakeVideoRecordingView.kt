/*
 * Gives presenter and step tests a recording-screen view that records calls instead of drawing
 * anything. The proxy answers getContext and getPositionConstraint from the constructor values,
 * and constraint is a var so a test can change it.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie

import android.content.Context
import com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording.VideoRecordingContract
import java.lang.reflect.Proxy

/** A recording screen that writes down each call made on it, e.g. "showQuestion(Q1)". */
class FakeVideoRecordingView(context: Context, var constraint: FacePositionConstraint? = null) {
    val calls = mutableListOf<String>()

    val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VideoRecordingContract.View::class.java)) { _, method, args ->
        when (method.name) {
            "getContext" -> context
            "getPositionConstraint" -> constraint
            else -> {
                // The proxy receives a null args array for a call without arguments, so such a
                // call is logged by its name alone, e.g. showProcessingUi.
                calls += method.name + (args?.joinToString(",", "(", ")") ?: "")
                // Primitive results get zero-like defaults so unboxing never meets null; every
                // other type gets null.
                when (method.returnType) {
                    Boolean::class.javaPrimitiveType -> false
                    Int::class.javaPrimitiveType -> 0
                    Float::class.javaPrimitiveType -> 0f
                    String::class.java -> ""
                    else -> null
                }
            }
        }
    } as VideoRecordingContract.View
}
