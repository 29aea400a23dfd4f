/*
 * Holds the back-end's yes-or-no answer to a request in isSuccess.
 */
package com.telrofen.welcome_sdk.data.remote.beans

class ResponseSuccess(val isSuccess: Boolean)
