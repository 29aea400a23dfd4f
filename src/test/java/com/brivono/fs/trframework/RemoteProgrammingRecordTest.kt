/*
 * Saves remote programming records in TrDatabase and reads them back. A cookie filled from server
 * JSON is found again by its cookie number. A completion record is written as JSON, saved, and
 * found again through the row id that save returns.
 */
package com.brivono.fs.trframework

import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RemoteProgrammingRecordTest {
    private val database = TrDatabase(RuntimeEnvironment.getApplication())

    @Test
    fun storesACookieFromJson() {
        val cookie = RemoteProgrammingCookie()
        cookie.fillFromJson(
            JSONObject("""{"CookieNum": 12, "DeviceSerialNumber": 3456, "Data": "AQID", "Owner_ID": 78, "NewSystemCode": "00001A2B"}"""),
        )
        database.save(cookie)

        val read = RemoteProgrammingCookie()
        // Only the cookie number decides the lookup; load overwrites the other fields and returns
        // true when a row is found.
        read.fillFromJson(JSONObject("""{"CookieNum": 12, "NewSystemCode": "0"}"""))
        assertTrue(database.load(read))
        assertEquals(listOf(12L, 3456L, 78L, 6699L), listOf(read.cookieNumber, read.deviceSerialNumber, read.ownerId, read.updatedSystemCode))
        assertArrayEquals(byteArrayOf(1, 2, 3), read.data)
        // toString shows the number and the data as hex.
        assertEquals("number: 12, data: 010203", read.toString())
        read.fillFromJson(JSONObject("""{"CookieNum": 13, "NewSystemCode": "0"}"""))
        // Cookie 13 was never saved, so load returns false.
        assertFalse(database.load(read))
    }

    @Test
    fun writesACompletionAsJsonAndRow() {
        val record = RemoteProgrammingCompletionRecord()
        record.setDeviceSerialNumber(3456)
        record.setProgrammedDate(1_767_323_045_000)
        record.setProgrammedOwnerId(78)
        // In the JSON the system code becomes eight hex digits and the date an ISO instant in UTC
        // without milliseconds.
        record.setProgrammedSystemCode(0x1A2B)
        val json = record.toJsonObject()
        assertEquals(
            """{"DeviceSerialNumber":3456,"ProgrammedDate":"2026-01-02T03:04:05Z","ProgrammedOwner_ID":78,"ProgrammedSystemCode":"00001A2B"}""",
            json.toString(),
        )

        val read = RemoteProgrammingCompletionRecord()
        // save returns the new row's id, and load finds the record through it.
        read.setId(database.save(record))
        assertTrue(database.load(read))
        assertEquals(listOf(3456L, 78L, 0x1A2BL, 1_767_323_045_000), listOf(read.deviceSerialNumber, read.programmedOwnerId, read.programmedSystemCode, read.programmedDate))
    }
}
