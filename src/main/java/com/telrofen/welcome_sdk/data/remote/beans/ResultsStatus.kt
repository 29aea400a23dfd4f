/*
 * A two-valued outcome of a remote result: OK or FAIL, nothing between.
 */
package com.telrofen.welcome_sdk.data.remote.beans

enum class ResultsStatus {
    OK,
    FAIL
}
