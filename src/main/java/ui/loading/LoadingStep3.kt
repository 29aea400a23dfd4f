/*
 * Third link of the loading chain: activates step 3, then posts a DelayedLoadingRunnable carrying
 * LoadingStep4 after stepDelayMillis.
 */
package ui.loading

import androidx.core.view.postOnAnimationDelayed
import ch.datatrans.payment.bottomsheet.LoadingView

class LoadingStep3(private val loadingView: LoadingView) : () -> Unit {

    override fun invoke() {
        loadingView.activateStep(3)
        loadingView.postOnAnimationDelayed(action = DelayedLoadingRunnable(
            loadingView = loadingView,
            nextLoadingFunction = LoadingStep4(loadingView)
        ),
            delayInMillis = loadingView.stepDelayMillis
        )
    }
}
