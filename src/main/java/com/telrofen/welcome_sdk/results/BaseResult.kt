/*
 * Common parent of the result classes, holding the code each step ended with.
 */
package com.telrofen.welcome_sdk.results

open class BaseResult(val resultCode: ResultCode)
