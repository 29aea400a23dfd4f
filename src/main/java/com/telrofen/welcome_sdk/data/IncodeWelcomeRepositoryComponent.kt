package com.telrofen.welcome_sdk.data

import com.telrofen.recogkitandroid.IdCaptureKitAndroid
import com.telrofen.welcome_sdk.commons.RecogManager
import com.telrofen.welcome_sdk.commons.face_detection.impl.IncodeSelfieFaceDetector
import com.telrofen.welcome_sdk.data.remote.DownloadProgress
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** What the screens' components take from the SDK: the repository, and the recognition SDK with its face detector. */
interface IncodeWelcomeRepositoryComponent {
    val incodeRepository: IncodeWelcomeRepository
    val idCaptureKit: Observable<IdCaptureKitAndroid>
    val selfieFaceDetector: IncodeSelfieFaceDetector
    val recogManager: RecogManager
    val downloadProgressBus: PublishSubject<DownloadProgress>
}
