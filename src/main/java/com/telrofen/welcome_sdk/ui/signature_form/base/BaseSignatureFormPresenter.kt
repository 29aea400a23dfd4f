/*
 * uploadSignature compresses the bitmap to PNG bytes and sends them through the repository, with
 * both steps on the io scheduler. It then publishes a SignatureFormResult on the signature form
 * bus from the main thread. A network failure shows a retry message instead, and onDestroy clears
 * pending uploads.
 */
package com.telrofen.welcome_sdk.ui.signature_form.base

import android.graphics.Bitmap
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.commons.exceptions.NoConnectivityException
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.results.SignatureFormResult
import com.telrofen.welcome_sdk.ui.BaseModulePresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.net.UnknownHostException

/** Uploads the signature drawn on the form as a PNG. */
class BaseSignatureFormPresenter(
    private val repository: IncodeWelcomeRepository,
    view: BaseSignatureFormContract.View
) : BaseModulePresenter(view), BaseSignatureFormContract.Presenter {

    private val disposables = CompositeDisposable()

    override fun uploadSignature(signature: Bitmap) {
        disposables.add(
            Single.fromCallable {
                // PNG is lossless, so the quality value of 100 is ignored.
                ByteArrayOutputStream().also { signature.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
            }
                .flatMap { repository.addSignature(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    publishResult(SignatureFormResult(if (it.isSuccess) ResultCode.SUCCESS else ResultCode.ERROR))
                }, {
                    if (it is NoConnectivityException || it is UnknownHostException) {
                        // Retrying reruns the whole chain with the same bitmap, compressing it
                        // again.
                        mView.showNoNetworkMessage { uploadSignature(signature) }
                    } else {
                        publishResult(SignatureFormResult(ResultCode.ERROR))
                    }
                })
        )
    }

    private fun publishResult(result: SignatureFormResult) {
        publishResult(IncodeWelcome.getInstance().signatureFormBus, result)
    }

    override fun onDestroy() {
        disposables.clear()
    }
}
