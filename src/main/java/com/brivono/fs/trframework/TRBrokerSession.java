/*
 * A base for lock sessions whose open method chains four subclass steps through callbacks. Each
 * step runs only after the one before it reports 0, and the first nonzero code ends the chain with
 * a null command. The shared sessionContext carries the prepared command from open to
 * deliverResponse, so a StartConnection answer is parsed only after open has stored that command.
 * Subclasses supply the framing, cryptography and parsing.
 */
package com.brivono.fs.trframework;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * A session with a lock. open() reads the key characteristic, stores the session key, prepares the
 * session's command and finishes preparation; encode() makes a frame's bytes for the link, and
 * receive() decrypts the lock's answer, which is parsed when it answers StartConnection.
 */
abstract class TRBrokerSession {
    protected final TrBrokerClient client;
    protected final BrokerSessionContext sessionContext = new BrokerSessionContext();
    /**
     * Set by open; getDevice gives null until then.
     */
    protected BrokerConnection connection;
    protected BluetoothGattCharacteristic keyCharacteristic;

    protected TRBrokerSession(TrBrokerClient client) {
        this.client = client;
    }

    void open(BrokerConnection connection, UUPeripheral peripheral, BluetoothGattCharacteristic keyCharacteristic,
              PrepareCommandDelegate delegate) {
        this.connection = connection;
        this.keyCharacteristic = keyCharacteristic;
        // The read callback carries no status, so storeSessionKey runs whenever the read reports
        // done, and its code decides whether the chain goes on.
        readKeyCharacteristic(peripheral, () -> storeSessionKey(stored -> {
            if (stored != 0) {
                delegate.onComplete(stored, null);
                return;
            }
            prepareCommand((result, command) -> {
                if (result != 0) {
                    delegate.onComplete(result, null);
                    return;
                }
                // Stored before finishPreparation, so the finishing step and later responses see
                // the command being prepared.
                sessionContext.currentCommand = command;
                // The caller gets the command only when finishing returns 0; otherwise it gets
                // that code and null.
                finishPreparation(done -> delegate.onComplete(done, done == 0 ? command : null));
            });
        }));
    }

    byte[] encode(CommandFrame frame) {
        return encryptPayload(frame.toBytes());
    }

    void receive(byte[] response, ResponseDelegate delegate) {
        decryptResponse(response, delegate);
    }

    protected TRDevice getDevice() {
        return connection == null ? null : connection.settings.device;
    }

    protected void deliverResponse(ResponseDelegate delegate, int status, byte[] data) {
        // Only a successful answer to StartConnection is parsed. The parse result replaces the
        // status, so a failed parse turns 0 into an error code while the data still reaches the
        // delegate.
        if (status == 0 && sessionContext.currentCommand != null
                && sessionContext.currentCommand.commandId == CommandType.StartConnection.code) {
            status = parseStartConnectionResponse(data);
        }
        delegate.onResponse(status, data);
    }

    /** Keeps a nonzero result as the connection's code and hands it back. */
    protected int handleParseResult(int result) {
        // A zero result leaves any earlier errorCode as it was.
        if (result != 0) connection.settings.errorCode = result;
        return result;
    }

    protected void prepareStartConnection(PrepareCommandDelegate delegate) {
        // StartConnection is prepared the same way as any other command.
        prepareCommand(delegate);
    }

    protected abstract CommandFrame buildObtainKeyRequest();

    protected abstract void readKeyCharacteristic(UUPeripheral peripheral, CompletionDelegate callback);

    protected abstract void prepareCommand(PrepareCommandDelegate delegate);

    protected abstract void storeSessionKey(StatusDelegate callback);

    protected abstract byte[] encryptPayload(byte[] data);

    protected abstract void decryptResponse(byte[] response, ResponseDelegate callback);

    protected abstract void finishPreparation(StatusDelegate callback);

    protected abstract int parseStartConnectionResponse(byte[] response);
}
