/*
 * Builds the exception's message on each construction by running a character decoder and hands the
 * text to IOException. The companion's init sets the shared seed fields first, so they are ready
 * when the superclass constructor argument calls buildMessage. decryptString shifts each char by a
 * base offset and passes it, together with lastValue, through a method found by reflection. It can
 * then rotate and reverse the char array. decodeString produces the method names that reflection
 * looks up, and resolved methods are kept in MethodResolver.methodCache under fixed integer keys,
 * so each lookup runs once per key.
 */
package com.telrofen.welcome_sdk.commons.exceptions

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.runtime.CharDecodeState
import com.guard.runtime.reflect.MethodResolver
import java.io.IOException
import java.lang.reflect.Method

/**
 * The message is computed in the superclass constructor argument, before any instance exists, so
 * buildMessage may use only companion members.
 */
class ApiKeyRotationException : IOException(buildMessage()) {
    companion object {
        @JvmField
        var encodedData: ByteArray? = null
        @JvmField
        var decodeSeed: Int = 0
        /**
         * Key passed with every shifted char to the per-char transform; initLastValue sets it
         * once.
         */
        private var lastValue: Int = 0
        /**
         * Counter updated modulo 128 inside decryptString, so it stays within 0 to 127; no decoded
         * char depends on it.
         */
        private var cursor: Int = 0
        private var nextCursor: Int = 0
        private var intValue: Int = 0
        private var offset: Int = 0

        /**
         * Order matters: initEncodedData must run before anything reads encodedData or decodeSeed,
         * and initLastValue must run before the first decryptString call reads lastValue.
         */
        init {
            decodeSeed = 0
            initEncodedData()
            cursor = 0
            nextCursor = 1
            intValue = 0
            offset = 1
            initLastValue()
            val mixed = offset + 113
            intValue = mixed % 128
            if (mixed % 2 != 0) {
                try {
                    val quotient = 53 / 0
                } catch (e: Throwable) {
                    throw e
                }
            }
        }

        // Decodes the message text from the obfuscated data
        private fun buildMessage(): String {
            // Digits have no mirror, so getMirror('0') returns '0' (code 48) and length is 63.
            val length = AndroidCharacter.getMirror('0').code + 15
            // The jump-tap timeout is a small millisecond value, so shifting it right by 16 gives
            // 0 and rotation is 4.
            val rotation = 4 - (ViewConfiguration.getJumpTapTimeout() shr 16)
            // Color.green(0) is 0, so baseOffset is 262.
            val baseOffset = Color.green(0) + 262
            val result = arrayOfNulls<Any>(1)
            decryptString(length, "", false, rotation, baseOffset, result)
            // intern returns the pooled instance, so repeated constructions share one String for
            // equal messages.
            return (result[0] as String).intern()
        }

        /**
         * For each index the pipeline shifts the char by baseOffset, transforms it through the
         * reflected two-int method, and then calls a second reflected method on state. After that
         * comes an optional left rotation by rotation and an optional reversal, and the text goes
         * to out[0] because the function returns nothing.
         */
        private fun decryptString(
            length: Int,
            encoded: String?,
            reverse: Boolean,
            rotation: Int,
            baseOffset: Int,
            out: Array<Any?>
        ) {
            try {
                var counter = (nextCursor + 65) % 128
                cursor = counter
                val source: CharArray?
                if (encoded != null) {
                    counter += 93
                    nextCursor = counter % 128
                    source = encoded.toCharArray()
                } else {
                    source = null
                }
                val state = CharDecodeState()
                var decoded = CharArray(length)
                state.index = 0
                // The loop never increments state.index itself; it ends only when the second
                // reflected method, which receives state, moves the index forward.
                while (state.index < length) {
                    state.current = source!![state.index]
                    // For example, baseOffset 262 and a source char of code 10 give char code 272.
                    decoded[state.index] = (baseOffset + state.current.code).toChar()
                    val position = state.index
                    val shifted = decoded[position]
                    val key = lastValue
                    val transformed: Char = try {
                        val arguments = arrayOf<Any?>(shifted.code, key)
                        // The class and method name are resolved only when the cache has no entry
                        // for this key.
                        var cached: Any? = MethodResolver.methodCache.get(1630612370)
                        if (cached == null) {
                            val resolvedClass = MethodResolver.resolveClass(
                                (-1 - MotionEvent.axisFromString("")).toChar(),
                                33 - TextUtils.getOffsetBefore("", 0),
                                455 - KeyEvent.getModifierMetaStateMask().toByte()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val nameHolder = arrayOfNulls<Any>(1)
                            // With count 0, decodeString builds a one-byte name and never reads
                            // encodedData.
                            decodeString(first.toShort(), second.toInt(), (second - 1).toByte(), nameHolder)
                            cached = resolvedClass.getMethod(
                                nameHolder[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            MethodResolver.methodCache.put(1630612370, cached)
                        }
                        (cached as Method).invoke(null, *arguments) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the invoked method's exception in
                        // InvocationTargetException, and throwing its cause surfaces the original
                        // error to the caller.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decoded[position] = transformed
                    try {
                        val arguments = arrayOf<Any?>(state, state)
                        var cached: Any? = MethodResolver.methodCache.get(-866496440)
                        if (cached == null) {
                            val marker = (ExpandableListView.getPackedPositionType(0L) + 49405).toChar()
                            val span = 38 - TextUtils.getCapsMode("", 0, 0)
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val resolvedClass = MethodResolver.resolveClass(
                                marker,
                                span,
                                (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 368
                            ) as Class<*>
                            // decodeSeed 237 masked with 3 is 1, so first is 1, second is 0 and
                            // start is -1.
                            val first = (decodeSeed and 3).toByte()
                            val second = (first - 1).toByte()
                            val nameHolder = arrayOfNulls<Any>(1)
                            decodeString(first.toShort(), second.toInt(), (second - 1).toByte(), nameHolder)
                            cached = resolvedClass.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                            MethodResolver.methodCache.put(-866496440, cached)
                        }
                        (cached as Method).invoke(null, *arguments)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                // Left rotation moves the first shift chars to the end; for example "abcdef" with
                // shift 2 becomes "cdefab".
                if (rotation > 0) {
                    state.shift = rotation
                    val copy = CharArray(length)
                    System.arraycopy(decoded, 0, copy, 0, length)
                    System.arraycopy(copy, 0, decoded, length - state.shift, state.shift)
                    System.arraycopy(copy, state.shift, decoded, 0, length - state.shift)
                }
                // Reversal writes decoded[length - i - 1] into reversed[i]; as in the first loop,
                // only the reflected call advances state.index.
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    while (state.index < length) {
                        nextCursor = (cursor + 87) % 128
                        reversed[state.index] = decoded[length - state.index - 1]
                        try {
                            val arguments = arrayOf<Any?>(state, state)
                            var cached: Any? = MethodResolver.methodCache.get(-866496440)
                            if (cached == null) {
                                val resolvedClass = MethodResolver.resolveClass(
                                    (Color.alpha(0) + 49405).toChar(),
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 38,
                                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 369
                                ) as Class<*>
                                val first = (decodeSeed and 3).toByte()
                                val second = (first - 1).toByte()
                                val nameHolder = arrayOfNulls<Any>(1)
                                decodeString(first.toShort(), second.toInt(), (second - 1).toByte(), nameHolder)
                                cached = resolvedClass.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                                MethodResolver.methodCache.put(-866496440, cached)
                            }
                            (cached as Method).invoke(null, *arguments)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    cursor = (nextCursor + 43) % 128
                    decoded = reversed
                }
                out[0] = String(decoded)
            } catch (throwable: Throwable) {
                // rethrow throws on its own, so this throw is never reached; it only lets the
                // catch block type-check.
                throw rethrow(throwable)
            }
        }

        /**
         * Builds a Latin-1 string of count*3+1 bytes. The first byte is the seed 109 - 2*first,
         * and each later byte subtracts the next encodedData entry, starting at index start+5
         * because position is incremented before each read. For example, count 0 gives length 1,
         * so the loop stores one byte and returns without touching source.
         */
        private fun decodeString(first: Short, count: Int, start: Byte, out: Array<Any?>) {
            var value = 109 - first * 2
            val source = encodedData
            val length = count * 3 + 1
            var position = start + 4
            val result = ByteArray(length)
            var written: Int
            // With no table the seed is lowered by position; the loop still needs the table
            // whenever length is above 1.
            if (source == null) {
                value += -position
                written = 0
            } else {
                written = 0
            }
            while (true) {
                position++
                val next = written + 1
                result[written] = value.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned value, so bytes
                    // turn into chars one to one.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value += -source!![position]
                written = next
            }
        }

        /**
         * Sets both shared fields together; decryptString masks this decodeSeed with 3.
         */
        private fun initEncodedData() {
            encodedData = ByteArray(0)
            decodeSeed = 237
        }

        private fun initLastValue() {
            lastValue = -1051431930
        }

        /**
         * Declared to return RuntimeException but always throws thrown, which lets callers write
         * throw rethrow(t) and rethrow any Throwable without wrapping it.
         */
        private fun rethrow(thrown: Throwable): RuntimeException {
            throw thrown
        }
    }
}
