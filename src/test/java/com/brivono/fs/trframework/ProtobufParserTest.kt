/*
 * Checks how ProtobufParser maps numeric broker and credential types to generated message classes,
 * and that it returns null for unknown types, bytes that do not parse, or null input. Also checks
 * conversions between epoch milliseconds and DeviceDateTime, and from a CommandFrame to
 * ByteString.
 */
package com.brivono.fs.trframework

import com.google.protobuf.ByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.TimeZone

class ProtobufParserTest {
    /**
     * The same valid bytes are fed to every message type; protobuf parsing accepts fields a
     * message does not declare, so each type accepts them.
     */
    private val bytes = NextGenCredential.DeviceDateTime.newBuilder().setYear(2026).build().toByteArray()
    /**
     * Parsing these bytes fails, and each parser gives null for them rather than throwing.
     */
    private val truncated = byteArrayOf(0x0A, 0x05, 0x01)

    @Test
    fun parsesBrokerMessagesByType() {
        // Only the odd types from 129 to 137, plus 147 and 149, are mapped here; the even type 130
        // gives null.
        mapOf(
            129 to NextGenProtocol.ConnectResponseInEccMode::class.java,
            131 to NextGenProtocol.AuthorizeWithUserPinCodeResponseInEccMode::class.java,
            133 to NextGenProtocol.AuthorizeWithDeviceModuleCodeResponseInEccMode::class.java,
            135 to NextGenProtocol.UpdateEnvironmentPublicKeyResponseInEccMode::class.java,
            137 to NextGenProtocol.ProcessLegacyDeviceResponseInEccMode::class.java,
            147 to NextGenProtocol.RequestDevicePublicInfoResponse::class.java,
            149 to NextGenProtocol.ProvisionDeviceWithNewPayloadResponse::class.java,
        ).forEach { (type, message) -> assertEquals(message, ProtobufParser.parseBrokerMessage(type, bytes)?.javaClass) }
        assertNull(ProtobufParser.parseBrokerMessage(130, bytes))
        assertNull(ProtobufParser.parseBrokerMessage(129, truncated))
    }

    @Test
    fun parsesCredentialsByType() {
        assertTrue(ProtobufParser.parseBrokerEnvelope(CredentialRecord(1, bytes)) is NextGenCredential.KeyIdentityCredential)
        assertTrue(ProtobufParser.parseCredentialData(bytes, 2) is NextGenCredential.KeyConfigurationCredential)
        assertTrue(ProtobufParser.parseCredentialData(bytes, 8) is NextGenCredential.RemoteMCSDevicePayloadCredential)
        assertNull(ProtobufParser.parseCredentialData(bytes, 9))
        assertNull(ProtobufParser.parseCredentialData(truncated, 4))
        // Null data also gives null rather than an exception.
        assertNull(ProtobufParser.parseCredentialData(null, 1))
    }

    @Test
    fun convertsDeviceDateTimes() {
        val zone = TimeZone.getDefault()
        // The default zone is forced to UTC so that the fields match the instant, and finally puts
        // the old zone back for later tests in the same JVM.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val date = ProtobufParser.fromTimestamp(1_767_323_045_678) // 2026-01-02T03:04:05.678Z
            assertEquals(listOf(2026, 1, 2, 3, 4, 5), listOf(date.year, date.month, date.day, date.hour, date.minute, date.second))
            // The round trip drops the 678 ms, so 1_767_323_045_678 comes back as
            // 1_767_323_045_000; a null date gives 0.
            assertEquals(1_767_323_045_000, ProtobufParser.toTimestamp(date))
            assertEquals(0, ProtobufParser.toTimestamp(null))
        } finally {
            TimeZone.setDefault(zone)
        }
        assertEquals(ByteString.EMPTY, ProtobufParser.toByteStringFromFrame(null))
        // Appending 7 to an ObtainKeyExecute frame gives the bytes 0x31, 7, so the command's own
        // byte comes first and the appended values follow.
        assertEquals(ByteString.copyFrom(byteArrayOf(0x31, 7)), ProtobufParser.toByteStringFromFrame(CommandFrame(CommandType.ObtainKeyExecute).apply { append(7) }))
    }
}
