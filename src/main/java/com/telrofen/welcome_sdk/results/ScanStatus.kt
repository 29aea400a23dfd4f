package com.telrofen.welcome_sdk.results

/** A side of the ID was scanned well: the scan succeeded and the back-end raised no status about it. */
fun isScanStatusOk(result: IdScanResult): Boolean =
    result.resultCode == ResultCode.SUCCESS && (result.scanStatus == null || result.scanStatus.toInt() == 0)
