package vipps

import android.app.Application
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import handlers.InstalledAppHandler

/** Vipps is offered only where the Vipps app (or its test app, in the sandbox) is installed. */
class VippsHandler(context: Application, sandbox: Boolean) : InstalledAppHandler(
    context, if (sandbox) "no.dnb.vipps.mt" else "no.dnb.vipps", PaymentMethodType.VIPPS
)
