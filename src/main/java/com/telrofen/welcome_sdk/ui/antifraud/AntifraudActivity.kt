/*
 * Runs the antifraud step as a screen with no user input. onCreate inflates the layout, builds an
 * AntifraudPresenter over the inherited repo and starts the check at once. The presenter later
 * calls closeScreen to finish. The screen reports itself as not closeable.
 */
package com.telrofen.welcome_sdk.ui.antifraud

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.databinding.AntifraudBinding
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.ui.BaseActivity

class AntifraudActivity : BaseActivity(), AntifraudContract.View {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AntifraudActivity::class.java))
        }
    }

    private lateinit var presenter: AntifraudPresenter
    private lateinit var binding: AntifraudBinding

    override val screenName = ScreenName.ANTIFRAUD

    override val module = Modules.ANTIFRAUD

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AntifraudBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The presenter must exist before processAntifraud runs, and onDestroy relies on it having
        // been set here.
        presenter = AntifraudPresenter(repo, this)
        presenter.processAntifraud()
    }

    override fun closeScreen() {
        finish()
    }

    public override fun isScreenCloseable(): Boolean {
        return false
    }

    override fun onDestroy() {
        // The presenter's pending work is dropped before the base teardown runs.
        presenter.onDestroy()
        super.onDestroy()
    }
}
