package app.xmlrequest

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.SSLException

/**
 * Sends requests to the payment back-end at the base address urls resolves against. A lost secure
 * connection is thrown as it is; other connection failures and HTTP errors become PaymentException.
 */
class XmlServiceClient(val urls: Urls) {

    class Urls(private val baseUrl: String) {
        fun resolve(name: String) = baseUrl.trimEnd('/') + "/" + name
    }

    fun sendRequest(url: String, body: String, contentType: String): String {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "$contentType; charset=UTF-8")
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            if (status != HttpURLConnection.HTTP_OK) throw PaymentException("HTTP $status from $url")
            return connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
        } catch (e: SSLException) {
            throw e
        } catch (e: IOException) {
            throw PaymentException("No answer from $url", e)
        }
    }
}
