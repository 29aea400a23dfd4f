/*
 * Finds the device's current location, posts it to the back-end and publishes a GeolocationResult
 * on IncodeWelcome's geolocationBus. shareLocation picks a provider and asks for one fresh
 * location, then hands it to addLocation. addLocation uploads on the io scheduler and answers on
 * the main thread. Network failures show a retry message instead of publishing a result.
 */
package com.telrofen.welcome_sdk.ui.geolocation

import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.commons.exceptions.NoConnectivityException
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.results.GeolocationResult
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.ui.BaseModulePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

class GeolocationPresenter(
    private val repository: IncodeWelcomeRepository,
    view: GeolocationContract.View
) : BaseModulePresenter(view), GeolocationContract.Presenter {

    private val disposables = CompositeDisposable()

    override fun shareLocation() {
        // The !! throws when the view returns a null context.
        val context = mView.getContext()!!
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is tried first and network only when GPS is off. With both off, ERROR is published
        // without asking for a location at all.
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { locationManager.isProviderEnabled(it) }
            ?: return onLocationUnavailable()
        // Delivers null when no fix comes in time
        LocationManagerCompat.getCurrentLocation(locationManager, provider, null, ContextCompat.getMainExecutor(context)) {
            if (it == null) onLocationUnavailable() else addLocation(it)
        }
    }

    private fun addLocation(location: Location) {
        disposables.add(
            repository.addGeolocation(location.latitude, location.longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Whether or not the reply succeeds, the result carries the location; the
                    // ERROR results from the other paths carry none.
                    publishResult(GeolocationResult(if (it.isSuccess) ResultCode.SUCCESS else ResultCode.ERROR, location))
                }, {
                    if (it is NoConnectivityException || it is UnknownHostException) {
                        // Retrying re-sends the same coordinates; it does not take a new location
                        // reading.
                        mView.showNoNetworkMessage { addLocation(location) }
                    } else {
                        publishResult(GeolocationResult(ResultCode.ERROR))
                    }
                })
        )
    }

    override fun onLocationUnavailable() {
        publishResult(GeolocationResult(ResultCode.ERROR))
    }

    private fun publishResult(result: GeolocationResult) {
        publishResult(IncodeWelcome.getInstance().geolocationBus, result)
    }

    override fun onDestroy() {
        // clear disposes pending uploads but leaves the container usable, so a later call can
        // still subscribe.
        disposables.clear()
    }
}
