/*
 * Last link of the loading chain: activates step 4 and posts LoadingStep1 as the next function.
 */
package ui.loading

import androidx.core.view.postOnAnimationDelayed
import ch.datatrans.payment.bottomsheet.LoadingView

class LoadingStep4(private val loadingView: LoadingView) : () -> Unit {

    override fun invoke() {
        loadingView.activateStep(4)

        // Pointing back to LoadingStep1 closes the cycle, so steps 1 to 4 repeat in order.
        loadingView.postOnAnimationDelayed(
            action = DelayedLoadingRunnable(
                loadingView = loadingView,
                nextLoadingFunction = LoadingStep1(loadingView)
            ),
            delayInMillis = loadingView.stepDelayMillis
        )
    }
}
