package com.telrofen.welcome_sdk.commons.utils

object StringUtils {
    /** Null, empty or only blanks. */
    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrBlank()
}
