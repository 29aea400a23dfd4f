/*
 * Builds an exception whose message is produced at construction time by decodeString rather than
 * written out as a literal. The companion's init block runs first and fills keyBytes, keyOffset,
 * encodedChars and key, which decodeString and decodeName later read. decodeString passes each
 * encoded character through two helper methods that it looks up by reflection and keeps in
 * MethodResolver.methodCache. It calls a third helper to move its IndexCounter forward. decodeName
 * supplies the names of the looked-up helpers from keyBytes, and the finished message is interned
 * before Exception receives it.
 */
package com.telrofen.welcome_sdk.commons.exceptions

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.runtime.IndexCounter
import com.guard.runtime.reflect.MethodResolver
import java.lang.reflect.Method

/**
 * The message argument is evaluated before the Exception constructor runs, so the class's static
 * setup, including the companion init block, has already finished. Any exception raised while
 * decoding escapes from this constructor.
 */
class ExistingSessionException : Exception(
    decodeString(
        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
        39 - TextUtils.indexOf("", ""),
        ViewConfiguration.getEdgeSlop() shr 16
    ).intern()
) {
    companion object {
        /**
         * Public JVM field that decodeName reads; each name character after the first adds the
         * next byte of this array. initKeyBytes sets it to an empty array.
         */
        @JvmField
        var keyBytes: ByteArray? = null

        /**
         * Public JVM field whose low three bits, keyOffset and 7, become the name seed for the
         * four-argument helper. With the value 33 set in initKeyBytes, that seed is 1.
         */
        @JvmField
        var keyOffset: Int = 0

        /**
         * Encoded input, read from the offset passed to decodeString. It is lateinit, so
         * initEncodedChars must assign it before decodeString runs, and the init block keeps that
         * order.
         */
        private lateinit var encodedChars: CharArray
        /**
         * Passed unchanged as the third argument of the four-argument helper for every character.
         */
        private var key: Long = 0L
        /**
         * nextSlot and alternateSlot feed each other through modulo-128 steps. The parity of a
         * step only chooses which of two branches runs, and both branches produce the same value.
         */
        private var nextSlot: Int = 0
        private var alternateSlot: Int = 0
        /**
         * spareA and spareB are written only in the init block and are not read anywhere else in
         * this class.
         */
        private var spareA: Int = 0
        private var spareB: Int = 0

        /**
         * keyOffset is cleared and then set to 33 by initKeyBytes. The slot counters start at 0
         * and 1, which fixes the branch the first decodeString call takes.
         */
        init {
            keyOffset = 0
            initKeyBytes()
            nextSlot = 0
            alternateSlot = 1
            spareA = 0
            spareB = 1
            initEncodedChars()
            // With spareB at 1, the sum is 108, so spareA becomes 108. The parity value is not
            // used afterwards.
            val sum = spareB + 107
            spareA = sum % 128
            val parity = sum % 2
        }

        // Each character is decoded through helper methods resolved at runtime; resolved methods are cached by id.
        private fun decodeString(seed: Char, length: Int, offset: Int): String {
            // The loops below never increment counter.index themselves. Each pass therefore relies
            // on the helper cached under 1575965699, which receives counter twice, to advance the
            // position.
            val counter = IndexCounter()
            // Holds one Long per output character. The first loop fills it by position, and the
            // second loop narrows each value to a Char.
            val decoded = LongArray(length)
            counter.index = 0
            while (counter.index < length) {
                // On the first call alternateSlot is 1, so step is 126 and nextSlot becomes 126.
                // Because 126 is even, every pass of this loop takes the else branch.
                val step = alternateSlot + 125
                nextSlot = step % 128
                if (step % 2 != 0) {
                    val position = counter.index
                    val encoded = encodedChars[offset + counter.index]
                    val charCode = try {
                        // The single-Int helper turns the encoded character's code into a Long. It
                        // is looked up once and stored under 809665822, an id both branches share,
                        // so later passes and later calls skip the lookup.
                        var method = MethodResolver.methodCache.get(809665822)
                        if (method == null) {
                            val marker = (Process.myTid() shr 22).toChar()
                            val nameLength = (ViewConfiguration.getPressedStateDuration() shr 16) + 27
                            val uptime = SystemClock.uptimeMillis()
                            val owner = MethodResolver.resolveClass(
                                marker, nameLength,
                                508 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
                            ) as Class<*>
                            val nameSeed: Byte = 0
                            val nameCount: Byte = nameSeed
                            method = owner.getMethod(
                                decodeName(nameSeed.toShort(), nameCount.toShort(), (nameCount - 1).toByte().toInt()),
                                Int::class.java
                            )
                            MethodResolver.methodCache.put(809665822, method)
                        }
                        (method as Method).invoke(null, encoded.code) as Long
                    } catch (e: Throwable) {
                        // Method.invoke wraps anything the helper throws in an
                        // InvocationTargetException. Rethrowing the cause surfaces the helper's
                        // own exception, and a failure with no cause is rethrown unchanged.
                        throw e.cause ?: e
                    }
                    val index = counter.index.toLong()
                    val currentKey = key
                    val plain = try {
                        var method = MethodResolver.methodCache.get(-477442310)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val marker = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                            val nameLength = 73 - AndroidCharacter.getMirror('0').code
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val owner = MethodResolver.resolveClass(
                                marker, nameLength,
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 430
                            ) as Class<*>
                            // The four-argument helper's name depends on keyOffset. With keyOffset
                            // 33, nameSeed is 1 and nameCount is 0, so decodeName produces a
                            // one-character name.
                            val nameSeed = (keyOffset and 7).toByte()
                            val nameCount = (nameSeed - 1).toByte()
                            method = owner.getMethod(
                                decodeName(nameSeed.toShort(), nameCount.toShort(), (nameCount - 1).toByte().toInt()),
                                Long::class.java, Long::class.java, Long::class.java, Int::class.java
                            )
                            MethodResolver.methodCache.put(-477442310, method)
                        }
                        (method as Method).invoke(null, charCode, index, currentKey, seed.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[position] = plain
                    try {
                        var method = MethodResolver.methodCache.get(1575965699)
                        if (method == null) {
                            method = (MethodResolver.resolveClass(
                                (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                                TextUtils.indexOf("", "") + 42,
                                1550 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            MethodResolver.methodCache.put(1575965699, method)
                        }
                        (method as Method).invoke(null, counter, counter)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    // Performs the same three steps as the odd branch, but derives the
                    // resolveClass arguments from different platform calls. Both branches store
                    // into the same cache ids, so whichever branch runs first does the lookup for
                    // both.
                    val position = counter.index
                    val encoded = encodedChars[offset + counter.index]
                    val charCode = try {
                        var method = MethodResolver.methodCache.get(809665822)
                        if (method == null) {
                            val owner = MethodResolver.resolveClass(
                                (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                                27 - KeyEvent.keyCodeFromString(""),
                                507 - View.MeasureSpec.getSize(0)
                            ) as Class<*>
                            val nameSeed: Byte = 0
                            val nameCount: Byte = nameSeed
                            method = owner.getMethod(
                                decodeName(nameSeed.toShort(), nameCount.toShort(), (nameCount - 1).toByte().toInt()),
                                Int::class.java
                            )
                            MethodResolver.methodCache.put(809665822, method)
                        }
                        (method as Method).invoke(null, encoded.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val index = counter.index.toLong()
                    val currentKey = key
                    val plain = try {
                        var method = MethodResolver.methodCache.get(-477442310)
                        if (method == null) {
                            val marker = ((Process.getThreadPriority(0) + 20) shr 6).toChar()
                            val elapsedNanos = SystemClock.elapsedRealtimeNanos()
                            val owner = MethodResolver.resolveClass(
                                marker,
                                26 - (if (elapsedNanos < 0L) -1 else if (elapsedNanos == 0L) 0 else 1),
                                Color.blue(0) + 431
                            ) as Class<*>
                            val nameSeed = (keyOffset and 7).toByte()
                            val nameCount = (nameSeed - 1).toByte()
                            method = owner.getMethod(
                                decodeName(nameSeed.toShort(), nameCount.toShort(), (nameCount - 1).toByte().toInt()),
                                Long::class.java, Long::class.java, Long::class.java, Int::class.java
                            )
                            MethodResolver.methodCache.put(-477442310, method)
                        }
                        (method as Method).invoke(null, charCode, index, currentKey, seed.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[position] = plain
                    try {
                        var method = MethodResolver.methodCache.get(1575965699)
                        if (method == null) {
                            val elapsed = SystemClock.elapsedRealtime()
                            method = (MethodResolver.resolveClass(
                                (1 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar(),
                                42 - (ViewConfiguration.getEdgeSlop() shr 16),
                                1550 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            MethodResolver.methodCache.put(1575965699, method)
                        }
                        (method as Method).invoke(null, counter, counter)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Each Long is narrowed through Int to Char, which keeps only the low 16 bits of the
            // helper's result.
            val result = CharArray(length)
            counter.index = 0
            while (counter.index < length) {
                // After the first call's first loop, nextSlot is 126, so step is 235. That is odd,
                // so every pass takes the else branch and alternateSlot becomes 235 % 128 = 107
                // for the next call.
                val step = nextSlot + 109
                alternateSlot = step % 128
                if (step % 2 == 0) {
                    result[counter.index] = decoded[counter.index].toInt().toChar()
                    try {
                        var method = MethodResolver.methodCache.get(1575965699)
                        if (method == null) {
                            method = (MethodResolver.resolveClass(
                                (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                                MotionEvent.axisFromString("") + 43,
                                1550 - TextUtils.getOffsetAfter("", 0)
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            MethodResolver.methodCache.put(1575965699, method)
                        }
                        (method as Method).invoke(null, counter, counter)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val trap = 30 / 0
                } else {
                    result[counter.index] = decoded[counter.index].toInt().toChar()
                    try {
                        var method = MethodResolver.methodCache.get(1575965699)
                        if (method == null) {
                            method = (MethodResolver.resolveClass(
                                Color.blue(0).toChar(),
                                42 - View.MeasureSpec.getMode(0),
                                1550 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            MethodResolver.methodCache.put(1575965699, method)
                        }
                        (method as Method).invoke(null, counter, counter)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            return String(result)
        }

        /**
         * Sets the encoded input to an empty array and the key to a fixed constant. The init block
         * calls it after initKeyBytes.
         */
        private fun initEncodedChars() {
            encodedChars = charArrayOf()
            key = 4017938178260828051L
        }

        // Builds a method name from keyBytes; each byte becomes one character with a zero high byte.
        private fun decodeName(seed: Short, countSeed: Short, start: Int): String {
            // Produces size = 1 - countSeed * 4 characters. A countSeed of 0 yields a
            // one-character name that never reads keyBytes, while -1 would yield five. The first
            // character is 116 - seed * 3, and each later character adds the byte at start + 5,
            // start + 6 and so on. When keyBytes is null, start + 4 is added to the first value
            // instead.
            val source = keyBytes
            var position = start + 4
            val size = 1 - countSeed * 4
            var current = 116 - seed * 3
            val result = ByteArray(size)
            var index: Int
            if (source == null) {
                current += position
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                result[index] = current.toByte()
                position++
                if (next == size) {
                    // Masking each byte with 0xFF maps negative bytes to characters 128 to 255
                    // rather than sign-extending them.
                    return String(CharArray(size) { (result[it].toInt() and 0xFF).toChar() })
                }
                current += source!![position]
                index = next
            }
        }

        /**
         * Sets keyBytes to an empty array and keyOffset to 33. decodeString later masks keyOffset
         * down to a name seed.
         */
        private fun initKeyBytes() {
            keyBytes = byteArrayOf()
            keyOffset = 33
        }
    }
}
