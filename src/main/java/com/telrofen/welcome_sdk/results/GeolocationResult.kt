package com.telrofen.welcome_sdk.results

import android.location.Location

/** The location shared with the back-end; none when it could not be had. */
class GeolocationResult @JvmOverloads constructor(resultCode: ResultCode, val location: Location? = null) : BaseResult(resultCode)
