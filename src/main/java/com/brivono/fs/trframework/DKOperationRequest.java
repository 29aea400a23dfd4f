package com.brivono.fs.trframework;

/** What the app asks of a connection. */
class DKOperationRequest {
    /** Keep the link to the lock open after the command (tethering). */
    boolean tetheringEnabled;
}
