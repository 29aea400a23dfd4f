/*
 * Result of the accept-video-selfie step: only a result code, nothing more.
 */
package com.telrofen.welcome_sdk.results

class AcceptVideoSelfieResult(resultCode: ResultCode) : BaseResult(resultCode)
