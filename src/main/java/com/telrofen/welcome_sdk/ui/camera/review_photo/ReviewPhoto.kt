/*
 * Declares the photo review view contract and a presenter holding the repository and view.
 */
package com.telrofen.welcome_sdk.ui.camera.review_photo

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.ui.BaseView

interface ReviewPhotoContract {
    interface View : BaseView
}

class ReviewPhotoPresenter(val repository: IncodeWelcomeRepository, val view: ReviewPhotoContract.View)
