package com.brivono.fs.trframework;

/** A known lock, with the tethering timeout it was set up with. */
class TRDevice {
    private final int tetheringTimeout;

    TRDevice(int tetheringTimeout) {
        this.tetheringTimeout = tetheringTimeout;
    }

    int getTetheringTimeout() {
        return tetheringTimeout;
    }
}
