/*
 * Checks that TrCache copies keys, time keys, credential entries and a flag from TrDataStore when
 * reset or loadAll runs, and keeps serving those copies while the store changes. keyC and keyD are
 * filled from store keys key1 and key0. Parsed credentials are kept once they parse, while bytes
 * that fail to parse are read again on the next call.
 */
package com.brivono.fs.trframework

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class TrCacheTest {
    private val store = TrDataStore.getInstance()
    private val cache = TrCache.getInstance()

    @Test
    fun keepsStoredValuesUntilReset() {
        val credential = NextGenCredential.KeyIdentityCredential.getDefaultInstance().toByteArray()
        store.put("keyA", byteArrayOf(1))
        store.put("key0", byteArrayOf(4))
        store.put("key1", byteArrayOf(3))
        store.put("credential1", credential)
        store.put("credential2", byteArrayOf(0x0A))
        store.putTimeKey(1000, byteArrayOf(9))
        val entries = arrayListOf(CredentialRecord(1, credential))
        store.put("entriesC7", entries)
        cache.reset()

        assertArrayEquals(byteArrayOf(1), cache.keyA)
        // keyC is read from key1 and keyD from key0.
        assertArrayEquals(byteArrayOf(3), cache.keyC)
        assertArrayEquals(byteArrayOf(4), cache.keyD)
        // The time key stored at 1000 is returned for a request at 5000 but not for one at 999.
        assertArrayEquals(byteArrayOf(9), cache.getBytes(5000))
        assertNull(cache.getBytes(999))
        // The list stored under entriesC7 comes back as the same object, not a copy, and no list
        // is stored for 8.
        assertSame(entries, cache.getEntriesC(7))
        assertNull(cache.getEntriesC(8))
        val identity = cache.identityCredential
        // A parsed credential is kept, so a second read returns the same instance.
        assertSame(identity, cache.identityCredential)
        // Bad bytes are not cached: once fixed in the store, the next call parses them.
        assertNull(cache.configCredential)
        store.put("credential2", credential)
        assertTrue(cache.configCredential is NextGenCredential.KeyConfigurationCredential)

        store.put("keyA", byteArrayOf(2))
        // Changing the store alone leaves the cached keyA at its old value until loadAll reloads
        // it.
        assertArrayEquals(byteArrayOf(1), cache.keyA)
        store.put("flag", true)
        cache.loadAll()
        assertArrayEquals(byteArrayOf(2), cache.keyA)
        assertTrue(cache.flag)
    }
}
