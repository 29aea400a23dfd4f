package com.telrofen.welcome_sdk.ui.geolocation

import com.telrofen.welcome_sdk.ui.BaseView

interface GeolocationContract {
    interface View : BaseView

    interface Presenter {
        /** Finds the device's location and shares it with the back-end; call it once location access is granted. */
        fun shareLocation()

        /** Reports that the location can't be had (access refused, location off, or no fix). */
        fun onLocationUnavailable()
        fun onDestroy()
    }
}
