/*
 * Maps the chooser's two outcomes onto idTypeBus through BaseModulePresenter.publishResult. A
 * chosen type becomes a SUCCESS result that carries the type, and a cancel becomes a
 * USER_CANCELLED result that carries none. The view passed in is used only by the base presenter.
 */
package com.telrofen.welcome_sdk.ui.tutorial

import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.modules.IdScan
import com.telrofen.welcome_sdk.results.IdTypeResult
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.ui.BaseModulePresenter

class IDTypeChooserPresenter(
    mIncodeWelcomeRepository: IncodeWelcomeRepository,
    view: IDTypeChooserContract.View
) : BaseModulePresenter(view), IDTypeChooserContract.Presenter {

    override fun chooseIdType(idType: IdScan.IdType) {
        publishResult(IncodeWelcome.getInstance().idTypeBus, IdTypeResult(ResultCode.SUCCESS, idType))
    }

    override fun cancel() {
        publishResult(IncodeWelcome.getInstance().idTypeBus, IdTypeResult(ResultCode.USER_CANCELLED))
    }
}
