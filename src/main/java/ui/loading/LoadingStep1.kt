/*
 * Starts a four-step loading animation: shows the step area, activates step 1, then posts a
 * DelayedLoadingRunnable carrying LoadingStep2 after stepDelayMillis on the animation timeline.
 */
package ui.loading

import androidx.core.view.postOnAnimationDelayed
import ch.datatrans.payment.bottomsheet.LoadingView

class LoadingStep1(private val loadingView: LoadingView) : () -> Unit {

    override fun invoke() {
        loadingView.isStepVisible = true
        loadingView.activateStep(1)
        loadingView.postOnAnimationDelayed(
            action = DelayedLoadingRunnable(
                loadingView = loadingView,
                nextLoadingFunction = LoadingStep2(loadingView)
            ),
            delayInMillis = loadingView.stepDelayMillis
        )
    }
}
