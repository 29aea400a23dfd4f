/*
 * Runs a suspending block that yields a Flow, then collects that Flow with a
 * NetworkCallResultCollector built from collectBlock and the AESViewModel. invokeSuspend is a
 * three-state machine driven by label: state 0 starts the block, state 1 resumes with its Flow,
 * and state 2 resumes after collection ends and returns Unit. invoke builds a fresh instance
 * through create and starts it, so each launch begins at state 0. The companion holds shared
 * counters and a string decoder whose round function and cursor step are methods looked up through
 * MethodResolver and cached by integer key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")

package com.telrofen.welcome_sdk.ui.aes

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.protect.strings.DecodeCursor
import com.protect.strings.reflect.MethodResolver
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Coroutine body taking a scope and a continuation; create copies block, collectBlock and model
 * into every new instance.
 */
internal class StartNetworkCallContinuation(
    private val block: Function1<Continuation<Any?>, Any?>,
    private val collectBlock: Function1<Any?, Any?>,
    private val model: AESViewModel,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Resume point of the state machine: 0 before the block runs, 1 while waiting for the block's
     * Flow, 2 while waiting for collection to finish.
     */
    private var label: Int = 0

    /**
     * Returns COROUTINE_SUSPENDED when the block or the collect call suspends, and Unit once
     * collection completes; result carries the value or exception from the last resumption.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val step = counterB + 65
        counterA = step % 128
        val suspended = COROUTINE_SUSPENDED
        val state = label
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        var outcome: Any?
        when (state) {
            0 -> {
                result.getOrThrow()
                // label is advanced before calling block so that, if block suspends, the later
                // resumption enters state 1 with the Flow in result.
                label = 1
                outcome = block.invoke(this)
                if (outcome === suspended) {
                    val next = counterA + 95
                    counterB = next % 128
                    if (next % 2 == 0) {
                        throw NullPointerException()
                    }
                    return suspended
                }
            }
            // Resumed after block suspended: the Flow arrives as the result value, and a failure
            // from block is thrown here.
            1 -> outcome = result.getOrThrow()
            2 -> {
                result.getOrThrow()
                return Unit
            }
            else -> {
                // Reached only when label holds a value outside 0..2, which the code never
                // assigns.
                val messageLength = View.MeasureSpec.getMode(0) + 47
                val out = arrayOfNulls<Any>(1)
                decode("", messageLength, out)
                val message = (out[0] as String).intern()
                throw IllegalStateException(message)
            }
        }
        // The value must be a Flow whether block returned it directly or it arrived through
        // result, otherwise the cast throws ClassCastException.
        val flow = outcome as Flow<Any?>
        val collector = NetworkCallResultCollector(collectBlock, model)
        // Set to 2 before collecting so that resuming after a suspended collect finishes in state
        // 2 instead of collecting again.
        label = 2
        // Flow.collect is called with this lambda as its continuation
        val collect = Flow<Any?>::collect as (Flow<Any?>, FlowCollector<Any?>, Continuation<Any?>) -> Any?
        if (collect(flow, collector, this) === suspended) {
            val next = counterA + 59
            counterB = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return suspended
        }
        return Unit
    }

    /**
     * Builds a new instance with completion as its continuation; value, the scope, is not stored.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val created = StartNetworkCallContinuation(block, collectBlock, model, completion as Continuation<Any?>)
        val step = counterA + 109
        counterB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return created as Continuation<Unit>
    }

    /**
     * Untyped entry used through Function2: it casts its arguments and delegates to the typed
     * invoke, so wrong argument types fail with ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val step = counterB + 89
        counterA = step % 128
        val marker = if (step % 2 != 0) 94 else 38
        val outcome = invoke(p1 as CoroutineScope, p2 as Continuation<*>)
        if (marker != 38) {
            throw NullPointerException()
        }
        val next = counterA + 5
        counterB = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return outcome
    }

    fun invoke(scope: CoroutineScope, continuation: Continuation<*>): Any? {
        val step = counterA + 43
        counterB = step % 128
        // Starting a fresh instance with Result.success(Unit) leaves this instance's own label
        // untouched.
        val outcome = (create(scope, continuation) as StartNetworkCallContinuation).invokeSuspend(Result.success(Unit))
        val next = counterA + 119
        counterB = next % 128
        return outcome
    }

    companion object {
        @JvmField
        var decodeTable: ByteArray? = null

        @JvmField
        var decodeSeed: Int = 0

        /**
         * These counters are only updated modulo 128, so they stay within 0..127.
         */
        private var decodeCounterA: Int = 0
        private var decodeCounterB: Int = 1
        private var counterA: Int = 0
        private var counterB: Int = 1
        private val roundKey2: Char = '\u17f5'
        private val roundKey1: Char = '\ueeda'
        private val mixKey2: Char = '\uea33'
        private val mixKey1: Char = '\uf500'

        // 0xddbbbd1ad120ea69 as a signed long
        private const val KEY_MASK: Long = -0x224442e52edf1597L

        /**
         * Runs once when the companion is initialised, so decodeTable is non-null before
         * decodeBytes reads it.
         */
        init {
            initDecodeTable()
        }

        /**
         * Sets decodeTable to an empty array, which is enough for decodeBytes calls with count 0,
         * since those never index it.
         */
        @JvmStatic
        fun initDecodeTable() {
            decodeTable = byteArrayOf()
            decodeSeed = 181
        }

        // Decodes pairs of chars in 16 rounds; the round function is looked up by reflection
        private fun decode(s: String, length: Int, out: Array<Any?>) {
            val start = decodeCounterA + 1
            decodeCounterB = start % 128
            // Chars are consumed two at a time, so s must have even length; an odd length makes
            // the read of chars[position + 1] go out of bounds.
            val chars = s.toCharArray()
            val cursor = DecodeCursor()
            val decoded = CharArray(chars.size)
            cursor.position = 0
            val pair = CharArray(2)
            // Nothing in the loop changes cursor.position except the reflective call at the end of
            // each pass, so the loop depends on that call to move forward.
            while (cursor.position < chars.size) {
                pair[0] = chars[cursor.position]
                pair[1] = chars[cursor.position + 1]
                // sum starts at 58224 and drops by 40503 after every round as a plain Int: 17721
                // after the first round, then -22782.
                var sum = 58224
                for (round in 0 until 16) {
                    val step = decodeCounterB + 119
                    decodeCounterA = step % 128
                    val right = pair[1]
                    // toInt().toChar() keeps only the low 16 bits of mixKey1 xor KEY_MASK, so the
                    // added key term lies in 0..65535.
                    val mixed = (pair[0].code + sum) xor
                            ((pair[0].code shl 4) + (mixKey1.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val shifted = pair[0].code ushr 5
                    val key = roundKey1
                    val first: Char
                    try {
                        val args = arrayOf<Any?>(right.code, mixed, shifted, key.code)
                        // Both half-rounds use the same cache key, so after the first lookup every
                        // later round and call reuses that Method without loading the class again.
                        var method = MethodResolver.cache.get(1653212730)
                        if (method == null) {
                            val classChar = (29754 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val owner = MethodResolver.loadClass(
                                classChar,
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 37,
                                Drawable.resolveOpacity(0, 0) + 286
                            ) as Class<*>
                            // low is -1 and high is 0, so decodeBytes runs with start -1, seed 0
                            // and count 0 and yields a one-character method name.
                            val low: Byte = -1
                            val high = (low + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(low.toShort(), high.toInt(), high.toInt(), nameOut)
                            method = owner.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            MethodResolver.cache.put(1653212730, method)
                        }
                        // The resolved method is static, hence the null receiver; it takes four
                        // ints and must return a Char.
                        first = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps a callee's exception in InvocationTargetException;
                        // rethrowing the cause surfaces the original, or e itself when there is no
                        // cause.
                        throw e.cause ?: e
                    }
                    // The round result replaces the right char, and the second half-round then
                    // uses it to replace the left one, so both chars change every round.
                    pair[1] = first
                    val left = pair[0]
                    val mixed2 = (pair[1].code + sum) xor
                            ((pair[1].code shl 4) + (mixKey2.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val shifted2 = pair[1].code ushr 5
                    val key2 = roundKey2
                    val second: Char
                    try {
                        val args = arrayOf<Any?>(left.code, mixed2, shifted2, key2.code)
                        var method = MethodResolver.cache.get(1653212730)
                        if (method == null) {
                            val owner = MethodResolver.loadClass(
                                (29755 - Color.blue(0)).toChar(),
                                37 - KeyEvent.normalizeMetaState(0),
                                286 - TextUtils.getOffsetBefore("", 0)
                            ) as Class<*>
                            val low: Byte = -1
                            val high = (low + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(low.toShort(), high.toInt(), high.toInt(), nameOut)
                            method = owner.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            MethodResolver.cache.put(1653212730, method)
                        }
                        second = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = second
                    sum -= 40503
                }
                decoded[cursor.position] = pair[0]
                decoded[cursor.position + 1] = pair[1]
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = MethodResolver.cache.get(-721912793)
                    if (method == null) {
                        method = (MethodResolver.loadClass(
                            ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 8460).toChar(),
                            (ViewConfiguration.getTapTimeout() shr 16) + 22,
                            KeyEvent.normalizeMetaState(0)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        MethodResolver.cache.put(-721912793, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val tail = decodeCounterB + 17
                decodeCounterA = tail % 128
            }
            // Only the first length chars of decoded are kept; length must not exceed the input
            // size, or the String constructor throws.
            out[0] = String(decoded, 0, length)
        }

        /**
         * Builds count * 3 + 1 bytes, each the previous byte plus the next table entry, and turns
         * them into a String through the constructor that sets every high byte to 0.
         */
        private fun decodeBytes(start: Short, seed: Int, count: Int, out: Array<Any?>) {
            val table = decodeTable
            var index = start + 4
            val size = count * 3 + 1
            var value = 117 - seed * 4
            val bytes = ByteArray(size)
            var written = -1
            val last = size - 1
            // Only when the table was never set does the first byte come from start and the length
            // instead of seed.
            if (table == null) {
                value = index + last
                written = -1
            }
            // The first byte is written before any table read, so with count 0 the method returns
            // after one byte.
            while (true) {
                written++
                bytes[written] = value.toByte()
                if (written == last) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                index++
                value = table!![index] + value
            }
        }
    }
}
