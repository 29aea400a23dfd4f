package com.brivono.fs.trframework;

/** The party a broker session works for; it gives the time that picks the time key. */
class TrBrokerClient {
    long getTime() {
        return System.currentTimeMillis();
    }
}
