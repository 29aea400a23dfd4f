package handlers

import android.app.Application
import android.content.pm.PackageManager
import ch.datatrans.payment.paymentmethods.PaymentMethodType

/** A wallet method that needs its app on the device; asks the package manager for it. */
open class InstalledAppHandler(
    private val context: Application,
    private val packageName: String,
    private val type: PaymentMethodType
) : PaymentMethodHandler {
    override suspend fun isInstalled(): Boolean = try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (ex: PackageManager.NameNotFoundException) {
        false
    }

    override fun paymentMethodType(): PaymentMethodType = type
}
