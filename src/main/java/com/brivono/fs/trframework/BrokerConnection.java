package com.brivono.fs.trframework;

/** One link to a lock, shared by the sessions run over it. */
class BrokerConnection {
    final ConnectionSettings settings;
    /** The session already open on this link, if any. */
    TRBrokerSession existingSession;
    /** The id the lock gave a tethered link. */
    Long tetheringId;

    BrokerConnection(ConnectionSettings settings) {
        this.settings = settings;
    }
}
