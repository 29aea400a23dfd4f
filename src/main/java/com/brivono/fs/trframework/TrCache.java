/*
 * Process-wide singleton that memoizes values read from TrDataStore. Each getter goes to the store
 * only when its cached slot is null, or its map has no entry for the key, and then keeps the
 * result until reset() clears everything. loadAll() clears the cache and eagerly refills the flag,
 * the four keys and both credentials. Per-system entry lists and per-time byte values are filled
 * lazily, one key at a time. StartConnectionSession draws keys A–D and the time bytes from here
 * when it builds a connection.
 */
package com.brivono.fs.trframework;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Caches values read from the data store for repeated use, so they need not be looked up each time.
 */
class TrCache {
    private static final TrCache instance = new TrCache();

    /**
     * null means not yet loaded. A null returned by the store is cached as null, so the next call
     * reads the store again.
     */
    private Boolean cachedFlag = null;
    private byte[] cachedKeyA = null;
    private byte[] cachedKeyB = null;
    private byte[] cachedKeyC = null;
    private byte[] cachedKeyD = null;

    private NextGenCredential.KeyIdentityCredential cachedIdentityCredential = null;
    private NextGenCredential.KeyConfigurationCredential cachedConfigCredential = null;

    /**
     * Keyed by the time value passed to getBytes. Each distinct time adds an entry, which is kept
     * until reset().
     */
    private final HashMap<Long, byte[]> cachedTimeKeys = new HashMap<>();
    private final HashMap<Long, ArrayList<CredentialRecord>> cachedEntriesA = new HashMap<>();
    private final HashMap<Long, ArrayList<CredentialRecord>> cachedEntriesB = new HashMap<>();
    private final HashMap<Long, ArrayList<CredentialRecord>> cachedEntriesC = new HashMap<>();
    private final HashMap<Long, ArrayList<CredentialRecord>> cachedEntriesD = new HashMap<>();

    /** Get instance. */
    static synchronized TrCache getInstance() {
        return instance;
    }

    boolean getFlag() {
        if (cachedFlag == null) {
            cachedFlag = TrDataStore.getInstance().readFlag();
        }
        return cachedFlag;
    }

    /**
     * Keys C and D come from the same store reader, with 1 and 0 as the argument.
     */
    byte[] getKeyA() {
        if (cachedKeyA == null) {
            cachedKeyA = TrDataStore.getInstance().readKeyA();
        }
        return cachedKeyA;
    }

    byte[] getKeyB() {
        if (cachedKeyB == null) {
            cachedKeyB = TrDataStore.getInstance().readKeyB();
        }
        return cachedKeyB;
    }

    byte[] getKeyC() {
        if (cachedKeyC == null) {
            cachedKeyC = TrDataStore.getInstance().readKey(1);
        }
        return cachedKeyC;
    }

    byte[] getKeyD() {
        if (cachedKeyD == null) {
            cachedKeyD = TrDataStore.getInstance().readKey(0);
        }
        return cachedKeyD;
    }

    /**
     * Clearing first means no value from before the call survives, even if the store now returns
     * something different.
     */
    void loadAll() {
        reset();
        getFlag();
        getKeyA();
        getKeyB();
        getKeyD();
        getKeyC();
        getIdentityCredential();
        getConfigCredential();
    }

    /**
     * The stored bytes are parsed as a protobuf credential. The result is cached only if it is a
     * KeyConfigurationCredential, so missing bytes or a failed parse leave the cache empty and the
     * next call reads and parses again.
     */
    NextGenCredential.KeyConfigurationCredential getConfigCredential() {
        if (cachedConfigCredential == null) {
            Object credential = ProtobufParser.parseCredentialData(TrDataStore.getInstance().readCredential(NextGenCredential.CredentialType.KeyConfiguration), NextGenCredential.CredentialType.KeyConfiguration_VALUE);
            if (credential instanceof NextGenCredential.KeyConfigurationCredential) {
                cachedConfigCredential = (NextGenCredential.KeyConfigurationCredential) credential;
            }
        }
        return cachedConfigCredential;
    }

    /**
     * Same rule as getConfigCredential: a result of the wrong type or null is not cached, and the
     * next call retries.
     */
    NextGenCredential.KeyIdentityCredential getIdentityCredential() {
        if (cachedIdentityCredential == null) {
            Object credential = ProtobufParser.parseCredentialData(TrDataStore.getInstance().readCredential(NextGenCredential.CredentialType.KeyIdentity), NextGenCredential.CredentialType.KeyIdentity_VALUE);
            if (credential instanceof NextGenCredential.KeyIdentityCredential) {
                cachedIdentityCredential = (NextGenCredential.KeyIdentityCredential) credential;
            }
        }
        return cachedIdentityCredential;
    }

    /**
     * After this, every getter's next call goes back to the store.
     */
    void reset() {
        cachedFlag = null;
        cachedKeyA = null;
        cachedKeyB = null;
        cachedKeyC = null;
        cachedKeyD = null;
        cachedIdentityCredential = null;
        cachedConfigCredential = null;
        cachedTimeKeys.clear();
        cachedEntriesA.clear();
        cachedEntriesB.clear();
        cachedEntriesC.clear();
        cachedEntriesD.clear();
    }

    /**
     * HashMap.get returns null both for a missing key and for a stored null list, so a null from
     * the store is re-read on each call. Otherwise, getEntriesA(5) reads the store once and later
     * calls return the same list object, so changes made by one caller are seen by all.
     */
    ArrayList<CredentialRecord> getEntriesA(long system) {
        ArrayList<CredentialRecord> list = cachedEntriesA.get(system);
        if (list == null) {
            list = TrDataStore.getInstance().readEntriesA(system);
            cachedEntriesA.put(system, list);
        }
        return list;
    }

    ArrayList<CredentialRecord> getEntriesB(long system) {
        ArrayList<CredentialRecord> list = cachedEntriesB.get(system);
        if (list == null) {
            list = TrDataStore.getInstance().readEntriesB(system);
            cachedEntriesB.put(system, list);
        }
        return list;
    }

    /**
     * The same time value returns the cached array. A store read that returns null is stored, but
     * it still counts as a miss on the next call.
     */
    byte[] getBytes(long time) {
        byte[] timeKey = cachedTimeKeys.get(time);
        if (timeKey == null) {
            timeKey = TrDataStore.getInstance().readBytes(time);

            cachedTimeKeys.put(time, timeKey);
        }
        return timeKey;
    }

    ArrayList<CredentialRecord> getEntriesC(long system) {
        ArrayList<CredentialRecord> list = cachedEntriesC.get(system);
        if (list == null) {
            list = TrDataStore.getInstance().readEntriesC(system);
            cachedEntriesC.put(system, list);
        }
        return list;
    }

    ArrayList<CredentialRecord> getEntriesD(long system) {
        ArrayList<CredentialRecord> list = cachedEntriesD.get(system);
        if (list == null) {
            list = TrDataStore.getInstance().readEntriesD(system);
            cachedEntriesD.put(system, list);
        }
        return list;
    }
}
