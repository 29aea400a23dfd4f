/*
 * One fragment class per tutorial tip. Each subclass fixes a string resource, and the shared base
 * inflates the page layout given to Fragment's constructor, then writes that string into tvTip.
 * Four front pages and four passport pages are defined, each with a static newInstance for Java
 * callers.
 */
package com.telrofen.welcome_sdk.ui.tutorial.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.telrofen.welcome_sdk.R

/** One page of a document tutorial: one tip. */
open class TutorialPageFragment(@StringRes private val tip: Int) : Fragment(R.layout.onboard_sdk_fragment_tutorial_page) {

    /**
     * The text is set here because the view exists only once the layout has been inflated; it is
     * set again each time the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvTip).setText(tip)
    }
}

/**
 * Each subclass has a no-argument constructor that fixes its tip, which lets the fragment manager
 * recreate the page from its class alone after a configuration change or process death.
 */
class TutorialFront1Fragment : TutorialPageFragment(R.string.onboard_sdk_tutorial_front_1) {
    companion object {
        @JvmStatic
        fun newInstance() = TutorialFront1Fragment()
    }
}

class TutorialFront2Fragment : TutorialPageFragment(R.string.onboard_sdk_tutorial_front_2) {
    companion object {
        @JvmStatic
        fun newInstance() = TutorialFront2Fragment()
    }
}

class TutorialFront3Fragment : TutorialPageFragment(R.string.onboard_sdk_tutorial_front_3) {
    companion object {
        @JvmStatic
        fun newInstance() = TutorialFront3Fragment()
    }
}

class TutorialFront4Fragment : TutorialPageFragment(R.string.onboard_sdk_tutorial_front_4) {
    companion object {
        @JvmStatic
        fun newInstance() = TutorialFront4Fragment()
    }
}

class TutorialPassport1Fragment : TutorialPageFragment(R.string.onboard_sdk_tutorial_passport_1) {
    companion object {
        @JvmStatic
        fun newInstance() = TutorialPassport1Fragment()
    }
}

class TutorialPassport2Fragment : TutorialPageFragment(R.string.onboard_sdk_tutorial_passport_2) {
    companion object {
        @JvmStatic
        fun newInstance() = TutorialPassport2Fragment()
    }
}

class TutorialPassport3Fragment : TutorialPageFragment(R.string.onboard_sdk_tutorial_passport_3) {
    companion object {
        @JvmStatic
        fun newInstance() = TutorialPassport3Fragment()
    }
}

class TutorialPassport4Fragment : TutorialPageFragment(R.string.onboard_sdk_tutorial_passport_4) {
    companion object {
        @JvmStatic
        fun newInstance() = TutorialPassport4Fragment()
    }
}
