package com.telrofen.welcome_sdk.ui.aes

/** A state that stands for a back-end call, so the call can be made again after a loss of connection. */
internal interface LastAPICallState
