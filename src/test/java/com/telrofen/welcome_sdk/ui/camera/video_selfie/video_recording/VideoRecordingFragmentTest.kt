package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording

import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoRecordingFragmentTest {

    @Test
    fun recordingScreenCannotBeBuiltWhileItsHiddenTextsShipEmpty() {
        // Known: the fragment decodes a hidden label as it is built, and the table it reads is empty.
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { VideoRecordingFragment() }
    }
}
