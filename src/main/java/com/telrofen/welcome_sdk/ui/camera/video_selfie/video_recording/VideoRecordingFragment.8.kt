package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.protection.runtime.IndexHolder
import com.protection.runtime.reflection.MethodResolver
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.databinding.VideoRecordingBinding
import com.telrofen.welcome_sdk.commons.exceptions.video_selfie.PermissionsDeniedException
import com.telrofen.welcome_sdk.data.local.QuestionAnswer
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.results.VideoSelfieResult
import com.telrofen.welcome_sdk.ui.BaseActivity
import com.telrofen.welcome_sdk.ui.camera.CameraFragment
import com.telrofen.welcome_sdk.ui.camera.video_selfie.VideoSelfieScanState
import java.lang.reflect.Method
import java.util.ArrayList
import javax.inject.Inject

class VideoRecordingFragment : CameraFragment(), VideoRecordingContract.View {

    @Inject
    lateinit var mPresenter: VideoRecordingPresenter

    private var idAutoCaptureTimeout = false
    private var spoofThreshold = false
    private var binding: VideoRecordingBinding? = null

    private val autoCaptureRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isDetached || !isVisible) return
        }
    }

    private var pendingRunnable: Runnable? = null

    private var currentScanState: VideoSelfieScanState? = null

    private fun hideView(view: View) {
        view.clearAnimation()
        view.visibility = View.GONE
    }

    private fun finishRecording(videoRecordingFragment: VideoRecordingFragment) {
        videoRecordingFragment.finishWithResult(null)
    }

    private fun finishWithResult(
        videoSelfieResult: VideoSelfieResult?
    ) {
        mPresenter.onDestroy()
        listener.onFinishUsingCamera(videoSelfieResult)
        if (IncodeWelcome.getInstance().isCaptureOnlyMode) {
            mPresenter.concatAudioVideo(videoSelfieResult)
        }
    }

    private fun checkPermissionsAndFinish(
        videoSelfieResult: VideoSelfieResult?
    ) {
        if (!isCameraPermissionGranted() || !isAdditionalPermissionGranted() && !spoofThreshold) {
            finishWithResult(
                VideoSelfieResult(
                    ResultCode.ERROR,
                    PermissionsDeniedException()
                )
            )
        } else {
            finishWithResult(videoSelfieResult)
        }
    }

    private fun updateOverlayVisibility(
        visible: Boolean
    ) {
        requireBinding().localizationLanguageView.root.visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun defaultQuestions(): ArrayList<QuestionAnswer> {
        val questions = ArrayList<QuestionAnswer>()
        questions.add(
            QuestionAnswer(
                getString(R.string.onboard_sdk_video_selfie_default_question_1),
                getString(R.string.onboard_sdk_video_selfie_default_answer_1)
            )
        )
        questions.add(
            QuestionAnswer(
                getString(R.string.onboard_sdk_video_selfie_default_question_2),
                getString(R.string.onboard_sdk_video_selfie_default_answer_2)
            )
        )
        questions.add(
            QuestionAnswer(
                getString(R.string.onboard_sdk_video_selfie_default_question_3),
                getString(R.string.onboard_sdk_video_selfie_default_answer_2)
            )
        )
        return questions
    }

    override fun hidePassportOverlay() {
        requireBinding().selfieAutoCaptureTimeoutView.visibility = View.INVISIBLE
    }

    override fun showPassportOverlay() {
        requireBinding().selfieAutoCaptureTimeoutView.visibility = View.VISIBLE
    }

    override fun showNoNetworkMessage(scanState: VideoSelfieScanState) {
        if (currentScanState != scanState) {
            currentScanState = scanState
        } else {
            return
        }
        val activity = activity
        if (activity != null) {
            (activity as BaseActivity).showNoNetworkMessage()
        } else {
            val message = arrayOfNulls<Any>(1)
            decodeString(
                74 - TextUtils.lastIndexOf("", '0', 0),
                (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 30540).toChar(),
                785 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                message
            )
            throw NullPointerException((message[0] as String).intern())
        }
    }

    companion object {
        @JvmField
        var encodedData: ByteArray? = null

        @JvmField
        var unusedCount = 0

        private var decodeSeed = 0L
        private var encodedChars: CharArray? = null

        /**
         * Decodes [encodedLength] characters of [encodedChars] starting at [offset]
         * through reflectively resolved helpers and stores the result in output[0].
         */
        private fun decodeString(
            encodedLength: Int,
            seed: Char,
            offset: Int,
            output: Array<Any?>
        ) {
            val locals = IndexHolder()
            val charsInt = LongArray(encodedLength)
            locals.index = 0
            while (locals.index < encodedLength) {
                val position = locals.index
                val encodedChar = encodedChars!![offset + locals.index]
                val mixed: Long
                try {
                    var method = MethodResolver.methodCache.get(809665822)
                    if (method == null) {
                        val clazz = MethodResolver.loadClass(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                            TextUtils.indexOf("", "") + 27,
                            Color.blue(0) + 507
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 1, -1, name)
                        method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        MethodResolver.methodCache.put(809665822, method)
                    }
                    mixed = (method as Method).invoke(null, encodedChar.code) as Long
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
                val decoded: Long
                try {
                    var method = MethodResolver.methodCache.get(-477442310)
                    if (method == null) {
                        val clazz = MethodResolver.loadClass(
                            (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                            25 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            android.os.Process.getElapsedCpuTime().compareTo(0L) + 430
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, -1, name)
                        method = clazz.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        MethodResolver.methodCache.put(-477442310, method)
                    }
                    decoded = (method as Method).invoke(
                        null,
                        mixed,
                        locals.index.toLong(),
                        decodeSeed,
                        seed.code
                    ) as Long
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
                charsInt[position] = decoded
                try {
                    var method = MethodResolver.methodCache.get(1575965699)
                    if (method == null) {
                        method = (MethodResolver.loadClass(
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                            90 - AndroidCharacter.getMirror('0').code,
                            1550 - View.MeasureSpec.getSize(0)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        MethodResolver.methodCache.put(1575965699, method)
                    }
                    (method as Method).invoke(null, locals, locals)
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
            }
            val chars = CharArray(encodedLength)
            locals.index = 0
            while (locals.index < encodedLength) {
                chars[locals.index] = charsInt[locals.index].toInt().toChar()
                try {
                    var method = MethodResolver.methodCache.get(1575965699)
                    if (method == null) {
                        method = (MethodResolver.loadClass(
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                            ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 41,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1550
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        MethodResolver.methodCache.put(1575965699, method)
                    }
                    (method as Method).invoke(null, locals, locals)
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
            }
            output[0] = String(chars)
        }

        /** Builds a reflective member name from [encodedData] and stores it in output[0]. */
        private fun decodeName(
            lengthSeed: Short,
            valueSeed: Int,
            offsetSeed: Byte,
            output: Array<Any?>
        ) {
            var byteIndex = offsetSeed + 4
            val length = lengthSeed * 3 + 1
            var value = valueSeed * 3 + 113
            val data = encodedData
            val result = ByteArray(length)
            if (data == null) {
                value = length + byteIndex
            }
            var position = 0
            while (true) {
                byteIndex++
                val next = position + 1
                result[position] = value.toByte()
                if (next == length) {
                    output[0] = String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                value += data!![byteIndex]
                position = next
            }
        }

        fun initEncodedData() {
            encodedData = byteArrayOf()
            unusedCount = 72
        }
    }
}
