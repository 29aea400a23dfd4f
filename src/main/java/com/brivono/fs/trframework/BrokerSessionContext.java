package com.brivono.fs.trframework;

import java.util.ArrayList;
import java.util.List;

/** The keys, nonces and counters of one broker session. */
class BrokerSessionContext {
    byte[] deviceNonce;
    byte[] appNonce;
    byte[] keyA;
    byte[] keyB;
    byte[] timeKey;
    byte[] handshakeInput;
    byte[] handshakeData;
    byte[] obtainKeyData;
    byte[] sessionKey;
    byte[] encryptionKey;
    byte[] macKey;
    /** The command the back end handed on, for a session that sends it as is. */
    byte[] commandData;
    List<byte[]> applicationIds = new ArrayList<>();
    int sortCode;
    InstructionSet instructionSet;
    boolean encryptionEnabled;
    int commandCounter;
    CommandFrame currentCommand;
}
