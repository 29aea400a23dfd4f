/*
 * start passes the two image paths as intent extras. onCreate turns them back into files and asks
 * the inherited repo for the match results on the io scheduler. On the main thread a results
 * fragment then replaces the whole content area. Any failure is logged and shows a retry message
 * that repeats the request, and onDestroy clears a request still pending.
 */
package com.telrofen.welcome_sdk.ui.results

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.data.remote.beans.FacialRecognitionResults
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.ui.BaseActivity
import com.telrofen.welcome_sdk.ui.results.fragments.FacialRecognitionResultsFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.File

/** Asks the back-end to match the selfie against the document photo and shows the results. */
class FacialRecognitionResultsActivity : BaseActivity() {

    companion object {
        private const val EXTRA_FACE = "faceImage"
        private const val EXTRA_DOCUMENT = "documentImage"

        @JvmStatic
        fun start(context: Context, faceImage: File, documentImage: File) {
            context.startActivity(
                Intent(context, FacialRecognitionResultsActivity::class.java)
                    .putExtra(EXTRA_FACE, faceImage.path).putExtra(EXTRA_DOCUMENT, documentImage.path)
            )
        }
    }

    override val screenName = ScreenName.FACIAL_RECOGNITION_RESULTS

    override val module = Modules.FACE_MATCH

    private val disposables = CompositeDisposable()
    private lateinit var faceImage: File
    private lateinit var documentImage: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // orEmpty turns a missing extra into an empty path, so the File constructor never gets
        // null.
        faceImage = File(intent.getStringExtra(EXTRA_FACE).orEmpty())
        documentImage = File(intent.getStringExtra(EXTRA_DOCUMENT).orEmpty())
        loadResults()
    }

    private fun loadResults() {
        disposables.add(
            repo.getFacialRecognitionResults(faceImage, documentImage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::showResults) {
                    // Every error, not only network ones, is logged and then offered as a network
                    // retry.
                    Timber.w(it, "facial recognition results not loaded")
                    showNoNetworkMessage { loadResults() }
                }
        )
    }

    private fun showResults(results: FacialRecognitionResults) {
        // No layout is set, so the fragment goes into android.R.id.content, the activity's root
        // content area.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, FacialRecognitionResultsFragment.newInstance(faceImage, documentImage, results))
            .commit()
    }

    override fun onDestroy() {
        // Pending work is cleared before super.onDestroy, so no result arrives for a destroyed
        // screen.
        disposables.clear()
        super.onDestroy()
    }
}
