package core

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ui.loading.NumberViewModel
import ui.loading.PaymentNavigator

/** Base of a payment method's screen inside the payment Activity. */
open class PaymentMethodFragment : Fragment() {
    private val navigator: PaymentNavigator by activityViewModels()
    private val header: NumberViewModel by activityViewModels()

    fun listener(): PaymentNavigator = navigator

    fun transactionViewModel(): PaymentNavigator = navigator

    fun toolbar(): NumberViewModel = header

    fun loadingViewModel(): NumberViewModel = header
}
