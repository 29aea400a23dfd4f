/*
 * Drives the signature screen through LiveData states. fetchUnsignedDocuments loads the session's
 * document list, and signDocuments sends that list back. Each first posts an in-progress state,
 * then runs through startNetworkCall. startNetworkCall wraps the repository's RxJava Single in a
 * Flow of Result, launches it in viewModelScope and hands each Result to a callback that picks the
 * next state. onNoInternetConnection keeps the in-progress state inside NoInternetConnection, so
 * retry can repeat that call. Call signDocuments after a successful fetch, since it signs whatever
 * unsignedDocuments holds.
 */
package com.telrofen.welcome_sdk.ui.aes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

/** The advanced electronic signature: fetches the session's unsigned documents, then signs them. */
internal class AESViewModel(private val repository: IncodeWelcomeRepository) : ViewModel() {

    private val state = MutableLiveData<AESScreenState>()
    val screenState: LiveData<AESScreenState> get() = state

    /**
     * Empty until a fetch succeeds, and a failed fetch leaves the previous list in place.
     */
    var unsignedDocuments: List<String> = emptyList()
        private set

    fun fetchUnsignedDocuments() {
        state.value = AESScreenState.FetchingUnsignedDocuments
        startNetworkCall({ call(repository.getUnsignedDocuments()) }) { result: Result<List<String>> ->
            result.onSuccess { unsignedDocuments = it }
            state.value = if (result.isSuccess) AESScreenState.UnsignedDocumentsFetched else AESScreenState.FetchingUnsignedDocumentsFailed
        }
    }

    fun signDocuments() {
        state.value = AESScreenState.SigningDocument
        // A failed call and a false reply both end in SigningFailed.
        startNetworkCall({ call(repository.signDocuments(unsignedDocuments)) }) { result: Result<Boolean> ->
            state.value = if (result.getOrDefault(false)) AESScreenState.SigningSuccess else AESScreenState.SigningFailed
        }
    }

    /** Makes again the call that found no connection. */
    fun retry() {
        // Call only while the state is NoInternetConnection, or this cast throws; any other kept
        // state matches no branch and nothing happens.
        when ((state.value as AESScreenState.NoInternetConnection).lastAPICall) {
            AESScreenState.FetchingUnsignedDocuments -> fetchUnsignedDocuments()
            AESScreenState.SigningDocument -> signDocuments()
        }
    }

    fun onNoInternetConnection() {
        // The current state must be a LastAPICallState (the in-progress state set before the
        // call), or this cast throws.
        state.value = AESScreenState.NoInternetConnection(state.value as LastAPICallState)
    }

    /**
     * Subscribes on the IO scheduler and awaits the single value. Any error becomes a failure item
     * instead of ending the flow, so the collector sees every outcome as a Result.
     */
    private fun <T> call(single: Single<T>): Flow<Result<T>> =
        flow { emit(Result.success(single.subscribeOn(Schedulers.io()).await())) }.catch { emit(Result.failure(it)) }

    /** Runs [block]'s call and hands each result to [collectBlock] on the main thread. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> startNetworkCall(block: suspend () -> Flow<Result<T>>, collectBlock: (Result<T>) -> Unit) {
        val body = StartNetworkCallContinuation(
            block as Function1<Continuation<Any?>, Any?>,
            collectBlock as Function1<Any?, Any?>,
            this,
            null
        )
        viewModelScope.launch(block = body as suspend CoroutineScope.() -> Unit)
    }
}
