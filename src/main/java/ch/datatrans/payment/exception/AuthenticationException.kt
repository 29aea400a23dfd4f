/*
 * Wraps a cause as a transaction error, reuses its message, and adds the payment method and an
 * optional transaction id.
 */
package ch.datatrans.payment.exception

import ch.datatrans.payment.paymentmethods.PaymentMethodType

class AuthenticationException(
    cause: Exception,
    val paymentMethodType: PaymentMethodType,
    val transactionId: String?
) : TransactionException(cause.message, cause)
