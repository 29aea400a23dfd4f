/*
 * Lists the stages of a connection's lifecycle, each tied to a fixed integer code. fromCode maps a
 * code back to its stage.
 */
package com.brivono.fs.trframework;

enum ConnectionState {
    Disconnected        (0),
    Connecting          (1),
    ServiceDiscovery    (2),
    CharNotificationSetup(3),
    Connected           (4),
    Authenticating      (5),
    Authenticated       (6),
    ClosingConnection   (7),
    CharNotificationTeardown (8),
    Disconnecting       (9),
    WaitForRestart      (10),
    Tethered            (11);

    int code;

    ConnectionState(int code) {
        this.code = code;
    }

    /**
     * Linear scan over values(). A code outside 0–11 finds no match and returns null, so callers
     * must check the result.
     */
    protected static ConnectionState fromCode(int code) {
        ConnectionState hubState = null;
        for (ConnectionState state : ConnectionState.values()) {
            if (state.code == code) {
                hubState = state;
                break;
            }
        }
        return hubState;
    }
}
