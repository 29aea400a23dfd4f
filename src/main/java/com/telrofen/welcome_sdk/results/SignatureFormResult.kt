/*
 * Result of the signature form step, carrying only its result code.
 */
package com.telrofen.welcome_sdk.results

class SignatureFormResult(resultCode: ResultCode) : BaseResult(resultCode)
