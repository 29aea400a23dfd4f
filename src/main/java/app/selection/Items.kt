package app.selection

import androidx.annotation.DrawableRes
import ch.datatrans.payment.paymentmethods.ResourceText
import java.util.concurrent.atomic.AtomicBoolean

/** Lets one click on the list act until the list is shown again. */
object ClickGuard {
    val active = AtomicBoolean(false)
}

interface ClickableItem {
    val action: () -> Unit
}

class GooglePayItem(override val action: () -> Unit) : ClickableItem

class PaymentMethodItem(
    @DrawableRes val iconRes: Int,
    val label: ResourceText?,
    val contentDescription: CharSequence?,
    override val action: () -> Unit
) : ClickableItem
