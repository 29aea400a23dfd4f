/*
 * Lets the user pick ID or passport and hands the choice to the presenter, which publishes it;
 * back publishes a cancel instead. IDTypeChooserComponent builds the presenter, and it is injected
 * before the buttons are wired.
 */
package com.telrofen.welcome_sdk.ui.tutorial

import android.os.Bundle
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.binding.ActivityIdtypeChooserBinding
import com.telrofen.welcome_sdk.commons.extensions.preventDoubleClick
import com.telrofen.welcome_sdk.modules.IdScan
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.ui.BaseActivity

/** Asks which kind of ID will be scanned; the choice goes to `idTypeBus`. */
class IDTypeChooserActivity : BaseActivity(), IDTypeChooserContract.View {

    lateinit var mPresenter: IDTypeChooserPresenter

    override val screenName = ScreenName.ID_TYPE_CHOOSER

    override val module = Modules.ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the handlers below, which all call mPresenter.
        IncodeWelcome.getInstance().getIDTypeChooserComponent(IDTypeChooserPresenterModule(this)).inject(this)

        val binding = ActivityIdtypeChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnID.setOnClickListener {
            // Called on the tapped view before the choice is published, the same way for both
            // buttons.
            it.preventDoubleClick()
            mPresenter.chooseIdType(IdScan.IdType.ID)
        }
        binding.btnPassport.setOnClickListener {
            it.preventDoubleClick()
            mPresenter.chooseIdType(IdScan.IdType.PASSPORT)
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so the back key does not close the activity here; it
        // only has the presenter publish USER_CANCELLED.
        mPresenter.cancel()
    }
}
