/*
 * Uses the stub back-end session from WelcomeTest to check three pieces of UI: the tax ID screen
 * handing an entered ID to its stream, the facial recognition results screen comparing two
 * generated images, and the signature view turning touch strokes into a bitmap. Stream results are
 * taken with firstOf, which subscribes before the screen acts.
 */
package com.telrofen.welcome_sdk.ui

import android.app.Activity
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.WelcomeTest
import com.telrofen.welcome_sdk.commons.ui.SignatureView
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.ui.results.FacialRecognitionResultsActivity
import com.telrofen.welcome_sdk.ui.tax_id_validation.TaxIdValidationActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class ResultsAndInputTest : WelcomeTest() {

    @Test
    fun taxIdIsHandedOnOnceEntered() {
        val result = firstOf(IncodeWelcome.getInstance().taxIdValidationBus) {
            TaxIdValidationActivity.start(caller)
            val screen = launched(TaxIdValidationActivity::class.java).get()
            val continueButton = screen.findViewById<TextView>(R.id.continueButton)
            val input = screen.findViewById<EditText>(R.id.taxIdInput)
            // Input of spaces only keeps Continue disabled, so blank input counts as empty.
            input.setText("   ")
            assertFalse(continueButton.isEnabled)
            input.setText("GODE561231GR8")
            continueButton.performClick()
        }
        assertEquals(ResultCode.SUCCESS, result.resultCode)
        assertEquals("GODE561231GR8", result.taxId)
    }

    /** An image whose left (or top) half is dark. */
    private fun image(name: String, vertical: Boolean): File {
        // Builds a 64x64 image split into a dark half (0x202020) and a light half (0xe0e0e0). With
        // vertical set, x chooses the colour, so the left half is dark; otherwise the top half is.
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 64) for (x in 0 until 64) {
            image.setRGB(x, y, if ((if (vertical) x else y) < 32) 0x202020 else 0xe0e0e0)
        }
        return File(app.cacheDir, "$name.png").also { ImageIO.write(image, "png", it) }
    }

    private fun showResults(face: File, document: File): Activity {
        FacialRecognitionResultsActivity.start(caller, face, document)
        val screen = launched(FacialRecognitionResultsActivity::class.java).get()
        // The results view appears only after asynchronous work, so the test waits for matchText.
        awaitUntil { screen.findViewById<TextView>(R.id.matchText) != null }
        return screen
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun facialRecognitionResultsShowMatchMismatchAndExistingUser() {
        val face = image("face", vertical = true)
        val match = showResults(face, image("document", vertical = true))
        assertEquals("Match", match.text(R.id.matchText))
        // The same image pair scores 100.0%.
        assertEquals("100.0%", match.text(R.id.scoreText))
        assertEquals("Existing user: no", match.text(R.id.resultsView))

        val mismatch = showResults(face, image("other", vertical = false))
        assertEquals("Mismatch", mismatch.text(R.id.matchText))
        // A left-dark and a top-dark image agree only in the top-left (dark) and bottom-right
        // (light) quadrants, which is half of their pixels, and the score is 50.0%.
        assertEquals("50.0%", mismatch.text(R.id.scoreText))

        // A new init starts a fresh session on the same stub, and the face sent earlier now shows
        // as an existing user.
        IncodeWelcome.init(app, backend.url())
        val existing = showResults(face, image("document", vertical = true))
        assertEquals("Existing user: yes", existing.text(R.id.resultsView))
        assertEquals(ContextCompat.getColor(app, R.color.onboard_sdk_result_fail),
            existing.findViewById<TextView>(R.id.resultsView).currentTextColor)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun signatureDrawnWithTheFingerComesBackAsABitmap() {
        // NATIVE graphics mode lets the view draw real pixels into the bitmap.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val signature = SignatureView(screen)
        screen.setContentView(signature, ViewGroup.LayoutParams(200, 100))
        // The view is laid out by hand to 200x100 so that touches have an area to land in.
        signature.layout(0, 0, 200, 100)
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float) = signature.onTouchEvent(MotionEvent.obtain(time, time, action, x, 50f, 0))
        touch(MotionEvent.ACTION_DOWN, 100f)
        touch(MotionEvent.ACTION_MOVE, 130f)
        touch(MotionEvent.ACTION_MOVE, 160f)
        touch(MotionEvent.ACTION_UP, 160f)

        val bitmap = signature.signatureBitmap
        assertEquals(200, bitmap.width)
        // The stroke runs from x=100 to x=160 at y=50, so (110,50) is black, while (10,10) and
        // (180,50) lie off the stroke and stay transparent.
        assertEquals(Color.BLACK, bitmap.getPixel(110, 50))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(10, 10))
        assertTrue(Color.alpha(bitmap.getPixel(180, 50)) == 0)
    }
}
