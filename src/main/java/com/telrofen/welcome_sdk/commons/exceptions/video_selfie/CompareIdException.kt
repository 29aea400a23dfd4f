/*
 * Supplies the message of a deprecated video selfie exception by decoding it when an instance is
 * constructed. The companion's init fills a byte array and three numeric keys. buildMessage passes
 * a key char, encoded text, a four-char table, a shift and a seed string to decodeString. That
 * routine copies the seed and table and alters one char of each. Then, for every encoded char, it
 * calls reflective helpers that pick table and swap positions, receive the state object and
 * produce a replacement char, and it XORs the result with masked keys. Helpers are cached by fixed
 * ids, and the companion counters persist across constructions.
 */
package com.telrofen.welcome_sdk.commons.exceptions.video_selfie

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.protection.runtime.IdAutoCaptureTimeout
import com.protection.runtime.reflection.MethodResolver
import java.lang.reflect.Method

/**
 * Thrown if the ID match isn't successful.
 */
@kotlin.Deprecated(
    message = "Video Selfie flow continues if ID match isn't successful."
)
class CompareIdException : VideoSelfieException(buildMessage()) {
    /**
     * Shared by all instances and initialized with the class, so the keys are set before
     * buildMessage runs in the constructor.
     */
    companion object {
        @JvmField
        var encodedBytes: ByteArray? = null

        @JvmField
        var byteKey = 0
        private var longKey = 0L
        private var charKey = '\u0000'
        private var intKey = 0
        private var counterA = 0
        private var counterB = 0
        private var toggleIndex = 0
        private var indexSeed = 0

        /**
         * initBytes sets byteKey to 252 and the byte array, then initKeys sets the three keys used
         * in the final XOR. toggleIndex ends at (1 + 53) % 128 = 54.
         */
        init {
            initBytes()
            counterA = 0
            counterB = 1
            toggleIndex = 0
            indexSeed = 1
            initKeys()
            toggleIndex = (indexSeed + 53) % 128
        }

        private fun buildMessage(): String {
            val result = arrayOfNulls<Any>(1)
            // MotionEvent.axisFromString returns -1 for an unknown label, so the key is -1 - (-1)
            // = 0 and XORing it into the first seed char leaves that char unchanged.
            // TextUtils.lastIndexOf on an empty string gives -1, so shift is -1 - 1443312182 =
            // -1443312183.
            decodeString(
                (-1 - MotionEvent.axisFromString("")).toChar(),
                "",
                "\u0000\u0000\u0000\u0000",
                TextUtils.lastIndexOf("", '0') - 1443312182,
                "",
                result,
            )
            // intern returns the pooled instance, so all exceptions of this class share one
            // message String.
            return (result[0] as String).intern()
        }

        /**
         * Decodes the message characters through reflectively resolved helper methods.
         */
        private fun decodeString(
            key: Char,
            encoded: String?,
            table: String?,
            shift: Int,
            seed: String?,
            result: Array<Any?>,
        ) {
            // A null seed leaves seedChars null, and the !! below then throws
            // NullPointerException, so seed must be non-null.
            val seedChars: CharArray?
            if (seed == null) {
                seedChars = null
            } else {
                counterB = (counterA + 11) % 128
                seedChars = seed.toCharArray()
            }
            val tableChars = table?.toCharArray()
            val encodedChars: CharArray?
            if (encoded != null) {
                // counterA is 0 on the first construction, so step is 21, which is odd, and the
                // encoded chars are taken. Later constructions start from the counterA left by the
                // loop below, so the parity can differ.
                val step = counterA + 21
                counterB = step % 128
                if (step % 2 != 0) {
                    encodedChars = encoded.toCharArray()
                } else {
                    encoded.toCharArray()
                    // Deliberate null dereference of the original control flow
                    throw NullPointerException()
                }
                counterB = (counterA + 41) % 128
            } else {
                encodedChars = null
            }
            val state = IdAutoCaptureTimeout()
            val seedLength = seedChars!!.size
            // Working copies are modified in place below, leaving seedChars and tableChars as
            // read.
            val seedCopy = CharArray(seedLength)
            val tableLength = tableChars!!.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            seedCopy[0] = (seedCopy[0].code xor key.code).toChar()
            // shift.toChar() keeps only the low 16 bits of shift, and the sum wraps to a 16-bit
            // char. The table needs at least three chars for this index.
            tableCopy[2] = (tableCopy[2].code + shift.toChar().code).toChar()
            val encodedLength = encodedChars!!.size
            val output = CharArray(encodedLength)
            state.index = 0
            counterB = (counterA + 97) % 128
            // state.index is advanced only at the end of each pass, and every helper receives the
            // state object.
            while (state.index < encodedLength) {
                counterA = (counterB + 85) % 128
                // The returned Int selects which tableCopy char feeds the third and fourth
                // helpers.
                val tableIndex = try {
                    val args = arrayOf<Any?>(state)
                    var method = MethodResolver.methodCache.get(1316517256)
                    if (method == null) {
                        val loaderKey = TextUtils.indexOf("", "", 0, 0).toChar()
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (MethodResolver.loadClass(
                            loaderKey,
                            35 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            1516 - View.resolveSizeAndState(0, 0, 0),
                        ) as Class<*>).getMethod("", Any::class.java)
                        MethodResolver.methodCache.put(1316517256, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The returned Int selects the seed and table slot that is overwritten near the
                // end of this pass.
                val swapIndex = try {
                    val args = arrayOf<Any?>(state)
                    var method = MethodResolver.methodCache.get(1642433185)
                    if (method == null) {
                        val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val type = MethodResolver.loadClass(
                            (31960 - (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1)).toChar(),
                            32 - ExpandableListView.getPackedPositionType(0L),
                            183 - ImageFormat.getBitsPerPixel(0),
                        ) as Class<*>
                        // nameKey 1 and nameShift 0 make decodeBytes start at 1 * 2 + 103 = 105
                        // with lengthKey 0. That gives a 1-byte name without reading encodedBytes.
                        val nameKey: Byte = 1
                        val nameShift = (nameKey - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(nameKey.toShort(), nameShift, nameShift.toInt(), name)
                        method = type.getMethod(name[0] as String, Any::class.java)
                        MethodResolver.methodCache.put(1642433185, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // index % 4 cycles through seed positions 0 to 3; for example, index 5 uses
                // position 1. The char code is scaled by 32718 before being passed to the third
                // helper.
                val product = seedCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                try {
                    val args = arrayOf<Any?>(state, product, tableChar.code)
                    var method = MethodResolver.methodCache.get(1306760380)
                    if (method == null) {
                        val type = MethodResolver.loadClass(
                            (29755 - TextUtils.getOffsetAfter("", 0)).toChar(),
                            37 - (android.os.Process.myPid() shr 22),
                            286 - Color.argb(0, 0, 0, 0),
                        ) as Class<*>
                        // A zero key gives decodeBytes a start value of 0 * 2 + 103 = 103 and a
                        // 1-byte name.
                        val nameKey: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(nameKey.toShort(), nameKey, nameKey.toInt(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        MethodResolver.methodCache.put(1306760380, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val mixed = seedCopy[swapIndex].code * 32718
                val nextTableChar = tableCopy[tableIndex]
                val replacement = try {
                    val args = arrayOf<Any?>(mixed, nextTableChar.code)
                    var method = MethodResolver.methodCache.get(2118546050)
                    if (method == null) {
                        val loaderKey = Color.argb(0, 0, 0, 0).toChar()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (MethodResolver.loadClass(
                            loaderKey,
                            43 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                            1550 - (KeyEvent.getMaxKeyCode() shr 16),
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        MethodResolver.methodCache.put(2118546050, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both copies are written at swapIndex, so later passes that pick the same
                // position see the updated chars.
                tableCopy[swapIndex] = replacement
                seedCopy[swapIndex] = state.nextChar
                val position = state.index
                val encodedChar = encodedChars[state.index]
                // longKey, intKey and charKey are each XORed with the same 64-bit constant before
                // use. The intKey and charKey terms are cut to 32 bits, the charKey term further
                // to 16, and the final value to a 16-bit Char.
                val mixedKey = (seedCopy[swapIndex].code xor encodedChar.code).toLong() xor
                    (longKey xor 0xa5be68c8147d1368uL.toLong())
                output[position] = ((intKey.toLong() xor 0xa5be68c8147d1368uL.toLong()).toInt().toLong() xor
                    mixedKey xor
                    (charKey.code.toLong() xor 0xa5be68c8147d1368uL.toLong()).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index++
            }
            // The output holds one char per encoded char, so the message is as long as the encoded
            // text.
            result[0] = String(output)
        }

        /**
         * Builds a helper method name from the encoded bytes.
         */
        private fun decodeBytes(first: Short, second: Byte, lengthKey: Int, result: Array<Any?>) {
            // The starting value is first * 2 + 103 and the read index starts at 3 - second * 2.
            // The output length is lengthKey * 4 + 1, and each further byte adds the next source
            // byte to the previous value, wrapping in toByte.
            val source = encodedBytes
            var value = first * 2 + 103
            var index = 3 - second * 2
            val length = lengthKey * 4 + 1
            val bytes = ByteArray(length)
            val last = length - 1
            var position = 0
            // Without a source array, the start value becomes index + last. A 1-byte name still
            // returns before any read.
            if (source == null) {
                value = index + last
            }
            while (true) {
                // index is advanced before the read below, so the first byte read sits at 4 -
                // second * 2.
                index++
                bytes[position] = value.toByte()
                val nextPosition = position + 1
                if (position == last) {
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val next = source!![index]
                position = nextPosition
                value += next
            }
        }

        private fun initBytes() {
            // decodeBytes reads this array only when building names longer than one byte.
            encodedBytes = byteArrayOf()
            byteKey = 252
        }

        private fun initKeys() {
            // These raw values take effect only after the XOR with the 64-bit constant in
            // decodeString.
            intKey = 343741288
            charKey = '\uac56'
            longKey = -6503645603329928344L
        }
    }
}
