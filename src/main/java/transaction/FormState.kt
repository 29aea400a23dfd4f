package transaction

/** The request type: authorize only, or authorize and settle. */
enum class FormState { NOA, CAA }
