/*
 * Drives ConnectionFlow against a JustinBleService lock built from a protocol-info string, with
 * one digital key stored for id "07". The finish callback's error code and key are appended to one
 * list, so the test can check the order of outcomes across several flows. The flow's posted steps
 * run only when the main looper is idled.
 */
package com.oblevex.justinmobile.obscured

import android.os.Looper
import com.oblevex.justinmobile.obscured.FlowDefinition.State
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectionFlowTest {
    private val finished = mutableListOf<Pair<Int, DigitalKey?>>()

    /**
     * Going by the cases below, "010107" reads as protocol version 01, message type 01 and key id
     * 07.
     */
    private fun start(lockProtocolInfo: String): Pair<ConnectionFlow, JustinBleService> {
        val context = RuntimeEnvironment.getApplication()
        val lock = JustinBleService(context, lockProtocolInfo)
        val flow = ConnectionFlow(context, lock, BluetoothDeviceWrapper("00:11:22:33:44:55"))
        flow.digitalKeyRetriever.store(DigitalKeyRetrieveParams("07", "01"), "KEY-07")
        flow.onFinished = { e, key -> finished += e.errorCode to key }
        flow.start()
        // Runs the steps the flow posted, so the state and lock checks see their effects.
        shadowOf(Looper.getMainLooper()).idle()
        return flow to lock
    }

    @Test
    fun handsTheDigitalKeyToTheLock() {
        val (flow, lock) = start("010107")

        assertEquals(State.HANDLE_PROTOCOL_VERSION, flow.flowContext.state)
        assertArrayEquals("KEY-07".toByteArray(), lock.lockReceived)
        assertTrue(finished.isEmpty())

        // The lock drops the link once it has the key: a previsible disconnect that passes the key on.
        lock.disconnect()
        shadowOf(Looper.getMainLooper()).idle()
        // The disconnect finishes the flow with 406 and hands back the key the lock was sent.
        assertEquals(listOf(406 to DigitalKey("07", "KEY-07")), finished)
        assertEquals(State.IDLE, flow.flowContext.state)
    }

    @Test
    fun errorsFinishWithTheirCode() {
        start("020107").first.stop() // protocol version 02 is not spoken
        start("010108").first.stop() // no key 08 on the phone
        val (flow, lock) = start("010207") // a message type the flow waits past
        lock.disconnect()
        shadowOf(Looper.getMainLooper()).idle()
        flow.stop()

        // Each start appends to the same list in order. The third flow also ends on disconnect
        // with 406, but with no key, since its lock was never sent one.
        assertEquals(listOf(412 to null, 402 to null, 406 to null), finished)
        assertNull(lock.lockReceived)
    }
}
