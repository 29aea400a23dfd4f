/*
 * Holds the tunable values and the mutable per-operation state for one broker session. Each field
 * starts at the default given here and is changed directly by package code. For example, the
 * session code reads bleTimeout as the characteristic read timeout and overwrites tetheringTimeout
 * with the device's value. copy() gives a session its own settings object, and toJson() exposes a
 * subset of the values for logging or reporting.
 */
package com.brivono.fs.trframework;

import android.content.Context;

import org.json.JSONObject;

/**
 * Connection settings used by a broker session.
 */
class ConnectionSettings {
    final Context        context;
    TRDevice device;
    DKOperationRequest   request;
    long                 connectionTimeout        = 60000;
    long                 bleTimeout               = 10000;
    long                 serviceDiscoveryTimeout  = 30000;
    long                 authTimeout              = 30000;
    long                 characteristicTimeout    = 10000;
    long                 connectionSleep          = 500;
    long                 postConnectionSleep      = 500;
    int                  connectionAttempts       = 5;
    int                  retryCount               = 2;
    /**
     * An int; when tethering is requested, the StartConnection command writes it into a 16-bit
     * field.
     */
    int                  tetheringTimeout         = 120;
    TRLocationProvider locationProvider         = null;
    OperationState       state                    = OperationState.None;
    TetherState          tetherState              = TetherState.None;
    Integer              errorCode                = null;

    ConnectionSettings(Context context) {
        this.context = context;
    }

    /**
     * Shallow copy. Every field is transferred, but device, request, locationProvider and context
     * stay shared references, so only the scalar and enum values become independent of the
     * original.
     */
    ConnectionSettings copy() {
        ConnectionSettings copy = new ConnectionSettings(context);
        copy.bleTimeout = bleTimeout;
        copy.connectionTimeout = connectionTimeout;
        copy.serviceDiscoveryTimeout = serviceDiscoveryTimeout;
        copy.authTimeout = authTimeout;
        copy.characteristicTimeout = characteristicTimeout;
        copy.locationProvider = locationProvider;
        copy.device = device;
        copy.state = state;
        copy.tetherState = tetherState;
        copy.errorCode = errorCode;
        copy.connectionSleep = connectionSleep;
        copy.postConnectionSleep = postConnectionSleep;
        copy.connectionAttempts = connectionAttempts;
        copy.retryCount = retryCount;
        copy.tetheringTimeout = tetheringTimeout;
        copy.request = request;
        return copy;
    }

    /**
     * Only five of the values are emitted, under short keys; the remaining timeouts, retry count,
     * state and error code are not included.
     */
    JSONObject toJson() {
        JSONObject o = new JSONObject();
        JsonUtil.put(o, "connTO", connectionTimeout);
        JsonUtil.put(o, "bleTO", bleTimeout);
        JsonUtil.put(o, "connAT", connectionAttempts);
        JsonUtil.put(o, "postConnSlp", postConnectionSleep);
        JsonUtil.put(o, "tethTO", tetheringTimeout);
        return o;
    }

    void reset() {
    }
}
