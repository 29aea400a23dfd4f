/*
 * Checks the per-backend running flag: a null backend counts as running, a backend never set stays
 * running, and setting one flag leaves the others alone.
 */
package com.oblevex.justinmobile.obscured

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BackendStateTrackerTest {
    @Test
    fun tracksEachBackend() {
        assertTrue(BackendStateTracker.isRunning(null))
        BackendStateTracker.setRunning(Backend.KEY_SERVER, false)
        assertFalse(BackendStateTracker.isRunning(Backend.KEY_SERVER))
        assertTrue(BackendStateTracker.isRunning(Backend.BLE))
        // The tracker is a shared object, so the flag is set back to true here.
        BackendStateTracker.setRunning(Backend.KEY_SERVER, true)
        assertTrue(BackendStateTracker.isRunning(Backend.KEY_SERVER))
    }
}
