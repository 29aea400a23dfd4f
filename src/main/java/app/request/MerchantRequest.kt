/*
 * Holds the merchant id, refno, amount, form state and merchant properties for a request whose
 * transaction id must be non-null.
 */
package app.request

import transaction.FormState

class MerchantRequest(
    transactionId: String,
    val merchantId: String,
    val refno: String,
    val description: String?,
    val amount: String?,
    val reqType: FormState,
    val merchantProperties: Map<String, String>,
    val returnUrl: String?
) : TransactionRequest(transactionId)
