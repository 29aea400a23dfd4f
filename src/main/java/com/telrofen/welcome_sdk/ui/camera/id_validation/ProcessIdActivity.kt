/*
 * Shows a bare progress bar while its presenter processes the first ID. The presenter comes from a
 * fresh component on each creation. When the ID summary screen returns, the activity asks the
 * presenter to publish the result. The presenter is told of destruction before the activity tears
 * down.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation

import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.ui.BaseActivity

/** Has the back-end read the session's scanned ID; a failed scan shows the ID summary before the result is published. */
class ProcessIdActivity : BaseActivity(), ProcessIdContract.View {

    lateinit var presenter: ProcessIdPresenter

    override val screenName = ScreenName.ID_PROCESSING

    override val module = Modules.ID_PROCESS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = IncodeWelcome.getInstance().getProcessIdComponent(ProcessIdPresenterModule(this)).processIdPresenter()
        setContentView(ProgressBar(this))
        // false marks this as the first ID, not the second.
        presenter.processId(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result from the summary screen, including a cancel, leads to publishing.
        if (requestCode == ReferredToExecutiveActivity.REQUEST_CODE) presenter.publishResult()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}
