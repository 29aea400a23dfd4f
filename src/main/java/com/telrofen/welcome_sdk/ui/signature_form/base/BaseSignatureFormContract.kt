/*
 * The signature form's view and presenter: uploadSignature takes the drawn bitmap, and onDestroy
 * cancels a pending upload.
 */
package com.telrofen.welcome_sdk.ui.signature_form.base

import android.graphics.Bitmap
import com.telrofen.welcome_sdk.ui.BaseView

interface BaseSignatureFormContract {
    interface View : BaseView

    interface Presenter {
        fun uploadSignature(signature: Bitmap)
        fun onDestroy()
    }
}
