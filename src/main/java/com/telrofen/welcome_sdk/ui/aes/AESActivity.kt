/*
 * Drives the AES screen from AESViewModel's screenState. It shows progress texts, lists the
 * unsigned documents, enables signing once they are fetched, and ends by posting an AESResult on
 * the SDK's aesBus. Success, either failure and the back key each finish the screen with their own
 * result code.
 */
package com.telrofen.welcome_sdk.ui.aes

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.results.AESResult
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.ui.BaseActivity

/** Shows the session's unsigned documents and signs them with an advanced electronic signature. */
class AESActivity : BaseActivity() {

    override val screenName = ScreenName.AES

    override val module = Modules.AES

    private lateinit var viewModel: AESViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onboard_sdk_activity_aes)
        val status = findViewById<TextView>(R.id.tvTitle)
        val documents = findViewById<TextView>(R.id.tvDocuments)
        val sign = findViewById<View>(R.id.btnSign)

        // The factory passes repo into AESViewModel; ViewModelProvider keeps the same instance
        // across recreation of this activity.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T = AESViewModel(repo) as T
        }).get(AESViewModel::class.java)
        sign.setOnClickListener { viewModel.signDocuments() }
        // The sign button is enabled only in UnsignedDocumentsFetched, so it is disabled while
        // fetching, while signing and after any outcome.
        viewModel.screenState.observe(this) { state ->
            sign.isEnabled = state == AESScreenState.UnsignedDocumentsFetched
            when (state) {
                AESScreenState.FetchingUnsignedDocuments -> status.setText(R.string.onboard_sdk_aes_fetching)
                AESScreenState.UnsignedDocumentsFetched -> {
                    status.setText(R.string.onboard_sdk_aes_documents)
                    // Documents are shown one per line, using their string form.
                    documents.text = viewModel.unsignedDocuments.joinToString("\n")
                }
                AESScreenState.SigningDocument -> status.setText(R.string.onboard_sdk_aes_signing)
                AESScreenState.SigningSuccess -> finishWith(ResultCode.SUCCESS)
                // Both failures end the screen with ERROR; a missing network instead offers a
                // retry and keeps the screen open.
                AESScreenState.SigningFailed, AESScreenState.FetchingUnsignedDocumentsFailed -> finishWith(ResultCode.ERROR)
                is AESScreenState.NoInternetConnection -> showNoNetworkMessage { viewModel.retry() }
            }
        }
        // Fetching starts only on first creation; after recreation the retained view model already
        // holds its state.
        if (savedInstanceState == null) {
            viewModel.fetchUnsignedDocuments()
        }
    }

    private fun finishWith(resultCode: ResultCode) {
        IncodeWelcome.getInstance().aesBus.onNext(AESResult(resultCode))
        finish()
    }

    override fun onBackPressed() {
        // Does not call super, so back always cancels with USER_CANCELLED, whatever
        // isScreenCloseable returns.
        finishWith(ResultCode.USER_CANCELLED)
    }
}
