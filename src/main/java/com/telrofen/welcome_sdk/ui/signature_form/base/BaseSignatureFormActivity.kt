/*
 * onCreate takes a presenter from the signature form component and wires the SignatureView to the
 * Sign and Clear buttons. Sign locks the form and hands the drawn bitmap to the presenter, which
 * publishes the outcome. Back publishes USER_CANCELLED straight onto the signature form bus, and
 * onDestroy has the presenter drop a pending upload.
 */
package com.telrofen.welcome_sdk.ui.signature_form.base

import android.os.Bundle
import android.view.View
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.commons.ui.SignatureView
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.results.SignatureFormResult
import com.telrofen.welcome_sdk.ui.BaseActivity

/** A form signed with a finger: Sign is enabled once something is drawn, and uploads the signature. */
open class BaseSignatureFormActivity : BaseActivity(), BaseSignatureFormContract.View {

    lateinit var presenter: BaseSignatureFormPresenter

    override val screenName = ScreenName.SIGNATURE_FORM

    override val module = Modules.SIGNATURE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Here the presenter is fetched from the component and assigned directly, with no member
        // injection.
        presenter = IncodeWelcome.getInstance()
            .getBaseSignatureFormComponent(BaseSignatureFormPresenterModule(this)).baseSignatureFormPresenter()
        setContentView(R.layout.onboard_sdk_activity_signature_form)

        val signatureView = findViewById<SignatureView>(R.id.signatureView)
        val sign = findViewById<View>(R.id.btnSign)
        sign.isEnabled = false
        signatureView.setOnSignatureUpdatedListener(object : SignatureView.OnSignatureUpdatedListener {
            override fun onSignatureTouched() {}

            override fun onSignatureUpdated(cleared: Boolean) {
                // Clearing the pad disables Sign again, so an empty pad can't be sent.
                sign.isEnabled = !cleared
            }
        })
        findViewById<View>(R.id.btnClear).setOnClickListener { signatureView.clear() }
        sign.setOnClickListener {
            // After a tap, Sign and drawing both stay off, so the same signature is sent only
            // once. Nothing here turns them back on if the upload fails.
            sign.isEnabled = false
            signatureView.setDrawingEnabled(false)
            presenter.uploadSignature(signatureView.signatureBitmap)
        }
    }

    override fun onBackPressed() {
        // The cancel is published before super.onBackPressed, which may finish the activity.
        IncodeWelcome.getInstance().signatureFormBus.onNext(SignatureFormResult(ResultCode.USER_CANCELLED))
        super.onBackPressed()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}
