package com.brivono.fs.trframework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The framework's provisioned secrets and credential records, held for the process. Provisioning
 * writes them with put and putTimeKey; what was never provisioned reads as null.
 */
class TrDataStore {
    private static final TrDataStore instance = new TrDataStore();

    private final HashMap<String, Object> values = new HashMap<>();
    /** Time keys by the time from which each is valid. */
    private final TreeMap<Long, byte[]> timeKeys = new TreeMap<>();

    static TrDataStore getInstance() {
        return instance;
    }

    /** Names: flag, keyA, keyB, key0, key1, credential + type number, entriesA..D + system. */
    synchronized void put(String name, Object value) {
        values.put(name, value);
    }

    synchronized void putTimeKey(long validFrom, byte[] key) {
        timeKeys.put(validFrom, key);
    }

    private synchronized Object read(String name) {
        return values.get(name);
    }

    Boolean readFlag() {
        return (Boolean) read("flag");
    }

    byte[] readKeyA() {
        return (byte[]) read("keyA");
    }

    byte[] readKeyB() {
        return (byte[]) read("keyB");
    }

    byte[] readKey(int index) {
        return (byte[]) read("key" + index);
    }

    byte[] readCredential(NextGenCredential.CredentialType type) {
        return (byte[]) read("credential" + type.getNumber());
    }

    /** The time key in force at the given time: the latest one valid from then or earlier. */
    synchronized byte[] readBytes(long time) {
        Map.Entry<Long, byte[]> entry = timeKeys.floorEntry(time);
        return entry == null ? null : entry.getValue();
    }

    @SuppressWarnings("unchecked")
    private ArrayList<CredentialRecord> readEntries(String list, long system) {
        return (ArrayList<CredentialRecord>) read(list + system);
    }

    ArrayList<CredentialRecord> readEntriesA(long system) {
        return readEntries("entriesA", system);
    }

    ArrayList<CredentialRecord> readEntriesB(long system) {
        return readEntries("entriesB", system);
    }

    ArrayList<CredentialRecord> readEntriesC(long system) {
        return readEntries("entriesC", system);
    }

    ArrayList<CredentialRecord> readEntriesD(long system) {
        return readEntries("entriesD", system);
    }
}
