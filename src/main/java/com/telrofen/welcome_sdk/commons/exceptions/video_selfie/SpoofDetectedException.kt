/*
 * Builds this exception's message by decoding a buffer with a pair-wise cipher over a square of
 * characters. decode first maps each alphabet char through a reflected int-to-char method to form
 * the square, then runs the stored square-size char through the same method to get the side
 * length. It then walks the input two chars at a time, placing results by row and column
 * arithmetic in the square, and XORs every output char with one constant at the end. decodeName
 * builds the names of reflected methods from nameBytes, and results are cached in
 * MethodResolver.methodCache so each method is resolved once. The companion init must fill
 * nameBytes and alphabet before the first decode.
 */
package com.telrofen.welcome_sdk.commons.exceptions.video_selfie

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.protect.runtime.CharPairState
import com.protect.runtime.reflect.MethodResolver
import java.lang.reflect.Method

class SpoofDetectedException : VideoSelfieException(buildMessage()) {
    companion object {
        /**
         * Read by decodeName as the running-sum deltas that build a method name.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        /**
         * Shifted right by 2 to give the name offset for the same-column lookup in decode.
         */
        @JvmField
        var nameSeed = 0

        /**
         * Never modified by decode; the mapping loop writes into a fresh array, leaving this one
         * as the source for every message.
         */
        private var alphabet: CharArray? = null
        private var encodedSquareSize = '\u0000'
        private var decodeCounter = 0
        private var decodeCounterNext = 0
        private var initCounterNext = 0
        private var initCounter = 0

        /**
         * initNameBytes overwrites nameSeed, so setting it to 0 first has no lasting effect; the
         * counters are reset here after their field initializers.
         */
        init {
            nameSeed = 0
            initNameBytes()
            decodeCounter = 0
            decodeCounterNext = 1
            initCounterNext = 0
            initCounter = 1
            initAlphabet()
            val i = initCounter + 43
            initCounterNext = i % 128
        }

        private fun buildMessage(): String {
            val uptimeMillis = SystemClock.uptimeMillis()
            // The length is 69 minus the sign of the uptime; any positive uptime gives 68.
            val length = 69 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
            // Thread priorities run from -20 to 19, so adding 20 gives 0..39, shifting by 6 gives
            // 0, and delta comes out as 45.
            val delta = (45 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toByte()
            return decode(length, delta, "").intern()
        }

        /**
         * length fixes the output size, delta is subtracted in the direct-copy cases, and encoded
         * supplies the cipher text read by pair.
         */
        private fun decode(length: Int, delta: Byte, encoded: String?): String {
            val encodedChars: CharArray?
            if (encoded != null) {
                val i1 = decodeCounter + 45
                decodeCounterNext = i1 % 128
                encodedChars = encoded.toCharArray()
            } else {
                encodedChars = null
            }
            val state = CharPairState()
            val source = alphabet
            var square: CharArray? = source
            // With a null alphabet the square stays null and any later square lookup throws
            // NullPointerException.
            if (source != null) {
                val size = source.size
                val decoded = CharArray(size)
                var i1 = 0
                while (true) {
                    if (i1 >= size) {
                        square = decoded
                        break
                    }
                    val i2 = decodeCounter + 7
                    decodeCounterNext = i2 % 128
                    if (i2 % 2 == 0) {
                        val c = source[i1]
                        val charValue: Char
                        try {
                            var method = MethodResolver.methodCache[-1665934710]
                            if (method == null) {
                                val resolved = MethodResolver.resolveClass(Color.red(0).toChar(),
                                        19 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                        1293 - MotionEvent.axisFromString("")) as Class<*>
                                val nameOffset: Byte = 0
                                val nameStart: Byte = nameOffset
                                method = resolved.getMethod(
                                        decodeName(nameOffset.toShort(), nameStart.toInt(), nameStart.toShort()),
                                        Int::class.javaPrimitiveType)
                                MethodResolver.methodCache[-1665934710] = method
                            }
                            charValue = (method as Method).invoke(null, c.code) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[i1] = charValue
                        i1 %= 1
                        continue
                    }
                    // Each mapped char lands at the same position in the copy, and square switches
                    // to the copy once i1 reaches size.
                    val c = source[i1]
                    val charValue: Char
                    try {
                        var method = MethodResolver.methodCache[-1665934710]
                        if (method == null) {
                            val c1 = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                            val i3 = View.resolveSize(0, 0) + 19
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val resolved = MethodResolver.resolveClass(c1, i3,
                                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 1294) as Class<*>
                            val nameOffset: Byte = 0
                            val nameStart: Byte = nameOffset
                            method = resolved.getMethod(
                                    decodeName(nameOffset.toShort(), nameStart.toInt(), nameStart.toShort()),
                                    Int::class.javaPrimitiveType)
                            MethodResolver.methodCache[-1665934710] = method
                        }
                        charValue = (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decoded[i1] = charValue
                    i1++
                }
            }
            // Uses the same cache id as the alphabet mapping, so all three resolution sites share
            // one cached Method.
            val squareSizeKey = encodedSquareSize
            val squareSize: Char
            try {
                var method = MethodResolver.methodCache[-1665934710]
                if (method == null) {
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val c = (1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar()
                    val i1 = 19 - View.MeasureSpec.makeMeasureSpec(0, 0)
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    val resolved = MethodResolver.resolveClass(c, i1,
                            (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 1293) as Class<*>
                    val nameOffset: Byte = 0
                    val nameStart: Byte = nameOffset
                    method = resolved.getMethod(
                            decodeName(nameOffset.toShort(), nameStart.toInt(), nameStart.toShort()),
                            Int::class.javaPrimitiveType)
                    MethodResolver.methodCache[-1665934710] = method
                }
                squareSize = (method as Method).invoke(null, squareSizeKey.code) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // An odd length leaves one unpaired char, which is decoded on its own before the pair
            // loop.
            val decodedChars = CharArray(length)
            val limit: Int
            if (length % 2 != 0) {
                val i2 = decodeCounterNext + 97
                decodeCounter = i2 % 128
                if (i2 % 2 != 0) {
                    limit = length + 4
                    decodedChars[limit] = (encodedChars!![limit].code ushr delta.toInt()).toChar()
                } else {
                    // Example: length 69 gives limit 68, so position 68 becomes encoded[68] minus
                    // delta and pairs cover positions 0..67.
                    limit = length - 1
                    decodedChars[limit] = (encodedChars!![limit].code - delta).toChar()
                }
            } else {
                // An even length is decoded entirely in pairs.
                limit = length
            }
            // A limit of 0 or 1 skips the pair loop; length 0 then returns an empty string.
            if (limit > 1) {
                val i2 = decodeCounter + 11
                decodeCounterNext = i2 % 128
                state.index = 0
                // Characters are decoded in pairs against the square alphabet.
                while (state.index < limit) {
                    val i4 = decodeCounter + 95
                    decodeCounterNext = i4 % 128
                    run pair@{
                        if (i4 % 2 == 0) {
                            state.firstChar = encodedChars!![state.index]
                            state.secondChar = encodedChars[state.index shl 1]
                            if (state.firstChar == state.secondChar) {
                                decodedChars[state.index] = (state.firstChar.code - delta).toChar()
                                decodedChars[state.index + 1] = (state.secondChar.code - delta).toChar()
                                return@pair
                            }
                        } else {
                            state.firstChar = encodedChars!![state.index]
                            state.secondChar = encodedChars[state.index + 1]
                            // Two equal chars skip the square and just have delta subtracted, e.g.
                            // 'b' (98) with delta 45 becomes '5' (53).
                            if (state.firstChar == state.secondChar) {
                                decodedChars[state.index] = (state.firstChar.code - delta).toChar()
                                decodedChars[state.index + 1] = (state.secondChar.code - delta).toChar()
                                return@pair
                            }
                        }
                        val intValue: Int
                        try {
                            // The row and column fields of state read below are not assigned
                            // elsewhere in this method; only this call receives state, and its
                            // result is compared with secondColumn.
                            var method = MethodResolver.methodCache[378437852]
                            if (method == null) {
                                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                val resolved = MethodResolver.resolveClass(((if (packedPositionForChild < 0L)
                                        -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar(),
                                        19 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                        1091 - (ViewConfiguration.getWindowTouchSlop() shr 8)) as Class<*>
                                val nameOffset: Byte = 1
                                val nameStart = (nameOffset - 1).toByte()
                                method = resolved.getMethod(
                                        decodeName(nameOffset.toShort(), nameStart.toInt(), nameStart.toShort()),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java)
                                MethodResolver.methodCache[378437852] = method
                            }
                            intValue = (method as Method).invoke(null, state, state, squareSize.code,
                                    state, state, squareSize.code, state, state, squareSize.code,
                                    state, state, squareSize.code, state) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // When the result equals secondColumn, a second reflected call gives the
                        // first char's square index, and the second char keeps its own row and
                        // column.
                        if (intValue == state.secondColumn) {
                            val i5 = decodeCounter + 97
                            decodeCounterNext = i5 % 128
                            val intValue1: Int
                            try {
                                var method = MethodResolver.methodCache[1198302090]
                                if (method == null) {
                                    val c = (MotionEvent.axisFromString("") + 1).toChar()
                                    val scrollFriction = ViewConfiguration.getScrollFriction()
                                    val resolved = MethodResolver.resolveClass(c,
                                            34 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                            TextUtils.getCapsMode("", 0, 0) + 456) as Class<*>
                                    // With nameSeed 12 this gives offset 3 and start 0, so
                                    // decodeName gets a count of 0 and builds a one-byte name.
                                    val nameOffset = (nameSeed ushr 2).toByte()
                                    val nameStart = (nameOffset - 3).toByte()
                                    method = resolved.getMethod(
                                            decodeName(nameOffset.toShort(), nameStart.toInt(), nameStart.toShort()),
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                            Int::class.javaPrimitiveType, Any::class.java)
                                    MethodResolver.methodCache[1198302090] = method
                                }
                                intValue1 = (method as Method).invoke(null, state, state, squareSize.code,
                                        squareSize.code, state, state, squareSize.code, squareSize.code, state,
                                        squareSize.code, state) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            val i7 = state.secondRow * squareSize.code + state.secondColumn
                            decodedChars[state.index] = square!![intValue1]
                            decodedChars[state.index + 1] = square!![i7]
                        } else if (state.firstRow != state.secondRow) {
                            val i5 = state.firstRow * squareSize.code + state.secondColumn
                            val i6 = state.secondRow * squareSize.code + state.firstColumn
                            decodedChars[state.index] = square!![i5]
                            decodedChars[state.index + 1] = square!![i6]
                        } else {
                            // On the same row each column moves one left with wraparound; adding
                            // size-1 before % avoids a negative value, so column 0 with side 5
                            // becomes 4.
                            state.firstColumn = (state.firstColumn + squareSize.code - 1) % squareSize.code
                            state.secondColumn = (state.secondColumn + squareSize.code - 1) % squareSize.code
                            val i5 = state.firstRow * squareSize.code + state.firstColumn
                            val i6 = state.secondRow * squareSize.code + state.secondColumn
                            decodedChars[state.index] = square!![i5]
                            decodedChars[state.index + 1] = square!![i6]
                        }
                    }
                    // Every path, including the early return from pair for equal chars, reaches
                    // this step and moves to the next pair.
                    state.index += 2
                }
            }
            for (i2 in 0 until length) {
                // This XOR is applied after pair decoding to all length positions, including the
                // odd last char.
                decodedChars[i2] = (decodedChars[i2].code xor 0x359a).toChar()
            }
            return String(decodedChars)
        }

        /**
         * Builds count*3+1 bytes: the first is 121-offset, and each later byte adds the next
         * nameBytes entry, read from index 4-start*2, to a running total.
         */
        private fun decodeName(offset: Short, start: Int, count: Short): String {
            val source = nameBytes
            var value = 121 - offset
            // A count of 0 gives one byte holding only the start value, so nameBytes is never
            // indexed.
            val size = count * 3 + 1
            var position = 4 - start * 2
            val bytes = ByteArray(size)
            val last = size - 1
            val index: Int
            if (source == null) {
                value += last
                position++
                index = 0
            } else {
                index = 0
            }
            var current = index
            while (true) {
                // toByte keeps only the low eight bits of the running total.
                bytes[current] = value.toByte()
                if (current == last) {
                    // Each byte becomes the char with the same low eight bits.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                current++
                value = source!![position] + value
                position++
            }
        }

        @JvmStatic
        internal fun initNameBytes() {
            // With an empty array, only calls with a count of 0 avoid indexing it; the value 12
            // feeds the nameSeed shift in decode.
            nameBytes = byteArrayOf()
            nameSeed = 12
        }

        @JvmStatic
        internal fun initAlphabet() {
            // With an empty alphabet the mapping loop does no work and the square is an empty
            // array.
            alphabet = charArrayOf()
            encodedSquareSize = '\u2679'
        }
    }
}
