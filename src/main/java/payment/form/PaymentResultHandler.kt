/*
 * Decides, after a DCC lookup returns, whether to show the currency-conversion choice or continue
 * paying. The result goes to the controller's dccHandler first, and its dccNeeded state then gates
 * everything else. Saved-payment types consult dccPreferences for the saved method's alias, card
 * hidden mode always shows the choice, and every other case continues.
 */
package payment.form

import app.result.CreditCardDccResult
import ch.datatrans.payment.api.DCCShowMode
import payment.model.DccNeededState
import payment.model.DccType
import java.util.Calendar

typealias ResultHandler = (CreditCardDccResult, DccType) -> Unit

class PaymentResultHandler(private val viewModel: PaymentFlowController): ResultHandler {
    override fun invoke (result: CreditCardDccResult, dccType: DccType) {
        viewModel.loading.postValue(false)
        viewModel.dccHandler.handleResult(result)
        if (viewModel.dccHandler.dccNeeded == DccNeededState.NEEDED) {
            if (dccType == DccType.SAVED_PAYMENT || dccType == DccType.SAVED_PAYMENT_HIDDEN_MODE) {
                val dccVisiblePreference = viewModel.dccPreferences
                // Saved-payment types expect paymentState to hold a saved method; its alias keys
                // the stored count and date.
                val alias = viewModel.paymentState.savedPaymentMethod!!.alias
                val dccVisible = when (dccVisiblePreference.showMode) {
                    DCCShowMode.ALWAYS -> true
                    DCCShowMode.NEVER -> false
                    DCCShowMode.SMART -> {
                        // a count is a Fibonacci number when 5n² + 4 or 5n² - 4 is a perfect square
                        val count = dccVisiblePreference.entry(alias).count
                        // Worked numbers: count 5 gives 125, and 125 - 4 = 121 = 11², so the
                        // choice is shown. Count 4 gives 84 and 76, neither a square, so the date
                        // check decides. Counts 0 and 1 pass the +4 test.
                        val square = count * 5 * count
                        val plusRoot = Math.sqrt((square + 4).toDouble()).toInt()
                        val isFibonacci = if (plusRoot * plusRoot == square + 4) {
                            true
                        } else {
                            // For count 0 this value would be negative, but the +4 test has
                            // already returned true before this branch runs.
                            val minusRoot = Math.sqrt((square - 4).toDouble()).toInt()
                            minusRoot * minusRoot == square - 4
                        }
                        if (isFibonacci) {
                            true
                        } else {
                            // otherwise visible once the stored date lies more than 30 days back
                            val calendar = Calendar.getInstance()
                            calendar.time = dccVisiblePreference.dateFormat.parse(dccVisiblePreference.entry(alias).date)!!
                            calendar.add(Calendar.DAY_OF_MONTH, 30)
                            calendar.before(Calendar.getInstance())
                        }
                    }
                }
                if (dccVisible) {
                    viewModel.showDcc.postValue(Unit)
                } else {
                    viewModel.continuePayment()
                }
            } else if (dccType == DccType.CARD_HIDDEN_MODE) {
                viewModel.showDcc.postValue(Unit)
            } else {
                viewModel.continuePayment()
            }
        } else {
            viewModel.continuePayment()
        }
    }
}
