/*
 * Computes this exception's message on each construction by running a 16-round Feistel-style block
 * decoder over an int array and hands the text to Exception. Companion init fills encodedData,
 * decodeSeed and intArray before the constructor can call buildMessage. decryptString first passes
 * every entry of intArray through a reflected int-to-int method to form round keys. It then takes
 * the input ints in pairs, runs each pair as two 32-bit halves through the rounds with a reflected
 * round function, and writes four chars of output per pair. decodeString yields method names for
 * reflection, and the lookups are memoised in MethodResolver.methodCache by integer key.
 */
package com.telrofen.welcome_sdk.commons.exceptions

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.runtime.BlockCipherState
import com.guard.runtime.reflect.MethodResolver
import java.lang.reflect.Method

/**
 * The message comes from buildMessage in the superclass argument, so only companion state is
 * available to it.
 */
class ApprovalForbiddenException : Exception(buildMessage()) {
    companion object {
        @JvmField
        var encodedData: ByteArray? = null
        @JvmField
        var decodeSeed: Int = 0
        /**
         * Key table whose entries pass through the reflected transform before they become round
         * keys; initIntArray leaves it empty.
         */
        private var intArray: IntArray? = null
        private var cursor: Int = 0
        private var nextCursor: Int = 0
        private var offset: Int = 0
        private var lastValue: Int = 0

        /**
         * initEncodedData and initIntArray must both run here, before any construction calls
         * decryptString, which reads encodedData and intArray.
         */
        init {
            initEncodedData()
            cursor = 0
            nextCursor = 1
            offset = 0
            lastValue = 1
            initIntArray()
            // offset is 0, so paramInt is 43 and lastValue ends at 43.
            val paramInt = offset + 43
            lastValue = paramInt % 128
        }

        // Decodes the message text from the obfuscated data
        private fun buildMessage(): String {
            // An empty input means the block loop does not run and decoded has length 0.
            val encoded = intArrayOf()
            // MeasureSpec.getMode(0) returns UNSPECIFIED, which is 0, so length is 116.
            val length = 116 - View.MeasureSpec.getMode(0)
            val result = arrayOfNulls<Any>(1)
            decryptString(encoded, length, result)
            // intern returns the pooled instance, so equal messages from separate constructions
            // share one String.
            return (result[0] as String).intern()
        }

        /**
         * Round keys derive from intArray rather than from input, and length sets how many chars
         * of decoded form the result.
         */
        private fun decryptString(input: IntArray, length: Int, out: Array<Any?>) {
            try {
                val state = BlockCipherState()
                val block = CharArray(4)
                // Each input int yields two 16-bit chars, so decoded holds twice as many chars as
                // input has ints.
                val decoded = CharArray(input.size * 2)
                var keys = intArray
                // Only the size of this transformed copy is used below: keyLength sets the size of
                // roundKeys, while the key values come from a second transform of intArray.
                if (keys != null) {
                    cursor = (nextCursor + 97) % 128
                    val keyCount = keys.size
                    val transformedKeys = IntArray(keyCount)
                    for (keyIndex in 0 until keyCount) {
                        val key = keys[keyIndex]
                        val transformed: Int = try {
                            val arguments = arrayOf<Any?>(key)
                            // The class and method name are resolved only when this cache key is
                            // missing, so later keys reuse the Method.
                            var cached: Any? = MethodResolver.methodCache.get(1723873356)
                            if (cached == null) {
                                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                val marker = (-1 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toChar()
                                val span = 50 - View.combineMeasuredStates(0, 0)
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val resolvedClass = MethodResolver.resolveClass(
                                    marker,
                                    span,
                                    793 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                                ) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                val nameHolder = arrayOfNulls<Any>(1)
                                decodeString(first.toShort(), second.toShort(), second.toInt(), nameHolder)
                                cached = resolvedClass.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                                MethodResolver.methodCache.put(1723873356, cached)
                            }
                            (cached as Method).invoke(null, *arguments) as Int
                        } catch (e: Throwable) {
                            // Throwing the cause of the reflection wrapper surfaces the invoked
                            // method's own exception.
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        transformedKeys[keyIndex] = transformed
                    }
                    keys = transformedKeys
                }
                // The !! throws NullPointerException when intArray is null, because keys then
                // stays null.
                val keyLength = keys!!.size
                val roundKeys = IntArray(keyLength)
                var sourceKeys = intArray
                if (sourceKeys != null) {
                    val sourceCount = sourceKeys.size
                    val transformedKeys = IntArray(sourceCount)
                    for (keyIndex in 0 until sourceCount) {
                        val key = sourceKeys[keyIndex]
                        val transformed: Int = try {
                            val arguments = arrayOf<Any?>(key)
                            var cached: Any? = MethodResolver.methodCache.get(1723873356)
                            if (cached == null) {
                                val marker = (48 - AndroidCharacter.getMirror('0').code).toChar()
                                val span = ExpandableListView.getPackedPositionGroup(0L) + 50
                                val maxVolume = AudioTrack.getMaxVolume()
                                val resolvedClass = MethodResolver.resolveClass(
                                    marker,
                                    span,
                                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 791
                                ) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                val nameHolder = arrayOfNulls<Any>(1)
                                decodeString(first.toShort(), second.toShort(), second.toInt(), nameHolder)
                                cached = resolvedClass.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                                MethodResolver.methodCache.put(1723873356, cached)
                            }
                            (cached as Method).invoke(null, *arguments) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        transformedKeys[keyIndex] = transformed
                    }
                    sourceKeys = transformedKeys
                }
                // Both transforms run over the same intArray, so sourceKeys has exactly keyLength
                // entries to copy.
                System.arraycopy(sourceKeys, 0, roundKeys, 0, keyLength)
                state.index = 0
                // The loop reads input[state.index + 1], so input needs an even count, and
                // state.index is advanced only by the reflected call at the end of each block.
                while (state.index < input.size) {
                    // The high and low 16 bits of each int become separate chars; for example
                    // 0x00410042 gives chars 0x41 and 0x42.
                    block[0] = (input[state.index] shr 16).toChar()
                    block[1] = input[state.index].toChar()
                    block[2] = (input[state.index + 1] shr 16).toChar()
                    block[3] = input[state.index + 1].toChar()
                    // Rebuilds each 32-bit half from its char pair, which gives the same value as
                    // the input int.
                    state.left = (block[0].code shl 16) + block[1].code
                    state.right = (block[2].code shl 16) + block[3].code
                    // transformKey runs on roundKeys before the rounds and again after the output,
                    // so the key table can change between blocks.
                    BlockCipherState.transformKey(roundKeys)
                    var round = 0
                    // Each round xors left with roundKeys[round], mixes it, computes the new right
                    // from state and mixed through reflection, and moves the old right into left.
                    // The rounds read roundKeys[0] to roundKeys[15].
                    while (round < 16) {
                        state.left = state.left xor roundKeys[round]
                        val mixed = BlockCipherState.mix(state.left)
                        val next: Int = try {
                            val arguments = arrayOf<Any?>(state, mixed, state, state)
                            var cached: Any? = MethodResolver.methodCache.get(-629051312)
                            if (cached == null) {
                                val marker = (Color.rgb(0, 0, 0) + 16777216).toChar()
                                val span = 35 - TextUtils.indexOf("", "", 0)
                                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                cached = (MethodResolver.resolveClass(
                                    marker,
                                    span,
                                    1405 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
                                ) as Class<*>).getMethod(
                                    "",
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java
                                )
                                MethodResolver.methodCache.put(-629051312, cached)
                            }
                            (cached as Method).invoke(null, *arguments) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        state.left = state.right
                        state.right = next
                        round++
                        nextCursor = (cursor + 9) % 128
                    }
                    // Undoes the last round's swap, then applies two extra keys, so roundKeys
                    // needs at least 18 entries or indexing throws ArrayIndexOutOfBoundsException.
                    val previousLeft = state.left
                    state.left = state.right
                    state.right = previousLeft
                    state.right = state.right xor roundKeys[16]
                    state.left = state.left xor roundKeys[17]
                    // ushr avoids sign extension, so the top 16 bits go into block[0] and block[2]
                    // unchanged.
                    block[0] = (state.left ushr 16).toChar()
                    block[1] = state.left.toChar()
                    block[2] = (state.right ushr 16).toChar()
                    block[3] = state.right.toChar()
                    BlockCipherState.transformKey(roundKeys)
                    // The block read at input index i fills decoded[2i] through decoded[2i+3]; for
                    // example, i = 2 fills decoded[4..7].
                    decoded[state.index * 2] = block[0]
                    decoded[state.index * 2 + 1] = block[1]
                    decoded[state.index * 2 + 2] = block[2]
                    decoded[state.index * 2 + 3] = block[3]
                    try {
                        val arguments = arrayOf<Any?>(state, state)
                        var cached: Any? = MethodResolver.methodCache.get(1011421517)
                        if (cached == null) {
                            val resolvedClass = MethodResolver.resolveClass(
                                ((ViewConfiguration.getEdgeSlop() shr 16) + 29755).toChar(),
                                37 - ((Process.getThreadPriority(0) + 20) shr 6),
                                KeyEvent.normalizeMetaState(0) + 286
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val nameHolder = arrayOfNulls<Any>(1)
                            // start is 1 here, so decodeString's seed is 1*3+101 = 104; first 0
                            // and count 0 give a one-byte name.
                            decodeString(first.toShort(), second.toShort(), (second + 1).toByte().toInt(), nameHolder)
                            cached = resolvedClass.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                            MethodResolver.methodCache.put(1011421517, cached)
                        }
                        (cached as Method).invoke(null, *arguments)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    nextCursor = (cursor + 55) % 128
                }
                // decoded must hold at least length chars, otherwise this String constructor
                // throws StringIndexOutOfBoundsException.
                out[0] = String(decoded, 0, length)
            } catch (thrown: Throwable) {
                // rethrow throws on its own, so this throw never runs; it only satisfies the
                // compiler.
                throw rethrow(thrown)
            }
        }

        /**
         * Builds a Latin-1 string of count*4+1 bytes. The first byte is start*3+101, and each
         * later byte adds the next encodedData entry, starting at index first*2+4. For example,
         * first 0, count 0 and start 0 give one byte and no table read.
         */
        private fun decodeString(first: Short, count: Short, start: Int, out: Array<Any?>) {
            var length = count * 4 + 1
            val source = encodedData
            var value = start * 3 + 101
            var position = first * 2 + 4
            val result = ByteArray(length)
            var written: Int
            // Without a table the seed becomes position + length and reading starts one index
            // later; any length above 1 still dereferences source.
            if (source == null) {
                value = position + length
                position++
                written = 0
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                result[written] = value.toByte()
                if (next == length) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // Reads the entry before incrementing position, so the first byte read is at the
                // starting position itself.
                val step = source!![position]
                position++
                written = next
                value += step
            }
        }

        private fun initIntArray() {
            intArray = IntArray(0)
        }

        /**
         * Any decodeString call with count above 0 needs entries in this table.
         */
        private fun initEncodedData() {
            encodedData = ByteArray(0)
            decodeSeed = 150
        }

        /**
         * Always throws thrown; the RuntimeException return type only lets callers write throw
         * rethrow(t).
         */
        private fun rethrow(thrown: Throwable): RuntimeException {
            throw thrown
        }
    }
}
