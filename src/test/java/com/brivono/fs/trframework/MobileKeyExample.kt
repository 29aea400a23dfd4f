/*
 * Runs a mobile-key connection flow end to end and prints its state instead of asserting. A key is
 * stored for the lock's request before the flow starts, and idling the main looper lets the
 * exchange finish. A default broker response is then parsed by its type to show the parser's
 * result.
 */
package com.brivono.fs.trframework

import android.os.Looper
import com.oblevex.justinmobile.obscured.BluetoothDeviceWrapper
import com.oblevex.justinmobile.obscured.ConnectionFlow
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The README's mobile key example (not one of the tests): mvn -B -q test -Dtest=MobileKeyExample */
@RunWith(RobolectricTestRunner::class)
class MobileKeyExample {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // The lock stand-in speaks protocol 01, answers type 01 and asks for key 07.
        val lock = JustinBleService(context, "010107")
        val flow = ConnectionFlow(context, lock, BluetoothDeviceWrapper("00:11:22:33:44:55"))
        // The key is stored before start(), so it is already there when the flow asks the
        // retriever.
        flow.digitalKeyRetriever.store(DigitalKeyRetrieveParams("07", "01"), "KEY-07")
        flow.start()
        // Idles the main looper so that the work posted there runs before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The !! stops the run if the lock received nothing.
        println("Flow state: ${flow.flowContext.state}, lock received key: ${String(lock.lockReceived!!)}")

        // A default instance serialises to zero bytes, and these still parse as type 129.
        val payload = NextGenProtocol.ConnectResponseInEccMode.getDefaultInstance().toByteArray()
        println("Broker message 129: ${ProtobufParser.parseBrokerMessage(129, payload)?.javaClass?.simpleName}")
    }
}
