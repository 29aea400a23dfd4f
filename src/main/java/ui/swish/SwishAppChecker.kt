/*
 * Reports whether the Swish app is installed by asking the package manager for its package, and
 * identifies itself as the SWISH payment method handler.
 */
package ui.swish

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import handlers.PaymentMethodHandler

class SwishAppChecker(
    context: Application,
    private val sandbox: Boolean
) : PaymentMethodHandler {

    private val context: Context = context

    override suspend fun isInstalled(): Boolean {
        return try {
            // The sandbox flag picks which of the two package names is looked up.
            val packageName = if (sandbox) {
                "se.bankgirot.swish.sandbox"
            } else {
                "se.bankgirot.swish"
            }

            // Only success matters; NameNotFoundException maps to false, while other exceptions
            // propagate.
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(packageName,
                0
            )
            true
        } catch (ex: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun paymentMethodType(): PaymentMethodType {
        return PaymentMethodType.SWISH
    }
}
