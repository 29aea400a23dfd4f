package ui.loading

import android.app.Activity
import android.view.View
import ch.datatrans.payment.bottomsheet.LoadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoadingViewTest {

    @Test
    fun cyclesFourStepsWhileShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val loading = LoadingView(activity)
        activity.setContentView(loading)
        ShadowLooper.idleMainLooper()
        val seen = mutableListOf(loading.activeStep)
        repeat(4) {
            ShadowLooper.idleMainLooper(loading.stepDelayMillis + 20, java.util.concurrent.TimeUnit.MILLISECONDS)
            seen += loading.activeStep
        }
        assertEquals(listOf(1, 2, 3, 4, 1), seen)

        loading.visibility = View.GONE
        ShadowLooper.idleMainLooper(loading.stepDelayMillis * 3, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertFalse(loading.isStepVisible)
        val stoppedAt = loading.activeStep
        ShadowLooper.idleMainLooper(loading.stepDelayMillis * 3, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(stoppedAt, loading.activeStep)
    }
}
