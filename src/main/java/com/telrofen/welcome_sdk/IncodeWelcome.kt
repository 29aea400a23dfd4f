package com.telrofen.welcome_sdk

import android.content.Context
import com.telrofen.recogkitandroid.IdCaptureKitAndroid
import com.telrofen.welcome_sdk.commons.RecogManager
import com.telrofen.welcome_sdk.commons.face_detection.impl.IncodeSelfieFaceDetector
import com.telrofen.welcome_sdk.data.FlowType
import com.telrofen.welcome_sdk.data.remote.DownloadProgress
import com.telrofen.welcome_sdk.results.IdProcessResult
import io.reactivex.Observable
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.results.AcceptVideoSelfieResult
import com.telrofen.welcome_sdk.results.AESResult
import com.telrofen.welcome_sdk.results.AntifraudResult
import com.telrofen.welcome_sdk.results.TaxIdValidationResult
import com.telrofen.welcome_sdk.results.GeolocationResult
import com.telrofen.welcome_sdk.results.GovernmentValidationResult
import com.telrofen.welcome_sdk.results.IdTypeResult
import com.telrofen.welcome_sdk.results.MachineLearningConsentResult
import com.telrofen.welcome_sdk.results.SignatureFormResult
import com.telrofen.welcome_sdk.results.UserConsentResult
import com.telrofen.welcome_sdk.ui.camera.id_validation.ProcessIdComponent
import com.telrofen.welcome_sdk.ui.camera.id_validation.ProcessIdPresenterModule
import com.telrofen.welcome_sdk.ui.geolocation.GeolocationComponent
import com.telrofen.welcome_sdk.ui.geolocation.GeolocationPresenterModule
import com.telrofen.welcome_sdk.ui.government_validation.GovernmentValidationComponent
import com.telrofen.welcome_sdk.ui.government_validation.GovernmentValidationPresenterModule
import com.telrofen.welcome_sdk.ui.ml_consent.MachineLearningConsentComponent
import com.telrofen.welcome_sdk.ui.ml_consent.MachineLearningConsentPresenterModule
import com.telrofen.welcome_sdk.ui.signature_form.base.BaseSignatureFormComponent
import com.telrofen.welcome_sdk.ui.signature_form.base.BaseSignatureFormPresenterModule
import com.telrofen.welcome_sdk.ui.tutorial.IDTypeChooserComponent
import com.telrofen.welcome_sdk.ui.tutorial.IDTypeChooserPresenterModule
import com.telrofen.welcome_sdk.ui.tutorial.TutorialComponent
import com.telrofen.welcome_sdk.ui.tutorial.TutorialPresenterModule
import io.reactivex.subjects.PublishSubject
import java.util.ArrayDeque
import java.util.Optional
import java.util.UUID

/**
 * Entry object of identity verification: [init] it once with the back-end's address, subscribe to the result
 * stream of a module, then start the module's screen (for example `AntifraudActivity.start(context)`).
 */
class IncodeWelcome private constructor(context: Context, apiUrl: String) {

    private val repositoryComponent = object : IncodeWelcomeRepositoryComponent {
        override val incodeRepository = IncodeWelcomeRepository(context.applicationContext, apiUrl, UUID.randomUUID().toString())
        override val recogManager = RecogManager()
        override val selfieFaceDetector = IncodeSelfieFaceDetector(recogManager)
        override val downloadProgressBus: PublishSubject<DownloadProgress> = PublishSubject.create()
        override val idCaptureKit: Observable<IdCaptureKitAndroid> = Observable.fromCallable { IdCaptureKitAndroid() }.cache()
    }

    val internalConfig = InternalConfig()

    /** WORKFLOW: each published result waits for the next node of [workflow], which goes to [nextWorkflowModuleBus]. */
    var flowType: FlowType = FlowType.ONBOARDING
    val workflow = ArrayDeque<Modules>()
    val nextWorkflowModuleBus: PublishSubject<Optional<Modules>> = PublishSubject.create()

