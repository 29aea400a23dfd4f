/*
 * Drives ID processing after capture. processId either has the repository process the scanned ID
 * on an IO thread and handles the reply on the main thread, or, in test mode, waits two seconds
 * and emits a result built from OCRData.createDummy(). A successful reply stores the result and
 * details, then checkScanResults judges the front and back scans and either publishes the stored
 * result to the SDK's ID process bus or opens a summary activity for result. Network errors only
 * notify the view, and other errors publish an ERROR result. Every subscription shares one
 * CompositeDisposable that onDestroy clears.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation

import android.app.Activity
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.core.util.Pair
import com.decoder.core.IntHolder
import com.decoder.core.cache.MethodResolver
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.commons.extensions.CommonConfig
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.data.remote.beans.IdProcessDetails
import com.telrofen.welcome_sdk.modules.IdScan
import com.telrofen.welcome_sdk.results.IdProcessResult
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.results.isScanStatusOk
import com.telrofen.welcome_sdk.ui.BaseModulePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class ProcessIdPresenter @Inject constructor(
    private val repository: IncodeWelcomeRepository,
    private val view: ProcessIdContract.View
) : BaseModulePresenter(view), ProcessIdContract.Presenter {
    /**
     * Holds both the repository call and the test-mode timer, so clearing it in onDestroy disposes
     * whichever is pending and its callback never runs.
     */
    private val disposables = CompositeDisposable()
    /**
     * Defaults to true, so a failed scan opens the summary screen unless
     * setEnableIdSummaryScreen(false) is called before the reply arrives.
     */
    private var enableIdSummaryScreen = true
    /**
     * Both of these are set together from each successful repository reply. The details only feed
     * the front-side-only check, and the result is what gets published.
     */
    private var idProcessDetails: IdProcessDetails? = null
    private var idProcessResult: IdProcessResult? = null

    override fun onDestroy() {
        disposables.clear()
    }

    override fun setEnableIdSummaryScreen(enableIdSummaryScreen: Boolean) {
        this.enableIdSummaryScreen = enableIdSummaryScreen
    }

    override fun processId(isSecondId: Boolean) {
        // Test mode never touches the repository; the timer takes the place of the network round
        // trip.
        if (!IncodeWelcome.getInstance().isTestMode) disposables.add(repository.processId(isSecondId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleIdResult(it) }, { handleIdError(it) })) else startTimeoutTimer()
    }

    private fun startTimeoutTimer() {
        // No observeOn is applied, so Observable.timer emits on RxJava's computation scheduler and
        // the publish runs off the main thread.
        disposables.add(Observable.timer(2, TimeUnit.SECONDS).subscribe({ showTimeoutResult(it) }, { showTimeoutError(it) }))
    }

    private fun handleIdResult(pair: Pair<IdProcessResult?, IdProcessDetails?>?) {
        // The pair itself must be non-null or !! throws. Either half may be null, and a null first
        // makes getIdProcessResult fall back to ERROR.
        idProcessResult = pair!!.first
        idProcessDetails = pair.second
        checkScanResults()
    }

    private fun handleIdError(e: Throwable) {
        // Nothing is published in the network branch. Any other failure is logged and ends with an
        // ERROR result.
        if (CommonConfig.isNetworkError(e)) {
            mView.showNoNetworkMessage()
        } else {
            val message = arrayOfNulls<Any>(1)
            // The log message is built at runtime by decodeString, which writes it into slot 0 of
            // the array.
            decodeString("", intArrayOf(), true, message)
            Timber.e(e, (message[0] as String).intern())
            publishIdResult(IdProcessResult(ResultCode.ERROR))
        }
    }

    /**
     * Both timer outcomes attach OCRData.createDummy() data and differ only in result code.
     */
    private fun showTimeoutResult(l: Long) {
        publishIdResult(IdProcessResult(ResultCode.SUCCESS, IncodeWelcome.OCRData.createDummy()))
    }

    private fun showTimeoutError(e: Throwable) {
        publishIdResult(IdProcessResult(ResultCode.ERROR, IncodeWelcome.OCRData.createDummy()))
    }

    private fun checkScanResults() {
        // The scan outcomes come from the repository, not from the reply; only the details come
        // from handleIdResult.
        val idFrontResult = repository.idFrontResult
        val idBackResult = repository.idBackResult
        val details = idProcessDetails
        var success = false
        // With no front result there is nothing to judge, so it counts as success and the stored
        // result is published directly.
        if (idFrontResult == null) {
            publishOrStart(true)
            return
        }
        // Passports are judged on the front scan alone.
        if (idFrontResult.chosenIdType === IdScan.IdType.PASSPORT) {
            success = isScanStatusOk(idFrontResult)
        } else {
            // Missing details count as not front-only, so the back side is then required.
            val isFrontSideOnly = if (details == null) false else details.isFrontSideOnly
            if (!isFrontSideOnly) {
                val skipBackId = repository.idFrontResult?.skipBackIdCapture ?: false
                val isBackSideSuccess =
                    idBackResult != null && isScanStatusOk(idBackResult)
                // Example: the front is OK, the back is null and skipBackIdCapture is false, so
                // this gives false and a summary-enabled flow opens the activity. If
                // skipBackIdCapture is true, the same scan succeeds.
                success = isScanStatusOk(idFrontResult) && (isBackSideSuccess || skipBackId)
            } else {
                success = isScanStatusOk(idFrontResult)
            }
        }
        publishOrStart(success)
    }

    /**
     * Success always publishes. Failure publishes only when the summary screen is disabled.
     */
    private fun publishOrStart(success: Boolean) {
        if (success) {
            publishResult()
        } else if (enableIdSummaryScreen) {
            // The view's context must be an Activity or this cast throws. Nothing is published in
            // this branch.
            ReferredToExecutiveActivity.startForResult(mView.getContext() as Activity)
        } else {
            publishResult()
        }
    }

    /**
     * This is also exposed through the contract, so the stored result can be emitted from outside
     * this class.
     */
    override fun publishResult() {
        publishIdResult(getIdProcessResult())
    }

    private fun publishIdResult(result: IdProcessResult) {
        publishResult(IncodeWelcome.getInstance().idProcessBus, result)
    }

    private fun getIdProcessResult(): IdProcessResult {
        // This fallback covers both a reply whose first half was null and a publish before any
        // reply arrived.
        return idProcessResult ?: IdProcessResult(ResultCode.ERROR)
    }

    companion object {
        @JvmField
        val nameBytes: ByteArray = byteArrayOf()

        @JvmField
        val nameSeed: Int = 13

        /**
         * When non-null, every entry is mapped through a reflected method before slicing. The
         * slice comes from that mapped copy, and this array is left unchanged.
         */
        private var encodedChars: CharArray? = charArrayOf()
        /**
         * These counters are static and shared by every decodeString call. decodeSeed changes only
         * in the rotation step, and decodeCounter is recomputed from it.
         */
        private var decodeCounter = 0
        private var decodeSeed = 1

        // Decodes an obfuscated string from the packed character table; the result is stored in out[0].
        private fun decodeString(source: String?, params: IntArray, reverse: Boolean, out: Array<Any?>) {
            // Each byte of the source acts as a per-position flag for the transform loop below; a
            // null source skips that loop entirely.
            val bytes = source?.toByteArray(Charsets.ISO_8859_1)
            val holder = IntHolder()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = encodedChars
            if (table != null) {
                decodeCounter = (decodeSeed + 7) % 128
                val decodedTable = CharArray(table.size)
                var index = 0
                while (index < table.size) {
                    decodeCounter = (decodeSeed + 93) % 128
                    val current = table[index]
                    val decoded: Char
                    try {
                        // Each reflected method is resolved once and stored in
                        // MethodResolver.methodCache under a fixed key, so later calls skip the
                        // class lookup.
                        var method: Any? = MethodResolver.methodCache[1641158699]
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            method = (MethodResolver.resolveClass(
                                View.resolveSizeAndState(0, 0, 0).toChar(),
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 26,
                                1377 - TextUtils.lastIndexOf("", '0')
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            MethodResolver.methodCache[1641158699] = method
                        }
                        decoded = (method as Method).invoke(null, current.code) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decodedTable[index] = decoded
                    index++
                }
                table = decodedTable
            }
            var chars = CharArray(length)
            // start and length select the slice. The table must be non-null, and start + length
            // must fit within it, or arraycopy throws.
            System.arraycopy(table, start, chars, 0, length)
            if (bytes != null) {
                val result = CharArray(length)
                holder.value = 0
                var previous = '\u0000'
                while (holder.value < length) {
                    // A flag of 1 picks one transform and any other value picks the other. Both
                    // also take the previous output char, so each result depends on the one before
                    // it.
                    if (bytes[holder.value].toInt() == 1) {
                        val position = holder.value
                        val current = chars[holder.value]
                        val decoded: Char
                        try {
                            var method: Any? = MethodResolver.methodCache[1351367547]
                            if (method == null) {
                                method = (MethodResolver.resolveClass(
                                    (48301 - KeyEvent.normalizeMetaState(0)).toChar(),
                                    33 - View.combineMeasuredStates(0, 0),
                                    ImageFormat.getBitsPerPixel(0) + 1593
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                MethodResolver.methodCache[1351367547] = method
                            }
                            decoded = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        result[position] = decoded
                    } else {
                        val position = holder.value
                        val current = chars[holder.value]
                        val decoded: Char
                        try {
                            var method: Any? = MethodResolver.methodCache[1415100984]
                            if (method == null) {
                                method = (MethodResolver.resolveClass(
                                    ExpandableListView.getPackedPositionGroup(0L).toChar(),
                                    ((Process.getThreadPriority(0) + 20) shr 6) + 39,
                                    1440 - TextUtils.indexOf("", "", 0)
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                MethodResolver.methodCache[1415100984] = method
                            }
                            decoded = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        result[position] = decoded
                    }
                    // holder.value is not incremented anywhere else in this loop, so the loop ends
                    // only if this reflected call changes it.
                    previous = result[holder.value]
                    try {
                        var method: Any? = MethodResolver.methodCache[169816153]
                        if (method == null) {
                            val resolvedClass = MethodResolver.resolveClass(
                                (34851 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                                -16777173 - Color.rgb(0, 0, 0),
                                (ViewConfiguration.getTapTimeout() shr 16) + 694
                            ) as Class<*>
                            val base: Byte = 0
                            val size: Byte = base
                            val methodName = arrayOfNulls<Any>(1)
                            // The method name is itself built by decodeName with a length of zero,
                            // which yields a one-byte name.
                            decodeName(base.toInt(), size, (size - 1).toByte(), methodName)
                            method = resolvedClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                            MethodResolver.methodCache[169816153] = method
                        }
                        (method as Method).invoke(null, holder, holder)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                chars = result
            }
            // This rotates left by rotation. Example: length 5 and rotation 2 give split 3, so
            // "abcde" becomes "cdeab".
            if (rotation > 0) {
                decodeSeed = (decodeCounter + 117) % 128
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Position i takes the char from length - 1 - i, so "abc" becomes "cba".
            if (reverse) {
                val reversed = CharArray(length)
                holder.value = 0
                while (holder.value < length) {
                    reversed[holder.value] = chars[length - holder.value - 1]
                    holder.value++
                }
                chars = reversed
            }
            // Subtracts shift from each char code. The start index is 1 or 0 depending on whether
            // decodeSeed + 57 is odd.
            if (shift > 0) {
                val step = decodeSeed + 57
                decodeCounter = step % 128
                holder.value = if (step % 2 != 0) 1 else 0
                while (holder.value < length) {
                    decodeCounter = (decodeSeed + 21) % 128
                    chars[holder.value] = chars[holder.value] - shift
                    holder.value++
                }
            }
            // The result goes out through the array because the function returns nothing.
            out[0] = String(chars)
        }

        // Builds a reflective method name from the byte table; the result is stored in out[0].
        private fun decodeName(base: Int, length: Byte, offset: Byte, out: Array<Any?>) {
            val table: ByteArray? = nameBytes
            // Output byte k is this start value plus the table entries from offset + 5 through
            // offset + 4 + k, and the output holds 2 * length + 1 bytes.
            var value = 99 - base * 4
            var index = offset + 4
            val size = length * 2 + 1
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            // A null table also raises the start value by offset + 4. In that case, only a length
            // of 0 avoids reading the table.
            if (table == null) {
                value += index
            }
            while (true) {
                index++
                result[position] = value.toByte()
                // Returning before the read means the last byte never consumes a table entry, so
                // with length 0 the single start byte is the whole result.
                if (position == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val next = table!![index]
                position++
                value = next + value
            }
        }
    }
}
