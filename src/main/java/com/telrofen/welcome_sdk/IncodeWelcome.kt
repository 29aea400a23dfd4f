package com.telrofen.welcome_sdk

import android.content.Context
import com.telrofen.welcome_sdk.data.FlowType
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.results.AcceptVideoSelfieResult
import com.telrofen.welcome_sdk.results.AntifraudResult
import com.telrofen.welcome_sdk.results.TaxIdValidationResult
import com.telrofen.welcome_sdk.results.UserConsentResult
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

    fun getIncodeWelcomeRepositoryComponent(): IncodeWelcomeRepositoryComponent = repositoryComponent

    /** Hands the next module of the workflow (empty once the workflow is done) to [onNextNode]. */
    fun processWorkflowNode(onNextNode: (Optional<Modules>) -> Unit) {
        onNextNode(Optional.ofNullable(workflow.pollFirst()))
    }

    class InternalConfig {
        /** The selfie tutorial shows its Continue button only once its animation has ended. */
        var isWaitForSelfieTutorials = false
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
