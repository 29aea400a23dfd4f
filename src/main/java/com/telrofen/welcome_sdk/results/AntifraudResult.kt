package com.telrofen.welcome_sdk.results

/** [result] is the back-end's verdict ("ok", or the reason the session looks fraudulent). */
class AntifraudResult @JvmOverloads constructor(resultCode: ResultCode, val result: String? = null) : BaseResult(resultCode)
