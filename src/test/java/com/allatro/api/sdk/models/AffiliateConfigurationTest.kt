/*
 * Checks Gson parsing with a LocalTime adapter, a Parcel round trip that keeps the parsed values,
 * and the JSON Gson writes for an object with only its two times set.
 */
package com.allatro.api.sdk.models

import android.os.Parcel
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalTime

/** The hotel's settings: read from the API's JSON, then handed on as a Parcelable. */
@RunWith(RobolectricTestRunner::class)
class AffiliateConfigurationTest {
    /**
     * Parses both "15:00" and "11:30:00", and writes times back as hours and minutes only, as the
     * last assertion shows.
     */
    private val gson = GsonBuilder().registerTypeAdapter(LocalTime::class.java, LocalTimeTypeAdapter()).create()

    @Test
    fun readsTheSettingsFromJsonAndPassesThemAsAParcelable() {
        val json = """{"accepted_credit_card_types": "visa,mastercard", "check_in_time": "15:00",
            "check_out_time": "11:30:00", "echeckin_time_min": null, "echeckin_enabled": "true",
            "cc_on_file": true, "cc_manual_entry_enabled": false, "tos_url": "https://hotel.example/tos",
            "prerequisite_webview": {"enabled": true, "url": "https://hotel.example/welcome"}}"""
        val config = gson.fromJson(json, AffiliateConfiguration::class.java)

        val parcel = Parcel.obtain()
        parcel.writeParcelable(config, 0)
        // Rewinds so that reading starts where the write began; the test's class loader lets
        // readParcelable find AffiliateConfiguration.
        parcel.setDataPosition(0)
        val copy = parcel.readParcelable<AffiliateConfiguration>(javaClass.classLoader)!!
        parcel.recycle()

        assertEquals(LocalTime.of(15, 0), copy.checkInTime)
        assertEquals(LocalTime.of(11, 30), copy.checkOutTime)
        assertNull(copy.echeckinTimeMin)
        assertEquals(true, copy.ccOnFile)
        assertEquals(false, copy.ccManualEntryEnabled)
        // The JSON has no entry for pmsConfig, and it is still null after the round trip.
        assertNull(copy.pmsConfig)
        assertEquals("https://hotel.example/welcome", copy.prerequisiteWebview?.url)
        // Comparing toString output covers the fields that are not asserted one by one.
        assertEquals(config.toString(), copy.toString())
        // Gson leaves out null fields by default, so only the two times appear, and 11:30:00 is
        // written back as "11:30".
        assertEquals("""{"check_in_time":"15:00","check_out_time":"11:30"}""",
            gson.toJson(AffiliateConfiguration().apply { checkInTime = config.checkInTime; checkOutTime = config.checkOutTime }))
    }
}
