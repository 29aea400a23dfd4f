package com.telrofen.welcome_sdk.results

open class IdScanResult(resultCode: ResultCode, val scanStatus: Number? = null) : BaseResult(resultCode)
