/*
 * Builds this exception's message at construction time by running a keyed character transform and
 * interning the result. createMessage passes a seed to decode, which asks XorCursor.prepare for a
 * working array. decode then rewrites every character after the first four through a reflectively
 * resolved static method. Resolved methods are cached in LookupTable.methodCache by integer key,
 * so later calls reuse them. initKey must have run before decode, since both the prepare key and
 * each per-character call read longKey.
 */
package com.telrofen.welcome_sdk.commons.exceptions.video_selfie

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.guard.runtime.XorCursor
import com.guard.runtime.lookup.LookupTable

import java.lang.reflect.Method

/**
 * It extends Exception directly rather than VideoSelfieException, so handlers for that type do not
 * catch it.
 */
class MaxVideoLengthReachedException : Exception(createMessage()) {

    companion object {

        /**
         * Step counters kept modulo 128; they feed only each other's step arithmetic.
         */
        private var decodeCounter = 0
        private var decodeParity = 1
        private var longKey = 0L
        private var initCounter = 1
        private var initParity = 0

        /**
         * initKey runs at class initialization, before any constructor can call createMessage, so
         * longKey is set when decode first reads it.
         */
        init {
            initKey()
            val step = initCounter + 59
            initParity = step % 128
        }

        private fun createMessage(): String {
            // resolveOpacity returns its argument when both opacities are equal, so the seed
            // passed to decode is 0.
            val opacity = Drawable.resolveOpacity(0, 0)
            val result = arrayOfNulls<Any>(1)
            decode("", opacity, result)
            return (result[0] as String).intern()
        }

        // Rebuilds a string by passing each character through a keyed transform; the first four characters are dropped.
        private fun decode(text: String?, seed: Int, result: Array<Any?>) {
            var chars: CharArray? = null
            if (text != null) {
                val step = decodeParity + 115
                decodeCounter = step % 128
                chars = text.toCharArray()
            }
            val cursor = XorCursor()
            // The key handed to prepare is longKey xored with a constant, which is why it depends
            // on initKey having run.
            val output = XorCursor.prepare(longKey xor -0x63f747a19f1b6c2dL, chars, seed)
            // Positions 0 to 3 are never rewritten and are dropped from the result. Instead they
            // act as a repeating four-character mask for the later positions.
            cursor.index = 4
            while (true) {
                if ((if (cursor.index < output.size) 60 else 28) != 60) {
                    // output must hold at least four characters. With fewer, the loop exits at
                    // once, the length argument is negative, and the String constructor throws.
                    result[0] = String(output, 4, output.size - 4)
                    return
                }
                val step = decodeCounter + 121
                decodeParity = step % 128
                cursor.offset = cursor.index - 4
                val position = cursor.index
                // For example, at index 6 output[6] is xored with output[2] and offset is 2. Both
                // go to the transform as longs, together with longKey.
                val mixed = (output[cursor.index].code xor output[cursor.index % 4].code).toLong()
                val offset = cursor.offset.toLong()
                val key = longKey
                val transformed: Char = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = key
                    args[1] = offset
                    args[0] = mixed
                    var method = LookupTable.methodCache.get(1302932073)
                    if (method == null) {
                        method = (LookupTable.loadClass((TextUtils.lastIndexOf("", '0', 0) + 48302).toChar(),
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 33,
                            ExpandableListView.getPackedPositionType(0L) + 1592) as Class<*>)
                            .getMethod("", Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType)
                        // The resolved method is cached, so later characters and later messages
                        // skip the class and method lookup.
                        LookupTable.methodCache.put(1302932073, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // The InvocationTargetException from invoke is unwrapped so the called
                    // method's own exception reaches the caller. Lookup errors with no cause are
                    // rethrown as they are.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                output[position] = transformed
                // This call must advance cursor.index. Nothing else in the loop changes it, so
                // without it the loop would not end.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = LookupTable.methodCache.get(1298052070)
                    if (method == null) {
                        val c = Color.red(0).toChar()
                        val count = 39 - TextUtils.getCapsMode("", 0, 0)
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (LookupTable.loadClass(c, count,
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 72) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        LookupTable.methodCache.put(1298052070, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val endStep = decodeCounter + 31
                decodeParity = endStep % 128
            }
        }

        private fun initKey() {
            longKey = -3741113216383140617L
        }
    }
}
