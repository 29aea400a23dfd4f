package com.telrofen.welcome_sdk.results

/** The advanced electronic signature of the session's documents: SUCCESS once all are signed. */
class AESResult(resultCode: ResultCode) : BaseResult(resultCode)
