package samsungpay

import android.app.Application
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SamsungPayConfig
import handlers.InstalledAppHandler

/** Samsung Pay is offered only where the Samsung Pay app is installed. */
class SamsungPayHandler(context: Application, val config: SamsungPayConfig, sandbox: Boolean) :
    InstalledAppHandler(context, "com.samsung.android.spay", PaymentMethodType.SAMSUNG_PAY)
