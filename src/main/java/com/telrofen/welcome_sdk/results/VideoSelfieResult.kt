package com.telrofen.welcome_sdk.results

/** How the video selfie ended; [error] tells why it failed. */
class VideoSelfieResult @JvmOverloads constructor(resultCode: ResultCode, val error: Throwable? = null) : BaseResult(resultCode)
