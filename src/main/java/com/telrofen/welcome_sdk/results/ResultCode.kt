/*
 * How a step ended, carried by every BaseResult and read by isScanStatusOk.
 */
package com.telrofen.welcome_sdk.results

enum class ResultCode {
    SUCCESS,
    ERROR,
    USER_CANCELLED,
    EMULATOR_DETECTED
}
