/*
 * Supplies the fixed message text for an exception about unmatched recorded audio by decoding it
 * each time an instance is constructed. The companion's init block fills a char table, a byte
 * array and numeric keys. buildMessage then calls decodeString, which walks the char table from a
 * start offset and passes each char through two helper methods found by reflection. A third
 * reflective helper is handed the index holder at the end of each pass. Helper methods are looked
 * up by fixed numeric ids in MethodResolver.methodCache, with their names rebuilt by decodeBytes,
 * and are stored there so later calls reuse them.
 */
package com.telrofen.welcome_sdk.commons.exceptions.video_selfie

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.protection.runtime.IndexCounter
import com.protection.runtime.reflection.MethodResolver
import java.lang.reflect.Method

/**
 * Video selfie error raised when the recorded audio is not matched.
 */
class AudioNotMatchedException : VideoSelfieException(buildMessage()) {
    /**
     * Holds state shared by every instance. It is initialized with the class, so buildMessage,
     * evaluated as the superclass constructor argument, sees the tables already filled.
     */
    companion object {
        @JvmField
        var encodedBytes: ByteArray? = null

        @JvmField
        var byteKey = 0
        /**
         * Source of encoded chars read by decodeString. It is lateinit, so a read before initChars
         * runs throws UninitializedPropertyAccessException.
         */
        private lateinit var charTable: CharArray
        private var longKey = 0L
        private var counterA = 0
        private var counterB = 0
        private var toggleIndex = 0
        private var indexSeed = 0

        /**
         * Order matters: initBytes sets byteKey to 25 and the byte array, then initChars fills
         * charTable and longKey. The trailing assignment leaves toggleIndex at (1 + 83) % 128 =
         * 84.
         */
        init {
            byteKey = 0
            initBytes()
            counterA = 0
            counterB = 1
            toggleIndex = 0
            indexSeed = 1
            initChars()
            toggleIndex = (indexSeed + 83) % 128
        }

        /**
         * Decodes 50 chars, since getOffsetBefore on an empty string gives 0 and 0 + 50 = 50.
         * Shifting the maximum fling velocity right by 16 gives 0 for any value below 65536, so
         * reading starts at offset 0.
         */
        private fun buildMessage(): String {
            val result = arrayOfNulls<Any>(1)
            decodeString(
                Color.blue(0).toChar(),
                TextUtils.getOffsetBefore("", 0) + 50,
                ViewConfiguration.getMaximumFlingVelocity() shr 16,
                result,
            )
            // intern returns the pooled String instance, so every exception of this class shares
            // one message object.
            return (result[0] as String).intern()
        }

        /**
         * Decodes the message characters through reflectively resolved helper methods.
         */
        private fun decodeString(key: Char, length: Int, offset: Int, result: Array<Any?>) {
            // The loop never increments counter.index itself. It hands the counter to a reflective
            // helper at the end of each pass, so termination depends on that helper changing
            // index.
            val counter = IndexCounter()
            val decoded = LongArray(length)
            counter.index = 0
            while (counter.index < length) {
                val position = counter.index
                // Reads charTable at offset plus the current index, so charTable must hold at
                // least offset + length chars.
                val encodedChar = charTable[offset + counter.index]
                val charCode = try {
                    val args = arrayOf<Any?>(encodedChar.code)
                    // A cache hit skips the class load and name decoding, so only the first lookup
                    // under this id pays for reflection.
                    var method = MethodResolver.methodCache.get(809665822)
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val type = MethodResolver.loadClass(
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                            28 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            506 - TextUtils.lastIndexOf("", '0', 0, 0),
                        ) as Class<*>
                        // A zero key makes decodeBytes build a 1-byte name (length 1 - 0 * 4 = 1)
                        // with the starting value 116 - 0 * 3 = 116. That path returns before
                        // reading encodedBytes.
                        val nameKey: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(nameKey.toInt(), nameKey.toInt(), nameKey, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        MethodResolver.methodCache.put(809665822, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException.
                    // Rethrowing the cause lets the helper's own exception propagate.
                    throw e.cause ?: e
                }
                // The current index and longKey go to the second helper along with the first
                // helper's result and the key char, so each decoded value depends on its position.
                val step = counter.index.toLong()
                val seed = longKey
                val decodedChar = try {
                    val args = arrayOf<Any?>(charCode, step, seed, key.code)
                    var method = MethodResolver.methodCache.get(-477442310)
                    if (method == null) {
                        val type = MethodResolver.loadClass(
                            KeyEvent.normalizeMetaState(0).toChar(),
                            MotionEvent.axisFromString("") + 26,
                            431 - (android.os.Process.myTid() shr 22),
                        ) as Class<*>
                        // With byteKey at 25, 25 and 7 gives a nameKey of 1 and a nameShift of 0.
                        // decodeBytes then builds a 1-byte name starting from 116 - 1 * 3 = 113.
                        val nameKey = (byteKey and 7).toByte()
                        val nameShift = (nameKey - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(nameKey.toInt(), nameShift.toInt(), nameShift, name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        MethodResolver.methodCache.put(-477442310, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Stored at the position captured before the helpers ran, because the counter is
                // passed to a helper during the pass.
                decoded[position] = decodedChar
                try {
                    val args = arrayOf<Any?>(counter, counter)
                    var method = MethodResolver.methodCache.get(1575965699)
                    if (method == null) {
                        method = (MethodResolver.loadClass(
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                            TextUtils.getCapsMode("", 0, 0) + 42,
                            TextUtils.indexOf("", '0') + 1551,
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        MethodResolver.methodCache.put(1575965699, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                counterB = (counterA + 27) % 128
            }
            val chars = CharArray(length)
            counter.index = 0
            // Equivalent to counter.index < length. This second pass turns each decoded Long into
            // a char.
            while ((if (counter.index < length) 0 else 1) != 1) {
                // toInt keeps the low 32 bits of the decoded value and toChar keeps the low 16
                // bits of that.
                chars[counter.index] = decoded[counter.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(counter, counter)
                    // Shares cache id 1575965699 with the first loop, so the helper resolved there
                    // is normally reused here.
                    var method = MethodResolver.methodCache.get(1575965699)
                    if (method == null) {
                        val loaderKey = TextUtils.getOffsetBefore("", 0).toChar()
                        val childPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = (MethodResolver.loadClass(
                            loaderKey,
                            41 - (if (childPosition < 0L) -1 else if (childPosition == 0L) 0 else 1),
                            1551 - (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        MethodResolver.methodCache.put(1575965699, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                counterB = (counterA + 49) % 128
            }
            result[0] = String(chars)
        }

        /**
         * Builds a helper method name from the encoded bytes.
         */
        private fun decodeBytes(first: Int, second: Int, lengthKey: Byte, result: Array<Any?>) {
            // lengthKey sets the output length (1 - lengthKey * 4), while first and second set the
            // starting value and read index. Each further byte is the previous value minus the
            // next source byte.
            val length = 1 - lengthKey * 4
            var index = second * 3 + 4
            var value = 116 - first * 3
            val source = encodedBytes
            val bytes = ByteArray(length)
            val last = length - 1
            var position = 0
            // Without a source array, value and index are recomputed from the read index and last
            // position. A 1-byte result still returns before any read.
            if (source == null) {
                value = -index + last
                index++
            }
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to one char, so the name has exactly length chars.
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val next = source!![index]
                position++
                index++
                value = -next + value
            }
        }

        private fun initBytes() {
            encodedBytes = byteArrayOf()
            // decodeString masks this value with 7 when building the second helper's name.
            byteKey = 25
        }

        private fun initChars() {
            charTable = charArrayOf()
            // Passed as the seed to the second helper for every char.
            longKey = 7135623465279049923L
        }
    }
}
