/*
 * Asks the back-end to process the government validation and publishes a
 * GovernmentValidationResult on IncodeWelcome's governmentValidationBus. The request runs on the
 * io scheduler and answers on the main thread. A success carries the back-end's reply, and other
 * failures give ERROR with no reply. A missing network shows a retry message instead, and
 * onDestroy clears the pending subscription.
 */
package com.telrofen.welcome_sdk.ui.government_validation

import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.commons.exceptions.NoConnectivityException
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.results.GovernmentValidationResult
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.ui.BaseModulePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

class GovernmentValidationPresenter(
    private val repository: IncodeWelcomeRepository,
    view: GovernmentValidationContract.View
) : BaseModulePresenter(view), GovernmentValidationContract.Presenter {

    private val disposables = CompositeDisposable()

    override fun validate() {
        disposables.add(
            repository.processGovernmentValidation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    publishResult(GovernmentValidationResult(ResultCode.SUCCESS, it))
                }, {
                    if (it is NoConnectivityException || it is UnknownHostException) {
                        // Retrying calls validate again, which adds a new subscription; nothing is
                        // published until that subscription ends.
                        mView.showNoNetworkMessage { validate() }
                    } else {
                        publishResult(GovernmentValidationResult(ResultCode.ERROR))
                    }
                })
        )
    }

    private fun publishResult(result: GovernmentValidationResult) {
        publishResult(IncodeWelcome.getInstance().governmentValidationBus, result)
    }

    override fun onDestroy() {
        disposables.clear()
    }
}
