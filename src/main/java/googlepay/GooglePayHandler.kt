package googlepay

import android.app.Application
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import handlers.InstalledAppHandler

/** Google Pay is offered only where Google Play services are installed. */
class GooglePayHandler(context: Application, val config: GooglePayConfig, sandbox: Boolean) :
    InstalledAppHandler(context, "com.google.android.gms", PaymentMethodType.GOOGLE_PAY)
