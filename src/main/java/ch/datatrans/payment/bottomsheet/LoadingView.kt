package ch.datatrans.payment.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import ch.datatrans.payment.R
import ui.loading.LoadingStep1

/**
 * The loading indicator: four steps, of which one at a time is highlighted. While the view is shown,
 * LoadingStep1-4 move the highlight on every [stepDelayMillis]; the cycle stops when it is hidden.
 */
class LoadingView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val stepDelayMillis = 400L

    private val steps = List(4) { View(context) }

    /** The step highlighted now (1-4), 0 before the first. */
    var activeStep = 0
        private set

    /** Whether the steps show; also whether the cycle is running. */
    var isStepVisible = false
        set(value) {
            field = value
            steps.forEach { it.visibility = if (value) VISIBLE else INVISIBLE }
        }

    init {
        gravity = android.view.Gravity.CENTER
        val size = (12 * resources.displayMetrics.density).toInt()
        steps.forEach { step ->
            addView(step, LayoutParams(size, size).apply { setMargins(size / 2, size / 2, size / 2, size / 2) })
        }
        isStepVisible = false
        activateStep(0)
    }

    fun activateStep(step: Int) {
        activeStep = step
        steps.forEachIndexed { index, view ->
            val color = if (index == step - 1) R.color.payment_wallets_step_active else R.color.payment_wallets_step_inactive
            view.setBackgroundColor(ContextCompat.getColor(context, color))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startSteps()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        startSteps()
    }

    private fun startSteps() {
        if (isAttachedToWindow && isShown && !isStepVisible) LoadingStep1(this)()
    }
}
