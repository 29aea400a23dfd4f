package com.telrofen.welcome_sdk.results

/** Whether the government registry confirmed the identity read from the session's ID. */
class GovernmentValidationResult @JvmOverloads constructor(resultCode: ResultCode, val isValid: Boolean = false) : BaseResult(resultCode)
