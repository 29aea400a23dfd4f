package app.xmlrequest

/** The back-end could not be reached or answered with an HTTP error; the request may be tried again. */
class PaymentException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** The back-end's answer could not be read. */
class ResponseParseException(message: String, cause: Throwable) : Exception(message, cause)
