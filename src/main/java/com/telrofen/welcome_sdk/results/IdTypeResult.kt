package com.telrofen.welcome_sdk.results

import com.telrofen.welcome_sdk.modules.IdScan

/** The kind of ID the user chose to scan. */
class IdTypeResult @JvmOverloads constructor(resultCode: ResultCode, val idType: IdScan.IdType? = null) : BaseResult(resultCode)
