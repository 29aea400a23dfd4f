package cancel

/**
 * Cancel service request object.
 *
 */
data class CancelServiceRequest (
    val transactionId: String,
    val merchantId: String,
    val refno: String,
    val refno2: String?,
    val refno3: String?,
    val amount: Int,
    val currency: String
)
