/*
 * Checks that ConnectionSettings.copy keeps values set on the original, that toJson writes default
 * values plus the tethering timeout, and that ConnectionState.fromCode maps 4 and 11 and returns
 * null for 12.
 */
package com.brivono.fs.trframework

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConnectionSettingsTest {
    @Test
    fun copiesAndSerialisesSettings() {
        val settings = ConnectionSettings(RuntimeEnvironment.getApplication())
        settings.characteristicTimeout = 2500
        settings.tetheringTimeout = 300
        settings.errorCode = 39477
        val copy = settings.copy()
        // The three values have different types, so each is turned into a Long and one list
        // comparison covers them all.
        assertEquals(listOf(2500L, 300L, 39477L), listOf(copy.characteristicTimeout, copy.tetheringTimeout.toLong(), copy.errorCode!!.toLong()))
        // Only tetheringTimeout, as tethTO, appears among the three values set;
        // characteristicTimeout and errorCode are not written.
        assertEquals("""{"connTO":60000,"bleTO":10000,"connAT":5,"postConnSlp":500,"tethTO":300}""", copy.toJson().toString())
    }

    @Test
    fun mapsHubStateCodes() {
        assertEquals(ConnectionState.Connected, ConnectionState.fromCode(4))
        assertEquals(ConnectionState.Tethered, ConnectionState.fromCode(11))
        assertNull(ConnectionState.fromCode(12))
    }
}
