/*
 * Shared screen for the document tutorials: a subclass supplies the title, its pages through
 * createAdapter and its presenter through inject, and this class wires the title, pager and
 * Continue button. Continue moves the pager one page per tap, and on the last page, or when there
 * are no pages, it asks the presenter to finish with true. The back key goes through handleExit
 * and finishes with false. The shown presenters publish that flag and close the screen.
 */
package com.telrofen.welcome_sdk.ui.tutorial

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.commons.utils.EventUtils
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.ui.BaseActivity

/** Tips before a side of a document is captured: Continue turns the pages, and on the last one ends the tutorial. */
abstract class BaseTutorialActivity : BaseActivity(), TutorialContract.View {

    /**
     * Set by the subclass's inject, which onCreate calls before any click can reach it.
     */
    lateinit var presenter: TutorialContract.Presenter

    override val module = Modules.ID

    @get:StringRes
    protected abstract val tutorialTitle: Int

    protected abstract fun inject(component: TutorialComponent)

    /** The tutorial's pages; a tutorial without pages shows its title alone. */
    protected open fun createAdapter(): PagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the views are wired, so presenter is set before the Continue
        // listener can call it.
        inject(IncodeWelcome.getInstance().getTutorialComponent(TutorialPresenterModule(this)))

        setContentView(R.layout.onboard_sdk_activity_tutorial)
        findViewById<TextView>(R.id.tvTitle).setText(tutorialTitle)
        val pager = findViewById<ViewPager>(R.id.tutorialPager)
        pager.adapter = createAdapter()
        EventUtils.sendTutorialShownEvent(repo, this)

        findViewById<View>(R.id.continueButton).setOnClickListener {
            // Advance while a page remains after the current one; a missing adapter counts as zero
            // pages. With 4 pages, taps on pages 0 to 2 advance and the tap on page 3 finishes;
            // with none, 0 < -1 fails and the first tap finishes.
            if (pager.currentItem < (pager.adapter?.count ?: 0) - 1) {
                pager.currentItem = pager.currentItem + 1
            } else {
                // Disabling the button stops a second tap from sending another continue event and
                // finishing twice.
                it.isEnabled = false
                EventUtils.sendContinueEvent(repo, this)
                presenter.finishTutorial(true)
            }
        }
    }

    override fun isDelayedOnboardingSupported(): Boolean {
        return true
    }

    override fun onBackPressed() {
        handleExit { _, _ ->
            presenter.finishTutorial(false)
        }
    }
}
