package com.telrofen.welcome_sdk.data

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.data.remote.beans.AntifraudResponse
import com.telrofen.welcome_sdk.data.remote.beans.FacialRecognitionResults
import com.telrofen.welcome_sdk.data.remote.beans.ResponseSuccess
import com.telrofen.welcome_sdk.modules.Modules
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** The verification session's calls to the back-end at [apiUrl]; each call carries the session id. */
class IncodeWelcomeRepository(private val context: Context, private val apiUrl: String, private val sessionId: String) {

    fun processAntifraud(): Single<AntifraudResponse> {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return post("antifraud", JSONObject().put("deviceId", deviceId).put("model", Build.MODEL))
            .map { AntifraudResponse(it.optString("result")) }
    }

    fun addUserConsent(title: String, content: String, status: Boolean): Single<ResponseSuccess> =
        post("consent", JSONObject().put("title", title).put("content", content).put("status", status))
            .map { ResponseSuccess(it.optBoolean("success")) }

    fun getFacialRecognitionResults(faceImage: File, documentImage: File): Single<FacialRecognitionResults> =
        Single.fromCallable {
            JSONObject().put("face", Base64.encodeToString(faceImage.readBytes(), Base64.NO_WRAP))
                .put("document", Base64.encodeToString(documentImage.readBytes(), Base64.NO_WRAP))
        }.flatMap { post("faceResults", it) }.map {
            FacialRecognitionResults(
                if (it.has("score")) it.getDouble("score") else null,
                it.optBoolean("match"),
                it.optBoolean("existingUser")
            )
        }

    /** Fire and forget: a failed event is only logged. */
    fun sendEvent(event: String, screenName: ScreenName, module: Modules) {
        post("events", JSONObject().put("event", event).put("screen", screenName.name).put("module", module.name))
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.w(it, "event %s not sent", event) })
    }

    private fun post(path: String, body: JSONObject): Single<JSONObject> = Single.fromCallable {
        val connection = URL(apiUrl.trimEnd('/') + "/" + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("X-Session-Id", sessionId)
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            if (connection.responseCode !in 200..299) {
                throw IOException("$path: HTTP ${connection.responseCode}")
            }
            JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
            connection.disconnect()
        }
    }
}
