/*
 * Gives each payment-method screen the Activity-scoped PaymentNavigator and HeaderViewModel, so
 * all screens of one payment Activity share the same two instances.
 */
package core

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ui.loading.HeaderViewModel
import ui.loading.PaymentNavigator

/** Base of a payment method's screen inside the payment Activity. */
open class PaymentMethodFragment : Fragment() {
    private val navigator: PaymentNavigator by activityViewModels()
    private val header: HeaderViewModel by activityViewModels()

    /**
     * listener and paymentNavigator return the same navigator; toolbar and loadingViewModel return
     * the same header.
     */
    fun listener(): PaymentNavigator = navigator

    fun paymentNavigator(): PaymentNavigator = navigator

    fun toolbar(): HeaderViewModel = header

    fun loadingViewModel(): HeaderViewModel = header
}
