package ui.loading

import ch.datatrans.payment.bottomsheet.LoadingView

/** Runs the next loading step while the view is still shown; else ends the cycle and hides the steps. */
class DelayedLoadingRunnable(
    private val loadingView: LoadingView,
    private val nextLoadingFunction: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (loadingView.isAttachedToWindow && loadingView.isShown) {
            nextLoadingFunction()
        } else {
            loadingView.isStepVisible = false
        }
    }
}
