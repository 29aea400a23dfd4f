package com.brivono.fs.trframework;

/**
 * A stored credential record: its credential type code and the credential's protobuf bytes.
 */
class CredentialRecord {
    private final Integer type;
    private final byte[] data;

    CredentialRecord(Integer type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    byte[] getData() {
        return data;
    }

    Integer getType() {
        return type;
    }
}
