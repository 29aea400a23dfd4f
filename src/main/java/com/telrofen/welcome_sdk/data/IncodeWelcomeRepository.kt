/*
 * Talks to the back-end for one verification session: every call is a JSON POST through post,
 * which adds the session id header, and the public methods map the answer's fields into result
 * objects. Calls are lazy Singles or Observables that do their work only when subscribed, on the
 * subscriber's scheduler. The exception is sendEvent, which subscribes itself on the io scheduler
 * and drops the answer. The repository also keeps the session's scanned ID sides and the last
 * opened screen, which EventUtils reads to name events raised outside a screen.
 */
package com.telrofen.welcome_sdk.data

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64
import androidx.core.util.Pair
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.data.remote.beans.AntifraudResponse
import com.telrofen.welcome_sdk.data.remote.beans.FaceMatchResponse
import com.telrofen.welcome_sdk.data.remote.beans.FacialRecognitionResults
import com.telrofen.welcome_sdk.data.remote.beans.IdProcessDetails
import com.telrofen.welcome_sdk.data.remote.beans.MatchResult
import com.telrofen.welcome_sdk.data.remote.beans.ResponseSuccess
import com.telrofen.welcome_sdk.data.remote.beans.RemoteQuestion
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.results.IdProcessResult
import com.telrofen.welcome_sdk.results.IdScanResult
import com.telrofen.welcome_sdk.results.ResultCode
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** The verification session's calls to the back-end at [apiUrl]; each call carries the session id. */
class IncodeWelcomeRepository(private val context: Context, private val apiUrl: String, private val sessionId: String) {

    /** The sides of the ID scanned in this session. */
    var idFrontResult: IdScanResult? = null
    var idBackResult: IdScanResult? = null

    /** The screen last opened, named in the events that belong to no screen of their own. */
    var currentScreenName: ScreenName? = null
        /**
         * Only sendEvent changes it, on a screenOpened event.
         */
        private set

    /** Where the session's pictures are kept. */
    fun getImagesDirectory(): File = File(context.filesDir, "onboarding_images").apply { mkdirs() }

    /** The back-end reads the scanned ID (the session's second ID when [isSecondId]). */
    fun processId(isSecondId: Boolean): Single<Pair<IdProcessResult?, IdProcessDetails?>> =
        post("processId", JSONObject().put("secondId", isSecondId)).map {
            // A missing ocr object gives null OCR data; when the object is present, a missing
            // name, birth date or document number throws JSONException and fails the Single.
            val ocr = it.optJSONObject("ocr")
            val ocrData = ocr?.let { o -> IncodeWelcome.OCRData(o.getString("fullName"), o.getString("birthDate"), o.getString("documentNumber")) }
            // ok picks SUCCESS or ERROR; ok and frontSideOnly must both be present, or the Single
            // fails.
            Pair(IdProcessResult(if (it.getBoolean("ok")) ResultCode.SUCCESS else ResultCode.ERROR, ocrData), IdProcessDetails(it.getBoolean("frontSideOnly")))
        }

    /** Uploads the video selfie's face (a Base64 JPEG) with its metadata; the back-end tells what it saw. */
    fun addFaceVideoSelfie(faceBase64: String, faceMetadata: String, faceMatchMode: Boolean): Observable<MatchResult> =
        post("addFace", JSONObject().put("image", faceBase64).put("metadata", JSONObject(faceMetadata)).put("faceMatch", faceMatchMode))
            .map { MatchResult.of(it.getDouble("score"), it.getDouble("rawScore"), it.getBoolean("lenses"), it.getBoolean("mask"), it.getBoolean("eyesClosed")) }
            .toObservable()

    /** Compares the uploaded face with the ID's photo (or, outside face-match mode, with the session's selfie). */
    fun processFaceVideoSelfie(faceMatchMode: Boolean): Observable<FaceMatchResponse> =
        post("faceMatch", JSONObject().put("faceMatch", faceMatchMode)).map { FaceMatchResponse(it.getDouble("confidence")) }.toObservable()

    fun getVideoSelfieQuestions(count: Int): Single<List<RemoteQuestion>> = post("questions", JSONObject().put("count", count)).map {
        val questions = it.getJSONArray("questions")
        // The questions keep the answer's order; count is only a request, and the list's size
        // follows the array returned.
        List(questions.length()) { i -> RemoteQuestion(questions.getString(i)) }
    }

    /**
     * The consent text comes from the text field; without that field the Single fails.
     */
    fun getVoiceConsentText(): Single<String> = post("voiceConsentText", JSONObject()).map { it.getString("text") }

