/*
 * Defines an exception whose message is built when it is constructed, by a string decoder held in
 * its companion object. The companion's init block fills keyBytes and charTable and seeds the
 * phase counters before any decode can run. decodeString copies a slice of the char table, with
 * each char first mapped through a method found by reflection. It can then transform each char
 * from the one before it, rotate the slice, reverse it and subtract a shift, returning the result
 * through a one-slot array. Reflected methods are cached in ReflectionCache.methods under fixed
 * integer keys, so each is looked up once, and decodeMethodName builds one of their names from
 * keyBytes.
 */
package com.telrofen.welcome_sdk.commons.exceptions

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.strings.decoder.IntHolder
import com.strings.decoder.reflection.ReflectionCache
import java.lang.reflect.Method

/**
 * The message is computed in a run block that runs before the superclass constructor, so it can
 * use only companion members and not instance state; cause is passed through unchanged.
 */
class MissingFileException(
    cause: Throwable? = null
) : Exception(run {
    /**
     * decodeString returns its result through slot 0 of this array rather than as a return value,
     * so the slot is cast to String afterwards.
     */
    val strings = arrayOfNulls<Any>(1)
    decodeString(encoded = null, reverse = true, v = intArrayOf(), ret = strings)
    (strings[0] as String).intern()
}, cause) {

    companion object {
        @JvmField
        var keyBytes: ByteArray? = null

        @JvmField
        var version: Int = 0

        /**
         * decodeString works on a mapped local copy of this table and never writes the field back,
         * so each call maps from the same source.
         */
        private var charTable: CharArray? = null
        /**
         * phaseA and phaseB are kept in the range 0..127 by taking each update modulo 128;
         * decodeString uses the parity of these sums to choose between branches.
         */
        private var phaseA = 0
        private var phaseB = 0
        private var counter = 0
        private var mark = 0

        /**
         * The companion initializer runs once, before the class's first use, so both tables are
         * set before the constructor's call to decodeString.
         */
        init {
            initKeyBytes()

            phaseA = 0
            phaseB = 1
            counter = 0
            mark = 1

            initCharTable()
            // counter is 0 at this point, so step is 7 and mark ends as 7.
            val step = counter + 7
            mark = step % 128
        }

        @JvmStatic
        internal fun initKeyBytes() {
            keyBytes = byteArrayOf()
            version = 144
        }

        @JvmStatic
        internal fun initCharTable() {
            charTable = charArrayOf()
        }

        // Decodes a string from the char table; v holds offset, length, shift, rotation and the shift amounts
        @JvmStatic
        private fun decodeString(encoded: String?, reverse: Boolean, v: IntArray, ret: Array<Any?>) {
            // ISO_8859_1 turns each char into exactly one byte, so the flag at index i lines up
            // with char i; a null encoded skips the per-char stage.
            val shuffledDecodedBytes = encoded?.toByteArray(Charsets.ISO_8859_1)
            val iterator = IntHolder()
            val offset_V1 = v[0]
            val length = v[1]
            val shift = v[2]
            val rotate = v[3]

            var priorKey = charTable
            if (priorKey != null) {
                // Example: with phaseB 1, first is 10 and phaseA becomes 10, then second is 87 and
                // phaseB becomes 87.
                val first = phaseB + 9
                phaseA = first % 128
                val size = priorKey.size
                val mapped = CharArray(size)
                val second = phaseA + 77
                phaseB = second % 128
                var index = 0
                while (index < size) {
                    val c = priorKey[index]
                    val charValue: Char
                    try {
                        // A cache miss resolves the owner class through
                        // ReflectionCache.resolveClass from three values taken from platform
                        // calls, then stores the Method so later chars skip the lookup.
                        var method: Any? = ReflectionCache.methods.get(1641158699)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                                ((Process.getThreadPriority(0) + 20) shr 6) + 27,
                                MotionEvent.axisFromString("") + 1379
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(1641158699, method)
                        }
                        // The null receiver makes this a static call; it takes the char's code and
                        // returns the mapped char.
                        charValue = (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps anything the target throws in an
                        // InvocationTargetException, so rethrowing the cause passes the target's
                        // own exception to the caller.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = charValue
                    index++
                    val step = phaseB + 27
                    phaseA = step % 128
                }
                priorKey = mapped
            }

            var decodedString = CharArray(length)
            // Requires offset plus length to be no larger than the table size, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(priorKey, offset_V1, decodedString, 0, length)

            if (shuffledDecodedBytes != null) {
                val rawDecodedBytes = CharArray(length)
                iterator.value = 0
                // px holds the previous output char, so each output char depends on the one
                // produced before it; it starts at code zero for the first position.
                var px = '\u0000'
                while (iterator.value < length) {
                    val position = iterator.value
                    val current = decodedString[iterator.value]
                    val charValue: Char
                    // A flag byte of 1 selects one reflected two-int method and any other value
                    // selects the other; both receive the current char code and the previous
                    // output char.
                    if (shuffledDecodedBytes[iterator.value] == 1.toByte()) {
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = px.code
                            args[0] = current.code
                            var method: Any? = ReflectionCache.methods.get(1351367547)
                            if (method == null) {
                                val classKey = (ExpandableListView.getPackedPositionGroup(0L) + 48301).toChar()
                                val nameLength = View.combineMeasuredStates(0, 0) + 33
                                val maxVolume = AudioTrack.getMaxVolume()
                                method = (ReflectionCache.resolveClass(
                                    classKey, nameLength,
                                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1591
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(1351367547, method)
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    } else {
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = px.code
                            args[0] = current.code
                            var method: Any? = ReflectionCache.methods.get(1415100984)
                            if (method == null) {
                                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                method = (ReflectionCache.resolveClass(
                                    (-1 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toChar(),
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 39,
                                    Color.blue(0) + 1440
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(1415100984, method)
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    rawDecodedBytes[position] = charValue
                    // The char just written becomes the input for the next position.
                    px = rawDecodedBytes[iterator.value]
                    // Advances the shared index
                    try {
                        // The same IntHolder goes in as both arguments, and the loop depends on
                        // this call to move iterator.value forward, because nothing else in the
                        // loop changes it.
                        val args = arrayOfNulls<Any>(2)
                        args[1] = iterator
                        args[0] = iterator
                        var method: Any? = ReflectionCache.methods.get(169816153)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                (TextUtils.indexOf("", '0') + 34852).toChar(),
                                TextUtils.lastIndexOf("", '0') + 44,
                                694 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                            ) as Class<*>
                            val zero: Byte = 0
                            val names = arrayOfNulls<Any>(1)
                            // With start, base and size all zero, decodeMethodName returns a
                            // one-byte name, because count is 3 × 0 + 1.
                            decodeMethodName(zero, zero.toInt(), zero.toInt(), names)
                            method = owner.getMethod(names[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(169816153, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                decodedString = rawDecodedBytes
            }

            if (rotate > 0) {
                val step = phaseB + 83
                phaseA = step % 128
                if (step % 2 != 0) {
                    val dest = CharArray(length)
                    System.arraycopy(decodedString, 1, dest, 1, length)
                    System.arraycopy(dest, 0, decodedString, length ushr rotate, rotate)
                    System.arraycopy(dest, rotate, decodedString, 1, length * rotate)
                } else {
                    // This is a left rotation by rotate. Example: "abcde" with rotate 2 gives
                    // split 3, so "ab" moves to positions 3 and 4 and "cde" to positions 0 to 2,
                    // producing "cdeab".
                    val dest = CharArray(length)
                    System.arraycopy(decodedString, 0, dest, 0, length)
                    val split = length - rotate
                    System.arraycopy(dest, 0, decodedString, split, rotate)
                    System.arraycopy(dest, rotate, decodedString, 0, split)
                }
            }

            if (reverse) {
                val flip = CharArray(length)
                var next = 0
                while (true) {
                    iterator.value = next
                    if (iterator.value >= length) {
                        break
                    }
                    val step = phaseA + 41
                    phaseB = step % 128
                    // Position i takes the char at length − 1 − i, so "abc" becomes "cba"; phaseB
                    // is advanced once for each char.
                    flip[iterator.value] = decodedString[length - iterator.value - 1]
                    next = iterator.value + 1
                }
                decodedString = flip
            }

            if (shift > 0) {
                var next = 0
                while (true) {
                    iterator.value = next
                    if (iterator.value >= length) {
                        break
                    }
                    // The parity of step decides whether v[4] or v[2] is subtracted from the char
                    // code at this position.
                    val step = phaseB + 65
                    phaseA = step % 128
                    if (step % 2 != 0) {
                        decodedString[iterator.value] = (decodedString[iterator.value].code - v[4]).toChar()
                        next = iterator.value * 0
                        continue
                    }
                    // Subtraction works on the Int code and the result is cut back to a Char, so a
                    // code below zero wraps within 16 bits.
                    decodedString[iterator.value] = (decodedString[iterator.value].code - v[2]).toChar()
                    next = iterator.value + 1
                }
            }

            // Wraps the finished chars in a new String and returns it through the caller's array.
            ret[0] = String(decodedString)
        }

        // Builds a method name from keyBytes
        @JvmStatic
        private fun decodeMethodName(start: Byte, base: Int, size: Int, ret: Array<Any?>) {
            // The output has size × 3 + 1 bytes, so size 2 gives 7 bytes with last equal to 6.
            val count = size * 3 + 1
            // index starts at 3 − 2 × start and is incremented before each key byte is read, so
            // start 0 reads keyBytes from index 4 onward.
            var index = 3 - start * 2
            // The first output byte comes from base × 4 + 99, and each later byte subtracts one
            // key byte from the running value.
            var value = base * 4 + 99
            val source = keyBytes
            val out = ByteArray(count)
            var position = -1
            val last = count - 1
            // Without key bytes, the starting value is lowered by last before the loop begins.
            if (source == null) {
                value += -last
                position = -1
            }
            while (true) {
                // position starts at −1, so the first pass writes out[0], and the loop ends as
                // soon as the byte at last has been written.
                position++
                out[position] = value.toByte()
                index++
                if (position == last) {
                    // Each byte becomes the char with the same unsigned code
                    ret[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                // The running value is an Int and only toByte truncates it, so differences outside
                // −128..127 wrap modulo 256 in the stored byte.
                value += -source!![index]
            }
        }
    }
}
