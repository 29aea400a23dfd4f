package core

import ch.datatrans.payment.exception.BackendException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

fun apiClient(): ApiClient = ApiClient(ApiClient.baseUrl)

/** Calls the payment back-end at [baseUrl]. */
class ApiClient(private val baseUrl: String) {

    /** Runs a blocking call off the main thread; a failed call is reported with [errorMessage]. */
    suspend fun execute(block: () -> String, errorMessage: String): String = withContext(Dispatchers.IO) {
        try {
            block()
        } catch (e: IOException) {
            throw IOException(errorMessage, e)
        }
    }

    /** The transaction that [mobileToken] stands for, as the back-end's JSON. */
    fun requestTransaction(mobileToken: String, transactionRef: String?): String {
        val query = transactionRef?.let { "?ref=" + URLEncoder.encode(it, "UTF-8") } ?: ""
        return get("/v1/transactions/" + URLEncoder.encode(mobileToken, "UTF-8") + query)
    }

    /** Posts [body] to [path]; an error answer of the back-end is thrown as BackendException. */
    fun post(path: String, body: String): String {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                val error = connection.errorStream?.bufferedReader()?.use { it.readText() }
                throw BackendException(error, null, connection.responseCode, null, mutableMapOf())
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private fun get(path: String): String {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} for $path")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        /** The back-end's address: the system property payment.backend.url, or what the app sets here. */
        @JvmStatic
        var baseUrl: String = System.getProperty("payment.backend.url", "")
    }
}