    /** Speech to text of the recorded [speech]: whether the user said [consentText]. */
    fun checkVoiceConsent(speech: ByteArray, consentText: String): Single<Boolean> =
        post("speechToText", JSONObject().put("audio", Base64.encodeToString(speech, Base64.NO_WRAP)).put("expected", consentText))
            .map { it.getBoolean("matched") }

    fun processAntifraud(): Single<AntifraudResponse> {
        // ANDROID_ID is read on the calling thread when the method is called, not when the Single
        // is subscribed.
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return post("antifraud", JSONObject().put("deviceId", deviceId).put("model", Build.MODEL))
            .map { AntifraudResponse(it.optString("result")) }
    }

    /**
     * A missing success field reads as false, as in the other ResponseSuccess calls.
     */
    fun addUserConsent(title: String, content: String, status: Boolean): Single<ResponseSuccess> =
        post("consent", JSONObject().put("title", title).put("content", content).put("status", status))
            .map { ResponseSuccess(it.optBoolean("success")) }

    fun getFacialRecognitionResults(faceImage: File, documentImage: File): Single<FacialRecognitionResults> =
        Single.fromCallable {
            // The files are read inside fromCallable, so the reads happen on subscription and a
            // read error fails the Single instead of throwing here.
            JSONObject().put("face", Base64.encodeToString(faceImage.readBytes(), Base64.NO_WRAP))
                .put("document", Base64.encodeToString(documentImage.readBytes(), Base64.NO_WRAP))
        }.flatMap { post("faceResults", it) }.map {
            // The score is null when absent, which later makes getOverallScoreAndResultStatus
            // return null; a missing match or existingUser reads as false.
            FacialRecognitionResults(
                if (it.has("score")) it.getDouble("score") else null,
                it.optBoolean("match"),
                it.optBoolean("existingUser")
            )
        }

    fun addGeolocation(latitude: Double, longitude: Double): Single<ResponseSuccess> =
        post("geolocation", JSONObject().put("latitude", latitude).put("longitude", longitude))
            .map { ResponseSuccess(it.optBoolean("success")) }

    /** The back-end checks the identity read from the session's ID with the government registry: whether it matched. */
    fun processGovernmentValidation(): Single<Boolean> =
        post("governmentValidation", JSONObject()).map { it.getBoolean("valid") }

    fun addMachineLearningConsent(status: Boolean): Single<ResponseSuccess> =
        post("mlConsent", JSONObject().put("status", status)).map { ResponseSuccess(it.optBoolean("success")) }

    fun addSignature(png: ByteArray): Single<ResponseSuccess> =
        post("signature", JSONObject().put("image", Base64.encodeToString(png, Base64.NO_WRAP)))
            .map { ResponseSuccess(it.optBoolean("success")) }

    /** The session's documents that wait for an advanced electronic signature. */
    fun getUnsignedDocuments(): Single<List<String>> = post("documents", JSONObject()).map { unsigned(it) }

    /** Signs [documents]: whether none is left unsigned. */
    fun signDocuments(documents: List<String>): Single<Boolean> =
        post("signDocuments", JSONObject().put("documents", JSONArray(documents))).map { unsigned(it).isEmpty() }

    /**
     * Shared by the documents and signDocuments answers; a missing unsigned array throws
     * JSONException and fails the call.
     */
    private fun unsigned(response: JSONObject): List<String> {
        val documents = response.getJSONArray("unsigned")
        return List(documents.length()) { documents.getString(it) }
    }

    /** Fire and forget: a failed event is only logged. */
    fun sendEvent(event: String, screenName: ScreenName?, module: Modules) {
        // The current screen is updated before the post, whether or not the post succeeds.
        if (event == "screenOpened") currentScreenName = screenName
        // With a null screenName, org.json's put removes the key, so the body has no screen field.
        post("events", JSONObject().put("event", event).put("screen", screenName?.name).put("module", module.name))
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.w(it, "event %s not sent", event) })
    }

    /**
     * Runs the whole request inside fromCallable, so nothing is sent until subscription, and each
     * subscription sends the request again.
     */
    private fun post(path: String, body: JSONObject): Single<JSONObject> = Single.fromCallable {
        // Trimming trailing slashes means an apiUrl with or without a final slash gives exactly
        // one slash before the path.
        val connection = URL(apiUrl.trimEnd('/') + "/" + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("X-Session-Id", sessionId)
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            // Any status outside 200..299 fails the Single with an IOException naming the path and
            // code; CommonConfig.isNetworkError does not count it as a network error.
            if (connection.responseCode !in 200..299) {
                throw IOException("$path: HTTP ${connection.responseCode}")
            }
            // The whole body is read as UTF-8 and parsed; a body that is not a JSON object throws
            // JSONException.
            JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
            // Disconnect runs after success and failure alike.
            connection.disconnect()
        }
    }
}
