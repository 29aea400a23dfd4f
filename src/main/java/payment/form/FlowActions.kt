package payment.form

/** Tries the failed step again. */
class RetryAction(private val viewModel: PaymentFlowController) : () -> Unit {
    override fun invoke() {
        viewModel.dialog.postValue(null)
        viewModel.retry()
    }
}

/** Goes on with the payment without what failed (the currency conversion). */
class ContinueAction(private val viewModel: PaymentFlowController) : () -> Unit {
    override fun invoke() {
        viewModel.dialog.postValue(null)
        viewModel.continuePayment()
    }
}

/** After a lost secure connection: registers the card again. */
class SecureConnectionRetryAction(private val viewModel: PaymentFlowController) : () -> Unit {
    override fun invoke() {
        viewModel.dialog.postValue(null)
        viewModel.retry()
    }
}

/** The card can't be used: back to choose another payment method. */
class OtherMethodAction(
    private val viewModel: PaymentFlowController,
    val exception: Exception,
    val transactionId: String?
) : () -> Unit {
    override fun invoke() {
        viewModel.dialog.postValue(null)
        viewModel.otherMethodEvent.postValue(transactionId)
    }
}
