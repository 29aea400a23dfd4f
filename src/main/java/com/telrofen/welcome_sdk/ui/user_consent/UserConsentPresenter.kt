/*
 * Records a user's consent choice through the repository and turns the outcome into a
 * UserConsentResult published on the SDK's userConsentBus. submitUserConsent wraps the call in a
 * listener, addUserConsent runs the request on the IO scheduler and delivers on the main thread,
 * and the companion helpers map the response or error onto that listener. Every subscription is
 * kept in one CompositeDisposable that onDestroy clears. The companion also builds strings at
 * runtime from character and byte tables, passing them through methods it resolves by reflection
 * and caches in MethodResolver.cache.
 */
package com.telrofen.welcome_sdk.ui.user_consent

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.runtime.IntHolder
import com.guard.runtime.reflect.MethodResolver
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.data.remote.beans.ResponseSuccess
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.results.UserConsentResult
import com.telrofen.welcome_sdk.ui.BaseModulePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Method
import javax.inject.Inject
import timber.log.Timber

class UserConsentPresenter @Inject
constructor(
    mIncodeWelcomeRepository: IncodeWelcomeRepository,
    view: UserConsentContract.View
) : BaseModulePresenter(view), UserConsentContract.Presenter {

    // Holds each in-flight request so onDestroy can cancel it. clear() disposes the current
    // entries but leaves the container usable for later submissions.
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val repository: IncodeWelcomeRepository = mIncodeWelcomeRepository

    companion object {

        @JvmField
        val keyOffset: Int = 22

        /**
         * Step table for decodeName: each byte after the first is the previous byte plus the next
         * entry here.
         */
        @JvmField
        val keyBytes: ByteArray? = byteArrayOf()

        /**
         * Source table for decryptString. Each call maps it into a fresh local buffer, so this
         * array itself is never modified.
         */
        private val keyChars: CharArray? = charArrayOf()

        private fun handleSuccess(listener: IncodeWelcome.AddDataListener, response: ResponseSuccess) {
            // A response with isSuccess false reaches the listener as an error with a null
            // throwable, so callers must accept onError(null).
            if (response.isSuccess) {listener.onSuccess()} else {listener.onError(null)}
        }

        private fun handleError(listener: IncodeWelcome.AddDataListener, throwable: Throwable) {
            // The log message is built at runtime into this one-slot array instead of being a
            // literal; the throwable is still logged with it and then forwarded unchanged.
            val message = arrayOfNulls<Any>(1)
            decryptString(null, intArrayOf(), true, message)
            Timber.e(throwable, (message[0] as String).intern())
            listener.onError(throwable)
        }

        // Decodes an obfuscated string and stores it in out[0].
        private fun decryptString(source: String?, params: IntArray, reverse: Boolean, out: Array<Any?>) {
            val bytes: ByteArray? = source?.toByteArray(Charsets.ISO_8859_1)
            val holder = IntHolder()
            // params is read as four slots in order: start offset into the table, output length,
            // amount subtracted from each char, and left-rotation count.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var chars = keyChars
            if (chars != null) {
                val charsDecodedBuffer = CharArray(chars.size)
                for (index in chars.indices) {
                    charsDecodedBuffer[index] = try {
                        // Each reflective method is looked up once under a fixed key and reused
                        // from the shared cache on later calls.
                        var method: Any? = MethodResolver.cache[1641158699]
                        if (method == null) {
                            method = (MethodResolver.loadClass(
                                (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                                Color.alpha(0) + 27,
                                View.combineMeasuredStates(0, 0) + 1378
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            MethodResolver.cache[1641158699] = method
                        }
                        (method as Method).invoke(null, chars[index].code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps a thrown exception in InvocationTargetException;
                        // rethrowing the cause surfaces the original exception to the caller.
                        throw e.cause ?: e
                    }
                }
                chars = charsDecodedBuffer
            }
            var curChars = CharArray(length)
            // Takes the window [offset, offset + length) of the mapped table. If that window runs
            // past the table's end, arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(chars, offset, curChars, 0, length)
            if (bytes != null) {
                val newChars = CharArray(length)
                holder.value = 0
                var lastChar = '\u0000'
                while (holder.value < length) {
                    val byteIdx = holder.value
                    val current = curChars[byteIdx]
                    // The byte at the same position picks one of two two-argument mappings, so
                    // source must be at least length bytes long.
                    if (bytes[byteIdx] == 1.toByte()) {
                        newChars[byteIdx] = try {
                            var method: Any? = MethodResolver.cache[1351367547]
                            if (method == null) {
                                method = (MethodResolver.loadClass(
                                    (48300 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                                    ExpandableListView.getPackedPositionType(0L) + 33,
                                    ImageFormat.getBitsPerPixel(0) + 1593
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                MethodResolver.cache[1351367547] = method
                            }
                            (method as Method).invoke(null, current.code, lastChar.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        newChars[byteIdx] = try {
                            var method: Any? = MethodResolver.cache[1415100984]
                            if (method == null) {
                                method = (MethodResolver.loadClass(
                                    (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 39,
                                    TextUtils.lastIndexOf("", '0', 0) + 1441
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                MethodResolver.cache[1415100984] = method
                            }
                            (method as Method).invoke(null, current.code, lastChar.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    lastChar = newChars[holder.value]
                    // Nothing else in this loop changes holder.value, so the loop relies on this
                    // reflective call, given holder twice, to move the index forward.
                    try {
                        var method: Any? = MethodResolver.cache[169816153]
                        if (method == null) {
                            val resolvedClass = MethodResolver.loadClass(
                                (34851 - (Process.myTid() shr 22)).toChar(),
                                43 - (ViewConfiguration.getTouchSlop() shr 8),
                                (ViewConfiguration.getEdgeSlop() shr 16) + 694
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            // With all three arguments zero, decodeName builds a one-byte name and
                            // returns before reading keyBytes.
                            decodeName(zero, zero, zero, name)
                            method = resolvedClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            MethodResolver.cache[169816153] = method
                        }
                        (method as Method).invoke(null, holder, holder)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                curChars = newChars
            }
            if (rotation > 0) {
                val newChars = CharArray(length)
                System.arraycopy(curChars, 0, newChars, 0, length)
                // Rotates left by rotation. For example, with length 5 and rotation 2, "abcde"
                // becomes "cdeab": the first two chars go to positions 3 and 4 and the rest move
                // to the front. Rotation runs before reversal and shift, and changing that order
                // changes the result.
                val split = length - rotation
                System.arraycopy(newChars, 0, curChars, split, rotation)
                System.arraycopy(newChars, rotation, curChars, 0, split)
            }
            if (reverse) {
                val newChars = CharArray(length)
                holder.value = 0
                while (holder.value < length) {
                    newChars[holder.value] = curChars[length - holder.value - 1]
                    holder.value++
                }
                curChars = newChars
            }
            // Lowers every char code by shift, so 'd' with shift 3 becomes 'a'.
            if (shift > 0) {
                holder.value = 0
                while (holder.value < length) {
                    curChars[holder.value] = curChars[holder.value] - params[2]
                    holder.value++
                }
            }
            out[0] = String(curChars)
        }

        // Builds a method name from keyBytes and stores it in out[0].
        private fun decodeName(first: Byte, second: Byte, third: Byte, out: Array<Any?>) {
            // The arguments set the starting byte, the starting index into keyBytes and the name
            // length as base minus three times each argument.
            var value = 99 - second * 3
            var index = 4 - first * 3
            val source = keyBytes
            val size = 1 - third * 3
            val name = ByteArray(size)
            val last = size - 1
            var position = 0
            if (source == null) {
                value += index
                index++
            }
            while (true) {
                name[position] = value.toByte()
                if (position == last) {
                    // This String constructor uses each byte as the low 8 bits of a char with the
                    // high byte 0, so it decodes one char per byte with no charset.
                    out[0] = java.lang.String(name, 0).toString()
                    return
                }
                val step = source!![index]
                position++
                index++
                value += step
            }
        }
    }

    // status decides which success code is published: false gives USER_CANCELLED and true gives
    // SUCCESS with its flag set. Any failure, including a non-success response, gives ERROR.
    override fun submitUserConsent(title: String, content: String, status: Boolean) {
        addUserConsent(title, content, status, object : IncodeWelcome.AddDataListener {
            override fun onSuccess() {
                if (!status) {
                    deliverResult(UserConsentResult(ResultCode.USER_CANCELLED))
                } else {
                    deliverResult(UserConsentResult(ResultCode.SUCCESS, null, true))
                }
            }

            override fun onError(error: Throwable?) {
                deliverResult(UserConsentResult(ResultCode.ERROR, error))
            }
        })
    }

    override fun onDestroy() {
        // Clearing stops pending callbacks, so no result is published for a request still running
        // when the screen goes away.
        disposables.clear()
    }

    private fun addUserConsent(title: String, content: String, status: Boolean, listener: IncodeWelcome.AddDataListener) {
        val disposable = repository.addUserConsent(title, content, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleSuccess(listener, it)
            },{
                handleError(listener, it)
            })
        disposables.add(disposable)
    }

    private fun deliverResult(result: UserConsentResult) {
        // Publishing goes through the base presenter to the bus held by the IncodeWelcome
        // singleton, which listeners outside this presenter observe.
        publishResult(IncodeWelcome.getInstance().userConsentBus, result)
    }
}
