/*
 * Sends the user's answer through the repository on the io scheduler. On the main thread it turns
 * the reply into a MachineLearningConsentResult and publishes it on IncodeWelcome's mlConsentBus.
 * onDestroy clears a send still pending.
 */
package com.telrofen.welcome_sdk.ui.ml_consent

import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.results.MachineLearningConsentResult
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.ui.BaseModulePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Records whether the user lets their data be used to train machine learning; a refusal is told as USER_CANCELLED. */
class MachineLearningConsentPresenter(
    private val repository: IncodeWelcomeRepository,
    view: MachineLearningConsentContract.View
) : BaseModulePresenter(view), MachineLearningConsentContract.Presenter {

    private val disposables = CompositeDisposable()

    override fun submitMachineLearningConsent(status: Boolean) {
        disposables.add(
            repository.addMachineLearningConsent(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The reply's success is checked first, so an unsuccessful reply gives ERROR
                    // whatever the answer. Otherwise true gives SUCCESS with no throwable and a
                    // true flag, and false gives USER_CANCELLED. For example, a successful reply
                    // to a refusal publishes USER_CANCELLED.
                    deliverResult(when {
                        !it.isSuccess -> MachineLearningConsentResult(ResultCode.ERROR)
                        status -> MachineLearningConsentResult(ResultCode.SUCCESS, null, true)
                        else -> MachineLearningConsentResult(ResultCode.USER_CANCELLED)
                    })
                }, {
                    // Every failure, network or not, is published at once as ERROR with its
                    // throwable; no retry message is shown.
                    deliverResult(MachineLearningConsentResult(ResultCode.ERROR, it))
                })
        )
    }

    private fun deliverResult(result: MachineLearningConsentResult) {
        publishResult(IncodeWelcome.getInstance().mlConsentBus, result)
    }

    override fun onDestroy() {
        disposables.clear()
    }
}
