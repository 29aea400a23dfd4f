package com.telrofen.welcome_sdk.data.local

/** A video selfie question kept on the device, read aloud by the user. */
open class LocalQuestion(private val question: String) {
    fun text(): String = question
}
