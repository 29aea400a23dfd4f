/*
 * start packs the title and content into intent extras; onCreate reads them back, shows them, and
 * builds the presenter with the base activity's repo. Both buttons pass the same title and content
 * to submitUserConsent and differ only in the true or false status. The presenter is torn down in
 * onDestroy.
 */
package com.telrofen.welcome_sdk.ui.user_consent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.databinding.UserConsentBinding
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.ui.BaseActivity

/** Shows a consent text; accepting or declining is recorded on the back-end and published on `userConsentBus`. */
class UserConsentActivity : BaseActivity(), UserConsentContract.View {

    companion object {
        /**
         * Keys for the extras that start writes and onCreate reads; both sides must use the same
         * keys.
         */
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_CONTENT = "content"

        @JvmStatic
        fun start(context: Context, title: String, content: String) {
            context.startActivity(
                Intent(context, UserConsentActivity::class.java).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_CONTENT, content)
            )
        }
    }

    override val screenName = ScreenName.USER_CONSENT

    override val module = Modules.USER_CONSENT

    private lateinit var presenter: UserConsentContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = UserConsentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string, which is then both shown and submitted.
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val content = intent.getStringExtra(EXTRA_CONTENT).orEmpty()
        binding.tvTitle.text = title
        binding.tvContent.text = content

        presenter = UserConsentPresenter(repo, this)
        binding.btnAccept.setOnClickListener { presenter.submitUserConsent(title, content, true) }
        binding.btnDecline.setOnClickListener { presenter.submitUserConsent(title, content, false) }
    }

    override fun onDestroy() {
        // The presenter's teardown runs before the activity's own.
        presenter.onDestroy()
        super.onDestroy()
    }
}