    val antifraudBus: PublishSubject<AntifraudResult> = PublishSubject.create()
    val userConsentBus: PublishSubject<UserConsentResult> = PublishSubject.create()
    val acceptVideoSelfieBus: PublishSubject<AcceptVideoSelfieResult> = PublishSubject.create()
    val selfieTipsBus: PublishSubject<Boolean> = PublishSubject.create()
    val taxIdValidationBus: PublishSubject<TaxIdValidationResult> = PublishSubject.create()
    val idProcessBus: PublishSubject<IdProcessResult> = PublishSubject.create()

    /** Test mode: screens answer with made-up results instead of calling the back-end. */
    var isTestMode = false

    /** Capture only: the screens capture and keep everything on the device; submit only: they send what was captured. */
    var isCaptureOnlyMode = false
    var isSubmitOnlyMode = false
    val idTypeBus: PublishSubject<IdTypeResult> = PublishSubject.create()
    /** true once the tips before the front of an ID (or a passport's photo page) were gone through; false when left. */
    val idFrontTipsBus: PublishSubject<Boolean> = PublishSubject.create()
    val idBackTipsBus: PublishSubject<Boolean> = PublishSubject.create()
    val geolocationBus: PublishSubject<GeolocationResult> = PublishSubject.create()
    val governmentValidationBus: PublishSubject<GovernmentValidationResult> = PublishSubject.create()
    val mlConsentBus: PublishSubject<MachineLearningConsentResult> = PublishSubject.create()
    val signatureFormBus: PublishSubject<SignatureFormResult> = PublishSubject.create()
    val aesBus: PublishSubject<AESResult> = PublishSubject.create()

    fun getIncodeWelcomeRepositoryComponent(): IncodeWelcomeRepositoryComponent = repositoryComponent

    // The screens' components, each given the module that holds the screen's view.
    fun getIDTypeChooserComponent(module: IDTypeChooserPresenterModule) = IDTypeChooserComponent(repositoryComponent, module)
    fun getTutorialComponent(module: TutorialPresenterModule) = TutorialComponent(repositoryComponent, module)
    fun getGeolocationComponent(module: GeolocationPresenterModule) = GeolocationComponent(repositoryComponent, module)
    fun getGovernmentValidationComponent(module: GovernmentValidationPresenterModule) =
        GovernmentValidationComponent(repositoryComponent, module)
    fun getMachineLearningConsentComponent(module: MachineLearningConsentPresenterModule) =
        MachineLearningConsentComponent(repositoryComponent, module)
    fun getBaseSignatureFormComponent(module: BaseSignatureFormPresenterModule) = BaseSignatureFormComponent(repositoryComponent, module)
    fun getProcessIdComponent(module: ProcessIdPresenterModule) = ProcessIdComponent(repositoryComponent, module)

    /** Hands the next module of the workflow (empty once the workflow is done) to [onNextNode]. */
    fun processWorkflowNode(onNextNode: (Optional<Modules>) -> Unit) {
        onNextNode(Optional.ofNullable(workflow.pollFirst()))
    }

    class InternalConfig {
        /** The selfie tutorial shows its Continue button only once its animation has ended. */
        var isWaitForSelfieTutorials = false
    }

    /** What was read from an ID. */
    class OCRData(val fullName: String, val birthDate: String, val documentNumber: String) {
        companion object {
            /** Made-up data for test mode. */
            @JvmStatic
            fun createDummy() = OCRData("Test Person", "1990-01-01", "TEST0000")
        }
    }

    interface AddDataListener {
        fun onSuccess()
        fun onError(error: Throwable?)
    }

    companion object {
        private var instance: IncodeWelcome? = null

        /** Starts a verification session against the back-end at [apiUrl] (e.g. "https://host/"). */
        @JvmStatic
        fun init(context: Context, apiUrl: String): IncodeWelcome =
            IncodeWelcome(context, apiUrl).also { instance = it }

        @JvmStatic
        fun getInstance(): IncodeWelcome =
            instance ?: throw IllegalStateException("IncodeWelcome.init has not been called")
    }
}
