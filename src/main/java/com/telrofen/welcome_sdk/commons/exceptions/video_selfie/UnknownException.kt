/*
 * UnknownException is a VideoSelfieException whose message is computed by createMessage, which
 * decodes an int array into an interned string. decryptToString first maps each intTable entry
 * through a reflected static int-to-int method to build round keys. It then decodes two ints per
 * block over 16 rounds, calling one reflected method per round and another per block. The three
 * reflected Methods are resolved on first use and kept in MethodResolver.methodCache under fixed
 * int keys, and buildString supplies two of their names from stringTable. The companion init must
 * have filled the tables before createMessage runs, and nextIndexA and nextIndexB are rewritten
 * throughout as counters mod 128.
 */
package com.telrofen.welcome_sdk.commons.exceptions.video_selfie

import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.protect.runtime.CipherState
import com.protect.runtime.reflect.MethodResolver
import java.lang.reflect.Method

/**
 * The message comes from the superclass constructor argument, so createMessage runs again for
 * every new instance, after the companion init has set the tables.
 */
class UnknownException : VideoSelfieException(createMessage()) {
    companion object {
        @JvmField
        var stringTable: ByteArray? = null
        /**
         * After init this is 3, which gives buildString the arguments -1, 0 and 1 in the
         * int-method lookups.
         */
        @JvmField
        var tableOffset: Int = 0
        /**
         * Encoded key source: its length sets how many round keys exist, and each entry passes
         * through the reflected int method before use.
         */
        private var intTable: IntArray? = null
        /**
         * nextIndexA and nextIndexB derive each other at fixed offsets mod 128; both key loops
         * write the same decoded value on either parity, so the text does not depend on them.
         */
        private var nextIndexA: Int = 0
        private var nextIndexB: Int = 1
        private var indexC: Int = 0
        private var indexD: Int = 1

        /**
         * Resets tables and counters to fixed starting values; indexD ends as (0 + 87) % 128 = 87,
         * replacing the 1 set just above.
         */
        init {
            stringTable = byteArrayOf()
            tableOffset = 3
            nextIndexA = 0
            nextIndexB = 1
            indexC = 0
            indexD = 1
            intTable = intArrayOf()
            val counter = indexC + 87
            indexD = counter % 128
            val parity = counter % 2
        }

        /**
         * The cast requires decryptToString to have filled result[0]; intern returns the pooled
         * instance, so equal messages share one String.
         */
        private fun createMessage(): String {
            val encrypted = intArrayOf()
            // The jump-tap timeout is shifted right 16 bits, so any timeout below 65536 adds
            // nothing and the length is 45.
            val length = 45 - (ViewConfiguration.getJumpTapTimeout() shr 16)
            val result = arrayOfNulls<Any>(1)
            decryptToString(encrypted, length, result)
            return (result[0] as String).intern()
        }

        // Decodes pairs of encoded ints into characters with a 16-round block cipher keyed by intTable; the text lands in out[0].
        private fun decryptToString(encrypted: IntArray, length: Int, out: Array<Any?>) {
            try {
                val state = CipherState()
                val block = CharArray(4)
                // Two chars per input int, since each int carries a high and a low 16-bit half.
                val result = CharArray(encrypted.size * 2)
                var keys = intTable
                // A null intTable skips decoding and keys stays null, so keys!! below throws.
                if (keys != null) {
                    val counter = nextIndexA + 61
                    nextIndexB = counter % 128
                    val parity = counter % 2
                    val tableSize = keys.size
                    val decodedKeys = IntArray(tableSize)
                    var index = 0
                    while (index < tableSize) {
                        val loopCounter = nextIndexB + 27
                        nextIndexA = loopCounter % 128
                        if (loopCounter % 2 != 0) {
                            val key = keys[index]
                            val decoded = try {
                                val args = arrayOf<Any?>(key)
                                // All three lookups under this key share one cached Method; only
                                // the first miss resolves it, and later calls reuse it.
                                var method = MethodResolver.methodCache.get(1723873356)
                                if (method == null) {
                                    // Thread priorities run from -20 to 19, so (priority + 20) shr
                                    // 6 is 0 and the third argument is 792.
                                    val resolvedClass = MethodResolver.loadClass(
                                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                                        (ViewConfiguration.getEdgeSlop() shr 16) + 50,
                                        ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 792
                                    ) as Class<*>
                                    // With tableOffset 3 these are -1 and 0, and the third
                                    // argument becomes 1.
                                    val first = (tableOffset - 4).toByte()
                                    val second = (first + 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    buildString(first.toShort(), second.toShort(), (second + 1).toByte().toShort(), name)
                                    // The method takes one primitive int; invoke with a null
                                    // receiver requires it to be static.
                                    method = resolvedClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                    MethodResolver.methodCache.put(1723873356, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                // Method.invoke wraps errors in InvocationTargetException, so the
                                // underlying cause is rethrown when present, otherwise the
                                // throwable itself.
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decodedKeys[index] = decoded
                            index = index shl 0
                            continue
                        }
                        val key = keys[index]
                        val decoded = try {
                            val args = arrayOf<Any?>(key)
                            var method = MethodResolver.methodCache.get(1723873356)
                            if (method == null) {
                                // getDefaultSize(0, 0) returns 0 for an unspecified spec, giving
                                // char 0; a positive CPU time gives signum 1, so 791 + 1 = 792 as
                                // in the other branch.
                                val classChar = View.getDefaultSize(0, 0).toChar()
                                val classIndex = (ViewConfiguration.getTapTimeout() shr 16) + 50
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                val resolvedClass = MethodResolver.loadClass(
                                    classChar,
                                    classIndex,
                                    (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 791
                                ) as Class<*>
                                val first = (tableOffset - 4).toByte()
                                val second = (first + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                buildString(first.toShort(), second.toShort(), (second + 1).toByte().toShort(), name)
                                method = resolvedClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                MethodResolver.methodCache.put(1723873356, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decodedKeys[index] = decoded
                        index++
                    }
                    val endCounter = nextIndexB + 95
                    nextIndexA = endCounter % 128
                    val endParity = endCounter % 2
                    // From here keys holds the decoded values, and its size becomes keyCount.
                    keys = decodedKeys
                }
                val keyCount = keys!!.size
                val roundKeys = IntArray(keyCount)
                // intTable is decoded a second time, separately, to fill roundKeys.
                var sourceKeys = intTable
                if (sourceKeys != null) {
                    val counter = nextIndexA + 53
                    nextIndexB = counter % 128
                    val decoded: IntArray
                    val sourceCount: Int
                    if (counter % 2 != 0) {
                        sourceCount = sourceKeys.size
                        decoded = IntArray(sourceCount)
                    } else {
                        sourceCount = sourceKeys.size
                        decoded = IntArray(sourceCount)
                    }
                    for (position in 0 until sourceCount) {
                        val loopCounter = nextIndexB + 3
                        nextIndexA = loopCounter % 128
                        val loopParity = loopCounter % 2
                        val key = sourceKeys[position]
                        val value = try {
                            val args = arrayOf<Any?>(key)
                            var method = MethodResolver.methodCache.get(1723873356)
                            if (method == null) {
                                // The trimmed length of an empty string is 0, and packed position
                                // 0 is a group position, so getPackedPositionChild returns -1:
                                // arguments 50 and 791 + 1 = 792.
                                val resolvedClass = MethodResolver.loadClass(
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                                    50 - TextUtils.getTrimmedLength(""),
                                    791 - ExpandableListView.getPackedPositionChild(0L)
                                ) as Class<*>
                                val first = (tableOffset - 4).toByte()
                                val second = (first + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                buildString(first.toShort(), second.toShort(), (second + 1).toByte().toShort(), name)
                                method = resolvedClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                MethodResolver.methodCache.put(1723873356, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[position] = value
                    }
                    sourceKeys = decoded
                }
                // Both arrays come from intTable, so copying keyCount entries fills roundKeys
                // exactly.
                System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
                state.index = 0
                // Each block reads encrypted[index] and encrypted[index + 1], so the array must
                // hold an even number of ints.
                while (state.index < encrypted.size) {
                    val counter = nextIndexB + 37
                    nextIndexA = counter % 128
                    val parity = counter % 2
                    // Each int is split into its high and low 16-bit halves and reassembled;
                    // 0x00410042 gives chars 0x0041 and 0x0042, and valueA is 0x00410042 again.
                    block[0] = (encrypted[state.index] shr 16).toChar()
                    block[1] = encrypted[state.index].toChar()
                    block[2] = (encrypted[state.index + 1] shr 16).toChar()
                    block[3] = encrypted[state.index + 1].toChar()
                    state.valueA = (block[0].code shl 16) + block[1].code
                    state.valueB = (block[2].code shl 16) + block[3].code
                    // roundKeys is handed to transformKeys before and after each block, so the
                    // keys used for a block depend on that call.
                    CipherState.transformKeys(roundKeys)
                    // Each round xors valueA with its key, passes it through roundFunction and the
                    // reflected method, then shifts: old valueB becomes valueA and the method's
                    // result becomes valueB.
                    for (round in 0 until 16) {
                        state.valueA = state.valueA xor roundKeys[round]
                        val mixed = CipherState.roundFunction(state.valueA)
                        val next = try {
                            // The slot order matches the resolved signature (Any, Int, Any, Any):
                            // state, mixed, state, state.
                            val args = arrayOfNulls<Any>(4)
                            args[3] = state
                            args[2] = state
                            args[1] = mixed
                            args[0] = state
                            var method = MethodResolver.methodCache.get(-629051312)
                            if (method == null) {
                                val classChar = ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
                                val pointLength = PointF.length(0.0f, 0.0f)
                                method = (MethodResolver.loadClass(
                                    classChar,
                                    (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 35,
                                    (android.os.Process.myPid() shr 22) + 1405
                                ) as Class<*>)
                                    .getMethod("", Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                                MethodResolver.methodCache.put(-629051312, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        state.valueA = state.valueB
                        state.valueB = next
                    }
                    // The final swap undoes the last round's exchange, then keys 16 and 17 are
                    // xored in, so roundKeys needs at least 18 entries or indexing throws.
                    val swap = state.valueA
                    state.valueA = state.valueB
                    state.valueB = swap
                    state.valueB = state.valueB xor roundKeys[16]
                    state.valueA = state.valueA xor roundKeys[17]
                    val leftHalf = state.valueA
                    val rightHalf = state.valueB
                    block[0] = (state.valueA ushr 16).toChar()
                    block[1] = state.valueA.toChar()
                    block[2] = (state.valueB ushr 16).toChar()
                    block[3] = state.valueB.toChar()
                    CipherState.transformKeys(roundKeys)
                    // Output offset is twice the input index because every input int expands to
                    // two chars.
                    result[state.index * 2] = block[0]
                    result[state.index * 2 + 1] = block[1]
                    result[state.index * 2 + 2] = block[2]
                    result[state.index * 2 + 3] = block[3]
                    // Its return value is ignored; it is handed state twice, and no other visible
                    // step in the loop changes state.index.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = MethodResolver.methodCache.get(1011421517)
                        if (method == null) {
                            val classChar = (TextUtils.indexOf("", '0', 0, 0) + 29756).toChar()
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val resolvedClass = MethodResolver.loadClass(
                                classChar,
                                (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 36,
                                286 - TextUtils.getOffsetBefore("", 0)
                            ) as Class<*>
                            val first = (tableOffset - 4).toByte()
                            val second = (first + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            // Unlike the int lookups, the third argument is second itself, so
                            // buildString starts from a different value.
                            buildString(first.toShort(), second.toShort(), second.toShort(), name)
                            method = resolvedClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            MethodResolver.methodCache.put(1011421517, method)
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
                // Only the first length chars are kept; 24 input ints give 48 chars, of which 45
                // survive, and length must not exceed result.size.
                out[0] = String(result, 0, length)
            } catch (undeclared: Throwable) {
                throw undeclared
            }
        }

        // Builds a member name for the reflective lookups from stringTable.
        private fun buildString(offset: Short, lengthSeed: Short, valueSeed: Short, out: Array<Any?>) {
            // value = 104 - 3 * valueSeed seeds the first byte; each later byte adds the next
            // table byte to the previous one.
            var value = 104 - valueSeed * 3
            val table = stringTable
            // size = 1 - 3 * lengthSeed, so lengthSeed 0 gives 1 byte and -2 gives 7.
            val size = 1 - lengthSeed * 3
            // position is incremented before each read, so the first table byte used is at offset
            // + 5.
            var position = offset + 4
            val bytes = ByteArray(size)
            var index = -1
            val last = size - 1
            // A one-byte name returns before any table read.
            if (table == null) {
                index = -1
                value = last + value
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                position++
                if (index == last) {
                    // ISO-8859-1 maps each byte to one char, with negative bytes landing at 128 to
                    // 255.
                    out[0] = String(bytes, kotlin.text.Charsets.ISO_8859_1)
                    return
                }
                value = table!![position] + value
            }
        }
    }
}
