/*
 * Builds this exception's message once per construction by decoding a character buffer with a key
 * held in the companion object. Class initialization runs initKey before any constructor can call
 * buildMessage, so decode always sees the stored key. decode hands the input chars to CharDecoder
 * with a key-derived value and a seed, then rewrites every char after the first four through a
 * reflectively resolved method. Reflected Method objects are cached in MethodResolver.methodCache
 * under fixed integer ids, so each is looked up once and then reused.
 */
package com.telrofen.welcome_sdk.commons.exceptions.video_selfie

import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.protect.runtime.CharDecoder
import com.protect.runtime.reflect.MethodResolver
import java.lang.reflect.Method

class SelfieNotMatchedException : VideoSelfieException(buildMessage()) {

    companion object {
        /**
         * Each counter update takes the value modulo 128, so these stay in 0..127.
         */
        private var decodeCounter = 0
        private var decodeCounterNext = 1
        /**
         * Read twice by decode: XORed with a constant for CharDecoder.decode, and passed raw as
         * the third argument for every char.
         */
        private var key = 0L
        private var initCounter = 1
        private var initCounterNext = 0

        /**
         * Runs once at class initialization, before any instance exists, so key is set before
         * buildMessage runs.
         */
        init {
            initKey()
            val i = initCounter + 81
            initCounterNext = i % 128
            if (i % 2 != 0) {
                val quotient = 46 / 0
            }
        }

        private fun buildMessage(): String {
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            // The seed is the sign of the CPU time: -1, 0 or 1; any positive elapsed time gives 1.
            val seed = if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1
            // intern returns the pooled instance, so equal decoded messages share one String
            // object.
            return decode("", seed).intern()
        }

        /**
         * Returns the chars after a four-char prefix, each rewritten from its raw value, its
         * offset into the payload and the key.
         */
        private fun decode(encoded: String?, seed: Int): String {
            val i1 = decodeCounterNext + 55
            decodeCounter = i1 % 128
            val encodedChars: CharArray?
            if (encoded == null) {
                encodedChars = null
            } else {
                encodedChars = encoded.toCharArray()
                val i3 = decodeCounter + 21
                decodeCounterNext = i3 % 128
            }
            val decoder = CharDecoder()
            val chars = CharDecoder.decode(key xor 0x9c08b85e60e493d3uL.toLong(), encodedChars, seed)
            // Starting at 4 keeps positions 0..3 as a mixing prefix: they are never rewritten and
            // each later char is XORed with chars[index % 4], e.g. index 9 mixes with chars[1].
            decoder.index = 4
            // The second reflective call advances decoder.index.
            while (decoder.index < chars.size) {
                // Offset counts from the start of the payload, so index 4 gives offset 0.
                decoder.offset = decoder.index - 4
                val position = decoder.index
                val mixed = (chars[decoder.index].code xor chars[decoder.index % 4].code).toLong()
                val offset = decoder.offset.toLong()
                val currentKey = key
                val charValue: Char
                try {
                    // On a cache hit the class and method lookup below is skipped entirely.
                    var method = MethodResolver.methodCache[1302932073]
                    if (method == null) {
                        val c = (48301 - TextUtils.getCapsMode("", 0, 0)).toChar()
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        method = (MethodResolver.resolveClass(c,
                                34 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                                1592 - ExpandableListView.getPackedPositionGroup(0L)) as Class<*>)
                                .getMethod("", Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                        Long::class.javaPrimitiveType)
                        MethodResolver.methodCache[1302932073] = method
                    }
                    charValue = (method as Method).invoke(null, mixed, offset, currentKey) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Writing back in place is safe because later steps read only this position and
                // the untouched prefix.
                chars[position] = charValue
                // If this call leaves decoder.index unchanged, the while loop never ends.
                try {
                    var method = MethodResolver.methodCache[1298052070]
                    if (method == null) {
                        method = (MethodResolver.resolveClass((-1 - TextUtils.indexOf("", '0')).toChar(),
                                (ViewConfiguration.getTouchSlop() shr 8) + 39,
                                (ViewConfiguration.getScrollBarSize() shr 8) + 72) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        MethodResolver.methodCache[1298052070] = method
                    }
                    (method as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Drops the prefix, so a four-char buffer yields an empty string and a shorter one
            // makes the String constructor throw.
            return String(chars, 4, chars.size - 4)
        }

        @JvmStatic
        internal fun initKey() {
            // Must run before decode reads key; the companion init guarantees that order.
            key = 2158189422071278066L
        }
    }
}
