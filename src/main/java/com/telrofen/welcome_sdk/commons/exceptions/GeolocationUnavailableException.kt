/*
 * Builds an exception whose message comes from decodeString at construction time. The init block
 * fills keyBytes, keyOffset, the alphabet table and a filler character before any decoding runs.
 * decodeString first maps every alphabet entry and the filler character through a reflectively
 * looked-up helper. It then uses the mapped filler's code as the width of a row-major grid over
 * the mapped table. Input is decoded two characters at a time using row and column rules. A
 * trailing odd character has the shift subtracted, and every result is finally XORed with 0x359A.
 */
package com.telrofen.welcome_sdk.commons.exceptions

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ExpandableListView
import com.guard.runtime.CharPairState
import com.guard.runtime.reflect.MethodResolver
import java.lang.reflect.Method

/**
 * The arguments are the output length, a per-character shift and the encoded text. The decoded
 * message is interned before Exception receives it.
 */
class GeolocationUnavailableException : Exception(
    decodeString(
        42 - Color.argb(0, 0, 0, 0),
        (57 - MotionEvent.axisFromString("")).toByte(),
        ""
    ).intern()
) {
    companion object {
        /**
         * Public JVM field read by decodeName. Each name character after the first subtracts the
         * next byte of this array.
         */
        @JvmField
        var keyBytes: ByteArray? = null

        /**
         * Set to 173 by initKeyBytes; nothing else in this class reads it.
         */
        @JvmField
        var keyOffset: Int = 0

        /**
         * Table indexed as row * width + col. When it is null, decodeString skips the mapping
         * step.
         */
        private var alphabet: CharArray? = null
        /**
         * After mapping, its code becomes the grid width used in all row and column arithmetic.
         */
        private var fillerChar: Char = '\u0000'
        private var nextSlot: Int = 0
        private var alternateSlot: Int = 0
        private var spareA: Int = 0
        private var spareB: Int = 0

        /**
         * initKeyBytes runs before initAlphabet, and the slot counters start at 0 and 1.
         */
        init {
            initKeyBytes()
            nextSlot = 0
            alternateSlot = 1
            spareA = 0
            spareB = 1
            initAlphabet()
            // With spareA at 0, the sum is 101, so spareB becomes 101. Because 101 is odd, the
            // block guarded by an even sum is skipped.
            val sum = spareA + 101
            spareB = sum % 128
            if (sum % 2 == 0) {
                val missing: Array<Any>? = null
                val length = missing!!.size
            }
        }

        // Characters are decoded in pairs through a lookup table mapped by helper methods resolved at runtime.
        private fun decodeString(length: Int, shift: Byte, encodedText: String?): String {
            // chars stays null for null input and is dereferenced only when a character is read. A
            // null text therefore still returns an empty string for length 0.
            val chars = encodedText?.toCharArray()
            // state carries the pair position and the two characters. Its row and column fields
            // are read below but never assigned in this class, so they are filled by the helpers
            // that receive state as Object arguments.
            val state = CharPairState()
            var table = alphabet
            if (table != null) {
                // The mapped entries go into a new array and only the local table is replaced.
                // alphabet itself stays unmapped, so every call maps it afresh.
                val tableSize = table.size
                val mapped = CharArray(tableSize)
                for (position in 0 until tableSize) {
                    val entry = table[position]
                    // The single-Int helper is cached under -1665934710. The filler lookup below
                    // shares the same id, so it reuses whatever this loop resolved.
                    val mappedChar = try {
                        var method = MethodResolver.methodCache.get(-1665934710)
                        if (method == null) {
                            val owner = MethodResolver.resolveClass(
                                Color.green(0).toChar(),
                                ImageFormat.getBitsPerPixel(0) + 20,
                                (Process.myTid() shr 22) + 1294
                            ) as Class<*>
                            // nameStart -1 and nameCount 0 give size 1 in decodeName, so the name
                            // is one character taken from valueSeed alone.
                            val nameStart: Byte = -1
                            val nameCount = (nameStart + 1).toByte()
                            method = owner.getMethod(decodeName(nameStart.toInt(), nameCount, nameCount), Int::class.java)
                            MethodResolver.methodCache.put(-1665934710, method)
                        }
                        (method as Method).invoke(null, entry.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[position] = mappedChar
                }
                table = mapped
            }
            val filler = fillerChar
            // gridWidth.code is the column count. With a width of 5, for example, table index 7 is
            // row 1, column 2.
            val gridWidth = try {
                var method = MethodResolver.methodCache.get(-1665934710)
                if (method == null) {
                    val owner = MethodResolver.resolveClass(
                        View.resolveSizeAndState(0, 0, 0).toChar(),
                        TextUtils.getOffsetBefore("", 0) + 19,
                        (KeyEvent.getMaxKeyCode() shr 16) + 1294
                    ) as Class<*>
                    val nameStart: Byte = -1
                    val nameCount = (nameStart + 1).toByte()
                    method = owner.getMethod(decodeName(nameStart.toInt(), nameCount, nameCount), Int::class.java)
                    MethodResolver.methodCache.put(-1665934710, method)
                }
                (method as Method).invoke(null, filler.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val decoded = CharArray(length)
            val pairLimit: Int
            // An odd length leaves one final character without a partner, and it is decoded by
            // subtracting shift alone. For example, length 7 gives pairLimit 6 and fills position
            // 6 directly.
            if (length % 2 != 0) {
                pairLimit = length - 1
                decoded[pairLimit] = (chars!![pairLimit].code - shift).toChar()
            } else {
                pairLimit = length
            }
            // Every pass reads chars at index and index + 1, so a pairLimit below 2 skips pair
            // decoding entirely.
            if (pairLimit > 1) {
                val step = alternateSlot + 83
                nextSlot = step % 128
                val parity = step % 2
                state.index = 0
                while (state.index < pairLimit) {
                    state.char1 = chars!![state.index]
                    state.char2 = chars[state.index + 1]
                    // Identical characters in a pair bypass the table; each simply has shift
                    // subtracted.
                    if (state.char1 == state.char2) {
                        val sameStep = alternateSlot + 19
                        nextSlot = sameStep % 128
                        val sameParity = sameStep % 2
                        decoded[state.index] = (state.char1.code - shift).toChar()
                        decoded[state.index + 1] = (state.char2.code - shift).toChar()
                    } else {
                        // The 13-argument helper, cached under 378437852, receives state and the
                        // width repeatedly. Its Int result, compared with col2, decides which rule
                        // the pair follows.
                        val pairCheck = try {
                            var method = MethodResolver.methodCache.get(378437852)
                            if (method == null) {
                                val marker = (Process.myPid() shr 22).toChar()
                                val nameLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 19
                                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                                val owner = MethodResolver.resolveClass(
                                    marker, nameLength,
                                    (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1092
                                ) as Class<*>
                                val nameStart: Byte = -1
                                val nameCount = (nameStart + 1).toByte()
                                method = owner.getMethod(
                                    decodeName(nameStart.toInt(), nameCount, (nameCount + 1).toByte()),
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java
                                )
                                MethodResolver.methodCache.put(378437852, method)
                            }
                            (method as Method).invoke(
                                null,
                                state, state, gridWidth.code,
                                state, state, gridWidth.code,
                                state, state, gridWidth.code,
                                state, state, gridWidth.code,
                                state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // When the result differs from col2, the pair follows the same-row or
                        // rectangle rule. When it equals col2, the column rule in the else branch
                        // applies.
                        if (pairCheck != state.col2) {
                            if (state.row1 == state.row2) {
                                val rowStep = nextSlot + 81
                                alternateSlot = rowStep % 128
                                val rowParity = rowStep % 2
                                // For a pair in the same row, both columns move one step left with
                                // wraparound. Adding width - 1 before the modulo keeps the value
                                // non-negative, so with width 5, column 0 becomes (0 + 4) % 5 = 4.
                                state.col1 = (state.col1 + gridWidth.code - 1) % gridWidth.code
                                state.col2 = (state.col2 + gridWidth.code - 1) % gridWidth.code
                                val first = state.row1 * gridWidth.code + state.col1
                                val second = state.row2 * gridWidth.code + state.col2
                                decoded[state.index] = table!![first]
                                decoded[state.index + 1] = table[second]
                            } else {
                                // For a pair in different rows, each character takes the other's
                                // column in its own row. With width 5, row1 0, col1 1, row2 2 and
                                // col2 3, first is 0 * 5 + 3 = 3 and second is 2 * 5 + 1 = 11.
                                val first = state.row1 * gridWidth.code + state.col2
                                val second = state.row2 * gridWidth.code + state.col1
                                decoded[state.index] = table!![first]
                                decoded[state.index + 1] = table[second]
                            }
                        } else {
                            val columnStep = alternateSlot + 27
                            nextSlot = columnStep % 128
                            val columnParity = columnStep % 2
                            // Under the column rule, the first output's table index comes from a
                            // separate helper cached under 1198302090. The second output uses the
                            // pair's own row2 and col2.
                            val first = try {
                                var method = MethodResolver.methodCache.get(1198302090)
                                if (method == null) {
                                    val owner = MethodResolver.resolveClass(
                                        View.resolveSize(0, 0).toChar(),
                                        View.resolveSize(0, 0) + 33,
                                        TextUtils.indexOf("", "") + 456
                                    ) as Class<*>
                                    val nameStart: Byte = -1
                                    val nameCount = (nameStart + 1).toByte()
                                    method = owner.getMethod(
                                        decodeName(nameStart.toInt(), nameCount, (nameCount + 3).toByte()),
                                        Any::class.java, Any::class.java, Int::class.java,
                                        Int::class.java, Any::class.java, Any::class.java,
                                        Int::class.java, Int::class.java, Any::class.java,
                                        Int::class.java, Any::class.java
                                    )
                                    MethodResolver.methodCache.put(1198302090, method)
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state, gridWidth.code,
                                    gridWidth.code, state, state,
                                    gridWidth.code, gridWidth.code, state,
                                    gridWidth.code, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val second = state.row2 * gridWidth.code + state.col2
                            decoded[state.index] = table!![first]
                            decoded[state.index + 1] = table[second]
                        }
                    }
                    // Moves the position forward by a whole pair so the next pass reads the next
                    // two characters.
                    state.index += 2
                }
            }
            // The XOR is applied to every position after the table rules, including the trailing
            // odd character and identical pairs.
            for (position in 0 until length) {
                decoded[position] = (decoded[position].code xor 0x359A).toChar()
            }
            return String(decoded)
        }

        /**
         * Sets an empty table and a fixed filler character. decodeString maps both through the
         * helper on every call.
         */
        private fun initAlphabet() {
            alphabet = charArrayOf()
            fillerChar = '\u2679'
        }

        // Builds a method name from keyBytes; each byte becomes one character with a zero high byte.
        private fun decodeName(start: Int, countSeed: Byte, valueSeed: Byte): String {
            // Produces size = 1 - countSeed * 3 characters. With countSeed 0, only current, 121 -
            // valueSeed, is written and keyBytes is never read. Each later character subtracts the
            // next byte of keyBytes, starting at start + 5. When keyBytes is null, the first value
            // is start + 4 - (size - 1) instead.
            var current = 121 - valueSeed
            var position = start + 4
            val size = 1 - countSeed * 3
            val source = keyBytes
            val result = ByteArray(size)
            val last = size - 1
            var index: Int
            if (source == null) {
                index = 0
                current = position + -last
            } else {
                index = 0
            }
            while (true) {
                position++
                result[index] = current.toByte()
                if (index == last) {
                    // Masking each byte with 0xFF maps negative bytes to characters 128 to 255
                    // rather than sign-extending them.
                    return String(CharArray(size) { (result[it].toInt() and 0xFF).toChar() })
                }
                index++
                current += -source!![position]
            }
        }

        /**
         * Sets keyBytes to an empty array and keyOffset to 173 before initAlphabet runs.
         */
        private fun initKeyBytes() {
            keyBytes = byteArrayOf()
            keyOffset = 173
        }
    }
}
