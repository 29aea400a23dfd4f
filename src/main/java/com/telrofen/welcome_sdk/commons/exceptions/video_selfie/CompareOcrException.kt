/*
 * Builds this exception's message once per construction by running a character transform over
 * fixed parameters and interning the result. createMessage derives a length, a rotation amount and
 * a character offset from Android helper calls and passes them to decode. decode maps each
 * character through a reflectively resolved static method, then rotates the array and may reverse
 * it. Reflective targets come from LookupTable.loadClass, are named by decodeName from nameBytes,
 * and are cached in LookupTable.methodCache under fixed integer keys. The companion init must set
 * nameBytes and charKey before any instance is built, because decode and decodeName read them.
 */
package com.telrofen.welcome_sdk.commons.exceptions.video_selfie

import android.graphics.ImageFormat
import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.guard.runtime.ShiftCursor
import com.guard.runtime.lookup.LookupTable

import java.lang.reflect.Method

/**
 * The built message is handed to VideoSelfieException, so handlers for that supertype also catch
 * this one.
 */
@Deprecated(message = "Video Selfie flow continues if ID OCR match isn't successful.")
class CompareOcrException : VideoSelfieException(createMessage()) {

    companion object {

        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed: Int = 0

        /**
         * Passed as the second argument of the per-character reflective transform in decode, so it
         * must be set before any message is built.
         */
        private var charKey = 0
        /**
         * Step counters kept modulo 128; their values feed only each other's step arithmetic and
         * the branch checks.
         */
        private var decodeCounter = 0
        private var decodeParity = 0
        private var initCounter = 0
        private var initParity = 0

        /**
         * initNameBytes and initKey must finish before createMessage runs. Companion init runs at
         * class initialization, ahead of any constructor call, so the superclass argument always
         * sees both values set.
         */
        init {
            initNameBytes()
            decodeCounter = 0
            decodeParity = 1
            initCounter = 0
            initParity = 1
            initKey()
            val step = initCounter + 123
            initParity = step % 128
            if ((if (step % 2 != 0) 1 else 0) == 0) {
                (null as Any?)!!.hashCode()
            }
        }

        /**
         * With zero inputs these Android calls give fixed values. MeasureSpec.getMode(0) is 0, so
         * length is 61. PointF.length(0, 0) is 0, so the sign test yields 0 and offset is 155.
         * Interning makes every instance share one String object.
         */
        private fun createMessage(): String {
            val length = 61 - View.MeasureSpec.getMode(0)
            val shift = 28 - TextUtils.indexOf("", "", 0, 0)
            val pointLength = PointF.length(0.0f, 0.0f)
            val offset = 155 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)
            val result = arrayOfNulls<Any>(1)
            decode(length, "", true, shift, offset, result)
            return (result[0] as String).intern()
        }

