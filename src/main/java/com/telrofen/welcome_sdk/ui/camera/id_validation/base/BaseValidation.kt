/*
 * Declares the ID validation screens' view contract and a presenter that only holds what it is
 * built with: the repository, the download progress bus, the ID capture kit stream and the view.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation.base

import com.telrofen.recogkitandroid.IdCaptureKitAndroid
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.data.remote.DownloadProgress
import com.telrofen.welcome_sdk.ui.BaseView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

interface BaseValidationContract {
    interface View : BaseView
}

class BaseValidationPresenter(
    val repository: IncodeWelcomeRepository,
    val downloadProgressBus: PublishSubject<DownloadProgress>,
    val idCaptureKit: Observable<IdCaptureKitAndroid>,
    val view: BaseValidationContract.View
)
