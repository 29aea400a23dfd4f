/*
 * In onCreate the screen takes its presenter from the geolocation component. It then either shares
 * the location at once, when fine location access is already granted, or asks for that access. The
 * answer to the request leads to shareLocation or to onLocationUnavailable. onDestroy has the
 * presenter drop any upload still pending.
 */
package com.telrofen.welcome_sdk.ui.geolocation

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.ui.BaseActivity

/** Shares the device's location with the back-end, once the user allows location access. */
class GeolocationActivity : BaseActivity(), GeolocationContract.View {

    companion object {

        private const val LOCATION_PERMISSION_REQUEST = 1
    }

    lateinit var mPresenter: GeolocationPresenter

    override val screenName = ScreenName.GEOLOCATION

    override val module = Modules.GEOLOCATION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the permission check, because both branches below and
        // onRequestPermissionsResult call mPresenter.
        IncodeWelcome.getInstance().getGeolocationComponent(GeolocationPresenterModule(this)).inject(this)
        setContentView(R.layout.onboard_sdk_activity_geolocation)

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mPresenter.shareLocation()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull treats an empty grantResults, which Android sends when the request is
        // interrupted, as a refusal. requestCode is not compared, so every permission answer on
        // this screen ends here.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            mPresenter.shareLocation()
        } else {
            mPresenter.onLocationUnavailable()
        }
    }

    override fun onDestroy() {
        mPresenter.onDestroy()
        super.onDestroy()
    }
}
