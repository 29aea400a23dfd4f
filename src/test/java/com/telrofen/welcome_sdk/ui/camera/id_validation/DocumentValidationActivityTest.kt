/*
 * Drives the document capture screen on a 360x800 dp mdpi configuration with a fake camera scene,
 * checks where the shutter is laid out and then takes a photo. The test waits for the
 * screen-opened event before clicking. It then expects a non-empty picture file in the
 * repository's images directory, the activity finishing with RESULT_OK, and the latest
 * screenOpened event naming the DOCUMENT_CAPTURE module.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation

import android.app.Activity
import android.graphics.Bitmap
import android.widget.RelativeLayout
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.WelcomeTest
import devices.CameraDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-mdpi")
class DocumentValidationActivityTest : WelcomeTest() {

    @Test
    fun documentPhotoIsTakenWithTheShutterUnderTheFixedWidthPreview() {
        CameraDevice.setScene(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888))
        val screen = Robolectric.buildActivity(DocumentValidationActivity::class.java).setup().get()
        // The 360-wide preview is 640 high; the 64-high shutter sits in the middle of the 80 left below it.
        assertEquals(8, (screen.findViewById<android.view.View>(R.id.btnShutter).layoutParams as RelativeLayout.LayoutParams).bottomMargin)
        awaitUntil { "screenOpened:DOCUMENT_CAMERA_CAPTURE" in eventNames() }

        screen.findViewById<android.view.View>(R.id.btnShutter).performClick()
        val images = IncodeWelcome.getInstance().getIncodeWelcomeRepositoryComponent().incodeRepository.getImagesDirectory()
        assertTrue(File(images, ValidationActivity.PICTURE_FILE).length() > 0)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // last picks the most recent screenOpened event, so earlier screen events with other
        // modules do not affect this check.
        assertEquals("DOCUMENT_CAPTURE", backend.events().last { it.getString("event") == "screenOpened" }.getString("module"))
    }
}
