/*
 * Runs the antifraud request and turns its outcome into an AntifraudResult published on the SDK's
 * antifraud bus. processAntifraud subscribes to the repository call on an IO thread and handles
 * the outcome on the main thread. Success publishes SUCCESS with the response's result. Network
 * failures ask the view for a retry message that reruns processAntifraud, and other errors are
 * logged and publish ERROR. Subscriptions live in one CompositeDisposable cleared by onDestroy,
 * while the companion rebuilds text at run time through reflectively resolved methods cached in
 * MethodResolver.cache.
 */
package com.telrofen.welcome_sdk.ui.antifraud

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.textguard.runtime.IntHolder
import com.textguard.runtime.reflect.MethodResolver
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.commons.exceptions.NoConnectivityException
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.data.remote.beans.AntifraudResponse
import com.telrofen.welcome_sdk.results.AntifraudResult
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.ui.BaseModulePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Method
import java.net.UnknownHostException
import timber.log.Timber

class AntifraudPresenter(
        private val repository: IncodeWelcomeRepository,
        view: AntifraudContract.View
) : BaseModulePresenter(view), AntifraudContract.Presenter {

    /**
     * Kept as the contract type so showNoNetworkMessage can be called; the base class receives the
     * same view.
     */
    private val antifraudView: AntifraudContract.View = view

    /**
     * Holds every subscription started by processAntifraud, including retries, so onDestroy can
     * cancel them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each call adds a new subscription, so a retry from the no-network message adds another entry
     * rather than replacing the first.
     */
    override fun processAntifraud() {
        disposables.add(
                repository.processAntifraud()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::onSuccess, ::onError)
        )
    }

    private fun onSuccess(response: AntifraudResponse) {
        publishResult(AntifraudResult(ResultCode.SUCCESS, response.result()))
    }

    private fun onError(e: Throwable) {
        when {
            // Missing connectivity and failed host lookups count as retryable: nothing is
            // published and the view gets a callback that starts the request again.
            e is NoConnectivityException || e is UnknownHostException -> {
                antifraudView.showNoNetworkMessage { processAntifraud() }
            }
            else -> {
                // The log message is written by decryptText into this one-slot array and interned
                // before it is logged at debug level with the throwable.
                val texts = arrayOfNulls<Any>(1)
                decryptText("", intArrayOf(), true, texts)
                Timber.d(e, (texts[0] as String).intern())
                // Any other failure ends the step with an ERROR result that carries no payload.
                publishResult(AntifraudResult(ResultCode.ERROR))
            }
        }
    }

    fun publishResult(result: AntifraudResult) {
        // Delegates to the base class helper with the antifraud bus held by the IncodeWelcome
        // singleton, so the outcome leaves this screen through that bus.
        publishResult(IncodeWelcome.getInstance().antifraudBus, result)
    }

    override fun onDestroy() {
        // clear disposes the current subscriptions but leaves the container usable, so a disposed
        // request delivers no late callbacks after the screen is gone.
        disposables.clear()
    }

    companion object {

        /**
         * Byte table that decodeName reads as successive step values.
         */
        @JvmField
        val decodeBytes: ByteArray = byteArrayOf()

        @JvmField
        val decodeSeed: Int = 215

        /**
         * Source characters for decryptText; every call maps all of them before taking a window of
         * length chars from position start.
         */
        private val encodedChars: CharArray = charArrayOf()

        // Decodes an obfuscated string literal and stores it in out[0].
        private fun decryptText(input: String?, params: IntArray, reverse: Boolean, out: Array<Any?>) {
            // Bytes of input act as a per-position switch; a null input skips the chained step,
            // and a present one needs at least length bytes.
            val mask = input?.toByteArray(charset("ISO-8859-1"))
            val holder = IntHolder()
            // params holds, in order, the window start, the window length, the amount subtracted
            // from each char and the left rotation.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]

            var source = encodedChars
            val mapped = CharArray(source.size)
            // Each source char passes through a one-argument method found once by reflection; the
            // Method is cached under a fixed key so later characters and calls skip the lookup.
            for (index in source.indices) {
                val current = source[index]
                val mappedChar = try {
                    var method = MethodResolver.cache[1641158699]
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (MethodResolver.resolveClass(
                                TextUtils.getTrimmedLength("").toChar(),
                                27 - (ViewConfiguration.getScrollBarSize() shr 8),
                                java.lang.Long.signum(zoomControlsTimeout) + 1377) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType)
                        MethodResolver.cache[1641158699] = method
                    }
                    (method as Method).invoke(null, current.code) as Char
                } catch (e: Throwable) {
                    // Reflective invocation wraps errors, so the underlying cause is rethrown when
                    // there is one.
                    throw e.cause ?: e
                }
                mapped[index] = mappedChar
            }
            source = mapped

            var chars = CharArray(length)
            // Takes the window from start to start + length of the mapped chars, which must fit
            // inside the source.
            System.arraycopy(source, start, chars, 0, length)

            if (mask != null) {
                val decoded = CharArray(length)
                holder.value = 0
                var previous = '\u0000'
                // Each output char depends on the current char and the previously decoded one,
                // starting from code 0; mask byte 1 picks one two-argument method, any other value
                // the second.
                while (holder.value < length) {
                    val position = holder.value
                    val current = chars[holder.value]
                    val decodedChar: Char = if (mask[holder.value].toInt() == 1) {
                        try {
                            var method = MethodResolver.cache[1351367547]
                            if (method == null) {
                                method = (MethodResolver.resolveClass(
                                        (View.combineMeasuredStates(0, 0) + 48301).toChar(),
                                        -16777183 - Color.rgb(0, 0, 0),
                                        View.resolveSize(0, 0) + 1592) as Class<*>)
                                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                MethodResolver.cache[1351367547] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        try {
                            var method = MethodResolver.cache[1415100984]
                            if (method == null) {
                                method = (MethodResolver.resolveClass(
                                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                                        39 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                        (ViewConfiguration.getPressedStateDuration() shr 16) + 1440) as Class<*>)
                                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                MethodResolver.cache[1415100984] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    decoded[position] = decodedChar
                    // Read back from decoded so the next position chains on the char just
                    // produced.
                    previous = decoded[holder.value]

                    // Advances the position kept in holder.
                    try {
                        var method = MethodResolver.cache[169816153]
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val maxVolume = AudioTrack.getMaxVolume()
                            val resolved = MethodResolver.resolveClass(
                                    (Color.blue(0) + 34851).toChar(),
                                    44 - java.lang.Long.signum(zoomControlsTimeout),
                                    695 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)) as Class<*>
                            // These values fix decodeName's arguments: first is -1, and second and
                            // third are 0.
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            val names = arrayOfNulls<Any>(1)
                            decodeName(first.toShort(), second.toShort(), second.toShort(), names)
                            method = resolved.getMethod(names[0] as String, Any::class.java, Any::class.java)
                            MethodResolver.cache[169816153] = method
                        }
                        (method as Method).invoke(null, holder, holder)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }

            // Rotates left by rotation: with length 5 and rotation 2, split is 3, so abcde becomes
            // cdeab.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }

            // Reversal runs after rotation, so order matters: abcde rotated by 2 and then reversed
            // gives baedc.
            if (reverse) {
                val reversed = CharArray(length)
                holder.value = 0
                while (holder.value < length) {
                    reversed[holder.value] = chars[length - holder.value - 1]
                    holder.value = holder.value + 1
                }
                chars = reversed
            }

            // Subtracts shift from each char code, for example shift 3 turns d (100) into a (97);
            // a zero or negative shift leaves the chars unchanged.
            if (shift > 0) {
                holder.value = 0
                while (holder.value < length) {
                    chars[holder.value] = (chars[holder.value].code - shift).toChar()
                    holder.value = holder.value + 1
                }
            }

            // The result comes back through out[0], which callers cast to String.
            out[0] = String(chars)
        }

        // Builds a short name from decodeBytes and stores it in out[0].
        private fun decodeName(first: Short, second: Short, third: Short, out: Array<Any?>) {
            // The starting value is 99 - 2 * third and the length is 1 - 3 * second, so with the
            // arguments passed above count is 1.
            var value = 99 - third * 2
            val data = decodeBytes
            val count = 1 - second * 3
            var position = first + 4
            val bytes = ByteArray(count)
            var index = 0
            while (true) {
                // position is incremented before any read, so the first table index used is first
                // + 5.
                position++
                val next = index + 1
                bytes[index] = value.toByte()
                // With count 1 the loop returns after storing the first value, without reading
                // decodeBytes.
                if (next == count) {
                    // Each byte is masked with 0xff before becoming a char, so it maps into 0..255
                    // and a negative byte becomes a high Latin-1 character.
                    out[0] = String(CharArray(count) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                val step = data[position]
                index = next
                // Each later value is the previous one minus the next table byte.
                value += -step
            }
        }
    }
}
