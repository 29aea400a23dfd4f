/*
 * Second link of the loading chain: activates step 2 and queues LoadingStep3 behind the same
 * stepDelayMillis pause.
 */
package ui.loading

import androidx.core.view.postOnAnimationDelayed
import ch.datatrans.payment.bottomsheet.LoadingView

class LoadingStep2(private val loadingView: LoadingView) : () -> Unit {

    override fun invoke() {
        // Visibility is not touched here; LoadingStep1 turned it on.
        loadingView.activateStep(2)
        loadingView.postOnAnimationDelayed(
            action = DelayedLoadingRunnable(
                loadingView = loadingView,
                nextLoadingFunction = LoadingStep3(loadingView)
            ),
            delayInMillis = loadingView.stepDelayMillis
        )
    }
}
