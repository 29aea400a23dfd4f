package com.telrofen.welcome_sdk.ui.aes

import kotlinx.coroutines.flow.FlowCollector
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * Collects what a call of [AESViewModel.startNetworkCall] emits (a [Result]): a back-end that can't be reached
 * puts the screen in [AESScreenState.NoInternetConnection]; any other result goes to [collectBlock].
 */
internal class NetworkCallResultCollector(
    private val collectBlock: Function1<Any?, Any?>,
    private val model: AESViewModel
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val error = (value as Result<*>).exceptionOrNull()
        if (error is UnknownHostException || error is ConnectException) {
            model.onNoInternetConnection()
        } else {
            collectBlock.invoke(value)
        }
    }
}
