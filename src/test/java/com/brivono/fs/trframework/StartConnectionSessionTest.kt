/*
 * Builds the start-connection command of StartConnectionSession from keys held in the shared
 * TrDataStore, and checks its clear header, its encrypted body and how replies are read. provision
 * fills the store, resets TrCache so the keys are read again, and sets the session's application
 * id and sort code and the connection's request and device. open passes a fresh characteristic and
 * records the status and frame the callback returns. A missing key or a failed device read ends
 * open with its own status code.
 */
package com.brivono.fs.trframework

import android.bluetooth.BluetoothGattCharacteristic
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class StartConnectionSessionTest {
    /**
     * Fixed byte patterns let the expected frame below be built from these same arrays.
     */
    private val keyB = ByteArray(16) { 0x0B }
    private val timeKey = ByteArray(16) { 0x7E }
    private val appId = ByteArray(8) { 0x0A }
    private val store = TrDataStore.getInstance()
    private val session = StartConnectionSession(TrBrokerClient())
    private val connection = BrokerConnection(ConnectionSettings(RuntimeEnvironment.getApplication()))
    /**
     * Stays at -1 until the open callback runs.
     */
    private var status = -1
    private var frame: CommandFrame? = null

    @Before
    fun provision() {
        store.put("keyA", ByteArray(16) { 0x0A })
        store.put("keyB", keyB)
        store.put("key0", ByteArray(16) { 0x0D })
        store.put("key1", ByteArray(16) { 0x0C })
        store.putTimeKey(0, timeKey)
        // TrCache keeps what it has read, so it is reset after every change to the store.
        TrCache.getInstance().reset()
        session.sessionContext.applicationIds.add(appId)
        session.sessionContext.sortCode = 0x01020304
        connection.settings.request = DKOperationRequest().apply { tetheringEnabled = true }
        // Device number 300 is 0x012C, the last two bytes of the expected body.
        connection.settings.device = TRDevice(300)
    }

    private fun open() {
        val characteristic = BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0)
        // The callback stores both values for the assertions.
        session.open(connection, UUPeripheral(), characteristic) { result, command ->
            status = result
            frame = command
        }
    }

    @Test
    fun buildsStartConnectionAndReadsTheTetheringId() {
        open()
        assertEquals(0, status)
        val bytes = frame!!.toBytes()
        val context = session.sessionContext
        // The first 50 bytes are in clear: 0x30 and 1, keyB (16 bytes), the time key stored for
        // time 0 (16 bytes), and then the app nonce, which fills the remaining 16.
        assertArrayEquals(byteArrayOf(0x30, 1) + keyB + timeKey + context.appNonce, bytes.copyOf(50))
        // For this frame, encode gives the same bytes as toBytes.
        assertArrayEquals(bytes, session.encode(frame!!))
        // The nonces travel in clear, so the session key takes keyA as well.
        assertFalse((context.deviceNonce + context.appNonce).contentEquals(context.encryptionKey))

        // The rest decrypts with the session context into 56, key0, key1, the handshake data, sort
        // code 0x01020304 as four big-endian bytes, the app id and the device number.
        val body = SessionCrypto.decrypt(context, bytes.copyOfRange(50, bytes.size)).data
        val expected =
            byteArrayOf(56) + ByteArray(16) { 0x0D } + ByteArray(16) { 0x0C } + context.handshakeData +
                byteArrayOf(1, 2, 3, 4) + appId + byteArrayOf(0x01, 0x2C)
        assertArrayEquals(expected, body)

        var answer = -1
        // A reply of 56 followed by bytes ending 1, 2 gives status 39676 and tethering id 258,
        // which is 0x0102.
        session.receive(SessionCrypto.encrypt(context, byteArrayOf(56, 0, 0, 0, 0, 0, 0, 0, 1, 2))) { s, _ -> answer = s }
        assertEquals(39676, answer)
        assertEquals(258L, connection.tetheringId)
        // A reply whose first byte is 55 gives 39477 instead.
        session.receive(SessionCrypto.encrypt(context, byteArrayOf(55))) { s, _ -> answer = s }
        assertEquals(39477, answer)
        // Bytes not encrypted under this context fail authentication.
        session.receive(byteArrayOf(1, 2, 3)) { s, _ -> answer = s }
        assertEquals(SessionCrypto.AUTHENTICATION_FAILED, answer)
    }

    @Test
    fun missingKeysEndWithTheirCode() {
        store.put("keyB", null)
        TrCache.getInstance().reset()
        open()
        // With keyB missing, open ends with 39432 and builds no frame.
        assertEquals(39432, status)
        assertNull(frame)
        store.put("keyB", keyB)
        store.put("key1", null)
        TrCache.getInstance().reset()
        open()
        // With keyB back and key1 removed, the status is 39435.
        assertEquals(39435, status)
        // A key read that fails gives no device nonce.
        val failing = object : UUPeripheral() {
            // The read callback gets null data and an IOException, and open ends with 39425.
            override fun readCharacteristic(characteristic: BluetoothGattCharacteristic?, timeoutMs: Long, callback: ReadCallback) =
                callback.onRead(this, null, IOException("timed out"))
        }
        session.open(connection, failing, BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0)) { result, _ -> status = result }
        assertEquals(39425, status)
    }
}
