/*
 * Holds the antifraud call's result string, exposed through result().
 */
package com.telrofen.welcome_sdk.data.remote.beans

class AntifraudResponse(private val result: String?) {
    fun result(): String? = result
}
