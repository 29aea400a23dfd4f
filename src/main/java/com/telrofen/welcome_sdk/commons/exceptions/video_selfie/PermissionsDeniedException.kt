/*
 * Builds this exception's message at construction time with a two-pass character transform and
 * interns the result. createMessage passes a key to decode, which stores it in a KeyCursor. The
 * first pass maps each character to a long through a reflectively resolved static method and
 * combines that long with longKey. The second pass narrows each long back to a char. Reflective
 * targets are loaded through LookupTable.loadClass, named by decodeName from nameBytes, and cached
 * in LookupTable.methodCache, so the companion init must set nameBytes and longKey first.
 */
package com.telrofen.welcome_sdk.commons.exceptions.video_selfie

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.guard.runtime.KeyCursor
import com.guard.runtime.lookup.LookupTable

import java.lang.reflect.Method

/**
 * The built message is handed to VideoSelfieException, so handlers for that supertype also catch
 * this one.
 */
class PermissionsDeniedException : VideoSelfieException(createMessage()) {

    companion object {

        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed: Int = 0

        /**
         * Combined with constants to form the xor key or the and mask in decode's first pass, so
         * it must be set before any message is built.
         */
        private var longKey = 0L
        /**
         * Step counters kept modulo 128; the parity of decodeCounter + 83 picks the branch in
         * decode's first loop.
         */
        private var decodeCounter = 0
        private var decodeParity = 0
        private var initCounter = 0
        private var initParity = 0

        /**
         * Because this block runs at class initialization, nameBytes and longKey are set before
         * any constructor calls createMessage.
         */
        init {
            initNameBytes()
            decodeCounter = 0
            decodeParity = 1
            initCounter = 0
            initParity = 1
            initKey()
            val step = initCounter + 77
            initParity = step % 128
        }

        private fun createMessage(): String {
            // The sum reaches decode only as cursor.key, where the reflective helpers that receive
            // the cursor can read it.
            val key = TextUtils.indexOf("", '0', 0) + 39090
            val result = arrayOfNulls<Any>(1)
            decode("", key, result)
            // Interning makes every instance share one String object for the message.
            return (result[0] as String).intern()
        }

        // Rebuilds a string by passing each character through a keyed transform and masking the results.
        private fun decode(text: String?, key: Int, result: Array<Any?>) {
            val chars: CharArray?
            if (text != null) {
                chars = text.toCharArray()
                val step = decodeCounter + 87
                decodeParity = step % 128
            } else {
                chars = null
            }
            val cursor = KeyCursor()
            cursor.key = key
            // text must be non-null, or chars!! throws. codes holds one long per character between
            // the two passes, and output later has the same length.
            val length = chars!!.size
            val codes = LongArray(length)
            cursor.index = 0
            // In the first pass the branch depends on the parity of decodeCounter + 83: with
            // decodeCounter at 0 the step is 83, which is odd, so the xor branch runs. Each
            // iteration adds 83 and then 77 with reductions modulo 128. That is an even total of
            // 160 on an even modulus, so the parity, and with it the branch, stays the same for
            // every character of one call.
            while ((if (cursor.index < chars.size) 79 else 37) != 37) {
                val step = decodeCounter + 83
                decodeParity = step % 128
                if ((if (step % 2 == 0) 1 else 0) != 1) {
                    val position = cursor.index
                    val c = chars[cursor.index]
                    val transformed: Long = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = cursor
                        args[1] = cursor
                        // The character code goes in as an int, with the cursor in the other two
                        // slots, to match the int, Object, Object signature looked up below.
                        args[0] = c.code
                        var method = LookupTable.methodCache.get(1046202843)
                        if (method == null) {
                            val owner = LookupTable.loadClass((AndroidCharacter.getMirror('0').code + 30767).toChar(),
                                TextUtils.getOffsetAfter("", 0) + 18,
                                TextUtils.lastIndexOf("", '0', 0) + 623) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            // decodeName is called with third set to 0, which gives a one-byte
                            // name. Passing first as 0 here and 1 for the cursor-advancing method
                            // makes the two names start from values two apart.
                            decodeName(first.toInt(), second.toShort(), second.toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java)
                            LookupTable.methodCache.put(1046202843, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        // invoke wraps the called method's failure in InvocationTargetException,
                        // and rethrowing the cause gives callers the original exception.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The xor key is recomputed from longKey at each use, so longKey has to be set
                    // beforehand.
                    codes[position] = transformed xor (longKey xor 0x2463abf52c0bfdcdL)
                    // This call advances the cursor. Nothing else in the loop changes
                    // cursor.index, so without it the loop would never finish.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = LookupTable.methodCache.get(877460609)
                        if (method == null) {
                            val value = TypedValue.complexToFloat(0)
                            val owner = LookupTable.loadClass((if (value > 0.0f) 1
                                    else if (value == 0.0f) 0 else -1).toChar(),
                                ExpandableListView.getPackedPositionType(0L) + 27,
                                ExpandableListView.getPackedPositionGroup(0L) + 507) as Class<*>
                            val first: Byte = 1
                            val second = (first - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toInt(), second.toShort(), second.toInt(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            LookupTable.methodCache.put(877460609, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                } else {
                    // This is the even-step branch; it makes the same transform call but combines
                    // the result differently.
                    val position = cursor.index
                    val c = chars[cursor.index]
                    val transformed: Long = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = cursor
                        args[1] = cursor
                        args[0] = c.code
                        var method = LookupTable.methodCache.get(1046202843)
                        if (method == null) {
                            val owner = LookupTable.loadClass((30815 - KeyEvent.getDeadChar(0, 0)).toChar(),
                                18 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                TextUtils.indexOf("", "", 0, 0) + 622) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toInt(), second.toShort(), second.toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java)
                            LookupTable.methodCache.put(1046202843, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // Here the long is masked with and against longKey minus a constant, instead
                    // of being xored.
                    codes[position] = transformed and (longKey - 2622128477554081229L)
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        // This branch uses the same cache key as the other one, so whichever
                        // branch resolves the method first supplies it to both.
                        var method = LookupTable.methodCache.get(877460609)
                        if (method == null) {
                            val owner = LookupTable.loadClass((ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                                27 - ExpandableListView.getPackedPositionType(0L),
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 507) as Class<*>
                            val first: Byte = 1
                            val second = (first - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toInt(), second.toShort(), second.toInt(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            LookupTable.methodCache.put(877460609, method)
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
                val endStep = decodeParity + 77
                decodeCounter = endStep % 128
            }
            // In the second pass each stored long is narrowed with toInt and then toChar, keeping
            // only its low 16 bits.
            val output = CharArray(length)
            cursor.index = 0
            // This loop also depends on the reflective call below to advance cursor.index.
            while (cursor.index < chars.size) {
                output[cursor.index] = codes[cursor.index].toInt().toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = LookupTable.methodCache.get(877460609)
                    if (method == null) {
                        val owner = LookupTable.loadClass((Color.rgb(0, 0, 0) + 16777216).toChar(),
                            27 - Color.green(0), 507 - TextUtils.getOffsetAfter("", 0)) as Class<*>
                        val first: Byte = 1
                        val second = (first - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second.toShort(), second.toInt(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        LookupTable.methodCache.put(877460609, method)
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
            // result[0] is the only output channel, and createMessage casts it to String.
            result[0] = String(output)
        }

        // Builds the name of a reflectively called method from the name table.
        private fun decodeName(first: Int, second: Short, third: Int, result: Array<Any?>) {
            // Starting value, size and table position are each linear in the arguments. Every byte
            // after the first adds the next table delta to the previous value, and a size of 1
            // returns before the table is touched.
            var value = first * 2 + 108
            val size = third * 3 + 1
            var position = second * 2 + 4
            val table = nameBytes
            val bytes = ByteArray(size)
            val last = size - 1
            var index: Int
            if (table == null) {
                val start = position
                index = 0
                position++
                value = last + start
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    // Masking with 0xff maps each byte to a char from 0 to 255 without sign
                    // extension.
                    result[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                index++
                val delta = table!![position]
                position++
                value += delta
            }
        }

        /**
         * Runs first in the companion init, so decodeName sees a non-null table after class
         * initialization.
         */
        private fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 106
        }

        /**
         * longKey has to be set before decode, because both first-pass branches derive their key
         * or mask from it.
         */
        private fun initKey() {
            longKey = 6637060502751106915L
        }
    }
}
