package com.telrofen.welcome_sdk.data.remote.beans

/** A video selfie question as the back-end sends it. */
class RemoteQuestion(private val question: String) {
    fun text(): String = question
}
