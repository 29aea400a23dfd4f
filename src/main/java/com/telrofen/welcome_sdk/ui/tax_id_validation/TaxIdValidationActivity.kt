/*
 * The activity is the entry fragment's listener, so the typed id comes back through
 * onEnterTaxIdContinueClicked. On both exit paths the result is published on the bus first and the
 * activity closes after it, so subscribers get the outcome as the screen goes away.
 */
package com.telrofen.welcome_sdk.ui.tax_id_validation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.results.TaxIdValidationResult
import com.telrofen.welcome_sdk.ui.BaseActivity

/** Hosts the tax-id entry and hands the entered id on `taxIdValidationBus`; back gives USER_CANCELLED. */
class TaxIdValidationActivity : BaseActivity(), EnterTaxIdFragment.Listener {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // start sends a plain intent with no extras; the id comes from the entry fragment, not
            // from the caller.
            context.startActivity(Intent(context, TaxIdValidationActivity::class.java))
        }
    }

    override val screenName = ScreenName.TAX_ID_VALIDATION

    override val module = Modules.TAX_ID_VALIDATION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores EnterTaxIdFragment itself; replacing it
        // here again would swap in a fresh fragment and lose what had been typed.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, EnterTaxIdFragment.newInstance()).commit()
        }
    }

    override fun onEnterTaxIdContinueClicked(taxId: String) {
        IncodeWelcome.getInstance().taxIdValidationBus.onNext(TaxIdValidationResult(ResultCode.SUCCESS, taxId))
        finish()
    }

    override fun onBackPressed() {
        // The cancel result carries no id; super then handles back as usual and closes the
        // activity.
        IncodeWelcome.getInstance().taxIdValidationBus.onNext(TaxIdValidationResult(ResultCode.USER_CANCELLED))
        super.onBackPressed()
    }
}
