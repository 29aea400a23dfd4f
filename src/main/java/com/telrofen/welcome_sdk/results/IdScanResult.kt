package com.telrofen.welcome_sdk.results

import com.telrofen.welcome_sdk.modules.IdScan

/** A scanned side of an ID; the front's result also tells the ID's type and whether its back may be skipped. */
open class IdScanResult(
    resultCode: ResultCode,
    val scanStatus: Number? = null,
    val chosenIdType: IdScan.IdType? = null,
    val skipBackIdCapture: Boolean? = null
) : BaseResult(resultCode)
