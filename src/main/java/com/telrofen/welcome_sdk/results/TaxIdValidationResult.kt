/*
 * Tax ID validation outcome; taxId stays null unless a value is supplied.
 */
package com.telrofen.welcome_sdk.results

class TaxIdValidationResult @JvmOverloads constructor(resultCode: ResultCode, val taxId: String? = null) : BaseResult(resultCode)