        // Rebuilds a string by offsetting and transforming each character, then rotating and optionally reversing it.
        private fun decode(length: Int, text: String?, reverse: Boolean, shift: Int, offset: Int, result: Array<Any?>) {
            val step = decodeCounter + 9
            decodeParity = step % 128
            val chars: CharArray?
            if (step % 2 == 0) {
                (null as Any?)!!.hashCode()
                chars = text?.toCharArray()
            } else {
                chars = text?.toCharArray()
            }
            // The cursor holds the loop index, the rotation amount and the current character, and
            // it is handed to the reflective helpers as both arguments.
            val cursor = ShiftCursor()
            var output = CharArray(length)
            cursor.index = 0
            while (true) {
                // Once every position is filled, the loop stops filling: it rotates, optionally
                // reverses, and then publishes the string through result[0].
                if ((if (cursor.index < length) 75 else 94) != 75) {
                    if ((if (shift > 0) 31 else 35) == 31) {
                        // This is a left rotation by shift. For example, with length 5, shift 2
                        // and output abcde, the first arraycopy moves ab to the end and the second
                        // moves cde to the front, giving cdeab. shift must not exceed length, or
                        // arraycopy throws IndexOutOfBoundsException.
                        cursor.shift = shift
                        val copy = CharArray(length)
                        System.arraycopy(output, 0, copy, 0, length)
                        System.arraycopy(copy, 0, output, length - cursor.shift, cursor.shift)
                        System.arraycopy(copy, cursor.shift, output, 0, length - cursor.shift)
                    }
                    if (reverse) {
                        val reversed = CharArray(length)
                        cursor.index = 0
                        while ((if (cursor.index < length) 0 else 1) != 1) {
                            val innerStep = decodeParity + 95
                            decodeCounter = innerStep % 128
                            // reversed[i] takes output[length - 1 - i], so abc becomes cba. A
                            // separate array is needed because an in-place copy would overwrite
                            // characters not yet read.
                            reversed[cursor.index] = output[length - cursor.index - 1]
                            try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = cursor
                                args[0] = cursor
                                // This Method is resolved once, cached, and reused by both the
                                // reversal loop and the main loop, since both ask for the same
                                // key.
                                var method = LookupTable.methodCache.get(-866496440)
                                if (method == null) {
                                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                    val owner = LookupTable.loadClass(((if (fraction > 0.0f) 1
                                            else if (fraction == 0.0f) 0 else -1) + 49405).toChar(),
                                        TextUtils.lastIndexOf("", '0') + 39, View.resolveSize(0, 0) + 369) as Class<*>
                                    val first: Byte = 0
                                    val second = (first + 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    // With first set to 0, decodeName's size formula yields a
                                    // one-byte name, so the name table is not read.
                                    decodeName(first, second, (second - 1).toByte().toInt(), name)
                                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                    LookupTable.methodCache.put(-866496440, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                // Method.invoke wraps a failure of the called method in
                                // InvocationTargetException. Rethrowing the cause surfaces the
                                // original exception, while lookup failures with no cause
                                // propagate unchanged.
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                        }
                        val endStep = decodeParity + 125
                        decodeCounter = endStep % 128
                        output = reversed
                    }
                    // result[0] is the only output channel, and the caller casts it to String.
                    result[0] = String(output)
                    return
                }
                val loopStep = decodeParity + 27
                decodeCounter = loopStep % 128
                // Precondition: text must be non-null and hold at least length characters, or
                // chars!! or the index access throws.
                cursor.current = chars!![cursor.index]
                // Adding offset and converting with toChar keeps only the low 16 bits, so a sum
                // past 0xFFFF wraps around.
                output[cursor.index] = (offset + cursor.current.code).toChar()
                val position = cursor.index
                val c = output[position]
                val key = charKey
                val transformed: Char = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = c.code
                    var method = LookupTable.methodCache.get(1630612370)
                    if (method == null) {
                        val owner = LookupTable.loadClass(TextUtils.indexOf("", "", 0, 0).toChar(),
                            33 - View.getDefaultSize(0, 0), 455 - ExpandableListView.getPackedPositionChild(0L)) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, second, second.toInt(), name)
                        // The method is looked up with two primitive int parameters so that the
                        // boxed Int arguments match the exact signature getMethod requires.
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        LookupTable.methodCache.put(1630612370, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                output[position] = transformed
                // This call is what moves cursor.index forward. Nothing else in the loop body
                // changes it, so without the call the loop would never reach length.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = LookupTable.methodCache.get(-866496440)
                    if (method == null) {
                        val owner = LookupTable.loadClass((ImageFormat.getBitsPerPixel(0) + 49406).toChar(),
                            38 - TextUtils.indexOf("", "", 0),
                            369 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, second, (second - 1).toByte().toInt(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        LookupTable.methodCache.put(-866496440, method)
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
        }

        // Builds the name of a reflectively called method from the name table.
        private fun decodeName(first: Byte, second: Byte, third: Int, result: Array<Any?>) {
            // Size, starting value and table position are linear in the three arguments. Each byte
            // after the first adds the next table delta to the previous value, so the table stores
            // differences rather than characters.
            val table = nameBytes
            val size = 1 - first * 3
            var value = 109 - second * 2
            var position = 4 - third * 4
            val bytes = ByteArray(size)
            val last = size - 1
            var index: Int
            if (table == null) {
                position++
                index = 0
                value = last + value
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // Each byte is masked with 0xff before widening, so negative bytes become
                    // chars 128 to 255 instead of sign-extended values.
                    result[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                val delta = table!![position]
                position++
                index = next
                value += delta
            }
        }

        /**
         * Runs first in the companion init, so decodeName finds a non-null table once the class is
         * initialized.
         */
        private fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 128
        }

        /**
         * charKey has to be set before decode runs, because every character transform receives it.
         */
        private fun initKey() {
            charKey = -1051431698
        }
    }
}
