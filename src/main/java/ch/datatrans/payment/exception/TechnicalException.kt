/*
 * A transaction error with a message and an optional cause, tagged with the payment method and an
 * optional reference.
 */
package ch.datatrans.payment.exception

import ch.datatrans.payment.paymentmethods.PaymentMethodType

class TechnicalException(
    message: String,
    cause: Throwable?,
    val paymentMethodType: PaymentMethodType,
    val reference: String?
) : TransactionException(message, cause)
