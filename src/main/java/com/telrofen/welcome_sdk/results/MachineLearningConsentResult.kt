/*
 * Outcome of the machine learning consent step; isConsentGiven defaults to false and error to
 * null.
 */
package com.telrofen.welcome_sdk.results

class MachineLearningConsentResult @JvmOverloads constructor(
    resultCode: ResultCode,
    val error: Throwable? = null,
    val isConsentGiven: Boolean = false
) : BaseResult(resultCode)
