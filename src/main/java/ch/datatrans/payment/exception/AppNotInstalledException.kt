/*
 * A transaction error for an app that isn't installed. It carries the payment method and reads
 * "<appName> is not installed".
 */
package ch.datatrans.payment.exception

import ch.datatrans.payment.paymentmethods.PaymentMethodType

class AppNotInstalledException(val appName: String, val paymentMethodType: PaymentMethodType) :
    TransactionException("$appName is not installed")
