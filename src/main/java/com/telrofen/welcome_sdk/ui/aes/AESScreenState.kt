/*
 * Screen states for fetching unsigned documents and signing one, with success or failure outcomes,
 * plus an offline state holding the interrupted call.
 */
package com.telrofen.welcome_sdk.ui.aes

internal sealed class AESScreenState {

    object FetchingUnsignedDocuments : AESScreenState(), LastAPICallState

    object FetchingUnsignedDocumentsFailed : AESScreenState()

    object UnsignedDocumentsFetched : AESScreenState()

    object SigningDocument : AESScreenState(), LastAPICallState

    object SigningSuccess : AESScreenState()

    object SigningFailed : AESScreenState()

    /**
     * Among these states, only the two in-progress ones implement LastAPICallState.
     */
    class NoInternetConnection(val lastAPICall: LastAPICallState) : AESScreenState()
}
