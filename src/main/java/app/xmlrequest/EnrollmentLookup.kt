/*
 * Posts a prepared XML payload to a 3-D Secure directory endpoint and converts the reply into a
 * TransactionStatusResult. Error tags become a BackendException; otherwise the enrolled flag and
 * transaction id are read, and any other failure is wrapped as ResponseParseException.
 */
package app.xmlrequest

import app.result.TransactionStatusResult
import ch.datatrans.payment.exception.BackendException

/**
 * Checks if a cardholder is enrolled for 3-D Secure and parses the response of the enrollment
 * lookup.
 */
internal class EnrollmentLookup(
    private val service: XmlServiceClient,
    private val isRegistration: Boolean,
    private val xmlPayload: String
) :
    () -> TransactionStatusResult {

    override fun invoke() : TransactionStatusResult {
        // Registrations use a different endpoint than ordinary enrollment lookups.
        val url = service.urls.resolve(if (isRegistration) "XML_3DdirectoryRegistrations" else "XML_3DdirectoryAcs.jsp")
        val response = service.sendRequest(url, xmlPayload, "text/xml")
        try {
            val errorCode = extractTag(response, "errorCode", true)
            val acqErrorCode = extractTag(response, "acqErrorCode", true)
            val errorMessage = extractTag(response, "errorMessage", true)
            val errorDetail = extractTag(response, "errorDetail", true)
            val uppTransactionId = extractTag(response, "uppTransactionId", true)
            // Any of code, message or detail marks an error; acqErrorCode or uppTransactionId
            // alone does not.
            if (errorCode != null || errorMessage != null || errorDetail != null) {
                // A missing code becomes -1; a non-numeric one throws, and the catch-all below
                // turns that into ResponseParseException.
                val errorCodeInt = if (errorCode != null) errorCode.toInt() else -1
                val details: MutableMap<String, String> = LinkedHashMap()
                acqErrorCode?.let {
                    details["acqErrorCode"] = it
                }
                throw BackendException(errorMessage, errorDetail, errorCodeInt, uppTransactionId, details)
            }
            // Only an exact Y counts as enrolled.
            val enrolled = "Y" == extractTag(response, "enrolled", false)
            // A missing id throws here and ends up as ResponseParseException.
            val upp = extractTag(response, "uppTransactionId", false)!!
            return TransactionStatusResult(upp, enrolled)
        } catch (e: BackendException) {
            throw e
        } catch (e: ResponseParseException) {
            throw e
        } catch (e: Exception) {
            throw ResponseParseException("The status response cannot be parsed.", e)
        }
    }
}
