package com.brivono.fs.trframework;

/**
 * Broker session that opens the connection with a StartConnection command.
 */
class StartConnectionSession extends TRBrokerSession {
    /**
     * Value read from the key characteristic. It is cleared before each read, so a skipped or failed
     * read leaves null, which prepareHandshake rejects with 39425 and storeSessionKey stores as is.
     */
    private byte[] characteristicValue = null;

    protected StartConnectionSession(TrBrokerClient client) {
        super(client);
    }

    /**
     * Derives the session key.
     * @return The session key.
     */
    private byte[] deriveSessionKey() {
        // Argument order matters: device nonce, app nonce, then keyA, the secret that the nonces in
        // clear lack; all set by prepareHandshake. keyA last keeps it apart from the MAC key.
        return ByteArrayUtil.combine(ByteArrayUtil.combine(sessionContext.deviceNonce, sessionContext.appNonce), sessionContext.keyA);
    }

    /**
     * Derives the session MAC.
     * @return The session MAC.
     */
    private byte[] deriveSessionMac() {
        // Uses keyA, then the device nonce, then the app nonce, all set by prepareHandshake.
        // Changing the order changes the MAC key.
        return ByteArrayUtil.combine(ByteArrayUtil.combine(sessionContext.keyA, sessionContext.deviceNonce), sessionContext.appNonce);
    }

    /**
     * Builds the StartConnection command.
     * @param callback The callback that will be triggered when the command is built or cannot be built.
     */
    private void buildStartConnectionCommand(PrepareCommandDelegate callback) {
        // Each missing input ends the build with a nonzero code and no command. A missing key D or
        // key C both report 39435.
        byte[] keyD = TrCache.getInstance().getKeyD();
        if (keyD == null) {
            callback.onComplete(39435, null);
            return;
        }
        byte[] keyC = TrCache.getInstance().getKeyC();
        if (keyC == null) {
            callback.onComplete(39435, null);
            return;
        }
        // Only the first application ID is sent. 39443 is reported only when that entry is null.
        byte[] applicationId = sessionContext.applicationIds.get(0);
        if (applicationId == null) {
            callback.onComplete(39443, null);
            return;
        }
        // Computed here because it needs keyA and the device nonce from prepareHandshake. Its
        // length is counted below.
        sessionContext.handshakeData = SessionCrypto.computeHandshake(sessionContext.keyA, sessionContext.deviceNonce, sessionContext.handshakeInput);

        boolean tethering = connection.settings.request.tetheringEnabled;
        // A known device's timeout replaces the configured one. Otherwise the setting (default
        // 120) is sent.
        TRDevice dev = getDevice();
        if (dev != null) {
            connection.settings.tetheringTimeout = dev.getTetheringTimeout();
        }

        // The length must equal the sum of the writes below. Example: 16-byte keys D and C, a
        // 16-byte handshake, an 8-byte ID and tethering on give 1+16+16+16+4+8+2 = 63.
        int len = 0;
        len += 1;   // STARTCONN subcommand
        len += keyD.length;
        len += keyC.length;
        len += sessionContext.handshakeData.length;
        // Assumes ByteConversion.toBytes(sortCode) yields exactly 4 bytes.
        len += 4;   // sort code
        len += applicationId.length;
        if (tethering) len += 2;

        byte[] data = new byte[len];
        int offset = 0;

        // subcommand 56 requests tethering, 55 does not
        offset += ByteArrayUtil.putUInt8(data, offset, tethering ? 56 : 55);
        offset += ByteArrayUtil.copy(keyD, 0, data, offset, keyD.length);
        offset += ByteArrayUtil.copy(keyC, 0, data, offset, keyC.length);
        offset += ByteArrayUtil.copy(sessionContext.handshakeData, 0, data, offset, sessionContext.handshakeData.length);
        byte[] sortCode = ByteConversion.toBytes(sessionContext.sortCode);
        offset += ByteArrayUtil.copy(sortCode, 0, data, offset, sortCode.length);
        offset += ByteArrayUtil.copy(applicationId, 0, data, offset, applicationId.length);
        if (tethering) {
            // The 16-bit timeout is the last field, so offset is not advanced.
            ByteArrayUtil.putUInt16(0, data, offset, connection.settings.tetheringTimeout);
        }
        // This body is still unencrypted; sendStartConnection encrypts it.
        callback.onComplete(0, new CommandFrame(data));
    }

    /**
     * Prepares handshake parameters for the StartConnection command.
     * @param callback The callback that will be triggered when the handshake parameters are prepared or there is an error.
     */
    private void prepareHandshake(StatusDelegate callback) {
        sessionContext.instructionSet = InstructionSet.ReducedInstructionSet;
        sessionContext.encryptionEnabled = true;

        sessionContext.deviceNonce = characteristicValue;
        // A fresh 16-byte app nonce for every handshake. It travels unencrypted in the
        // StartConnection frame and feeds both derived keys.
        sessionContext.appNonce = SessionCrypto.randomBytes(16);

        long t = client.getTime();

        // The order of these checks decides the code reported: 39425 nonce, 39431 keyA, 39432
        // keyB, 39433 time key.
        if (sessionContext.deviceNonce == null) {
            callback.onComplete(39425);
            return;
        }
        sessionContext.keyA = TrCache.getInstance().getKeyA();
        if (sessionContext.keyA == null) {
            callback.onComplete(39431);
            return;
        }
        sessionContext.keyB = TrCache.getInstance().getKeyB();
        if (sessionContext.keyB == null) {
            callback.onComplete(39432);
            return;
        }
        // Looked up by the time read above. TrCache keeps one entry per distinct time.
        sessionContext.timeKey = TrCache.getInstance().getBytes(t);
        if (sessionContext.timeKey == null) {
            callback.onComplete(39433);
            return;
        }
        callback.onComplete(0);
    }

    @Override
    protected CommandFrame buildObtainKeyRequest() {
        CommandFrame frame = new CommandFrame(CommandType.ObtainKeyExecute);
        frame.append(sessionContext.obtainKeyData);
        return frame;
    }

    @Override
    protected void readKeyCharacteristic(UUPeripheral peripheral, CompletionDelegate callback) {
        characteristicValue = null;
        if (keyCharacteristic == null) {
            callback.onComplete();
            return;
        }
        peripheral.readCharacteristic(keyCharacteristic, connection.settings.bleTimeout, (readPeripheral, characteristic, error) -> {
            characteristicValue = error == null ? characteristic.getValue() : null;
            callback.onComplete();
        });
    }

    /**
     * The handshake must finish first, since the build needs keyA and the device nonce it sets.
     */
    @Override
    protected void prepareCommand(PrepareCommandDelegate delegate) {
        // prepare the session parameters (i.e. encryption keys)
        prepareHandshake(result -> {
            if (result != 0) {
                delegate.onComplete(result, null);
                return;
            }
            // now build the command
            buildStartConnectionCommand((buildResult, cmd) -> {
                if (buildResult != 0) {
                    delegate.onComplete(buildResult, null);
                    return;
                }

                // command has been prepared, send the StartConnection command
                sendStartConnection(delegate, cmd.toBytes());
            });
        });
    }

    @Override
    protected void storeSessionKey(StatusDelegate callback) {
        // The raw characteristic value becomes the session key.
        sessionContext.sessionKey = characteristicValue;
        callback.onComplete(0);
    }

    @Override
    protected byte[] encryptPayload(byte[] data) {
        // The StartConnection payload passes through unchanged here, because sendStartConnection
        // has already encrypted its body.
        if (sessionContext.currentCommand.commandId == CommandType.StartConnection.code) {
            return data;
        }
        return SessionCrypto.encrypt(sessionContext, data);
    }

    @Override
    protected void decryptResponse(byte[] response, ResponseDelegate callback) {
        SessionCrypto.DecryptResult result = SessionCrypto.decrypt(sessionContext, response);
        deliverResponse(callback, result.status, result.data);
    }

    /**
     * Builds the StartConnection command around the given data and hands it to the callback.
     * @param callback The callback that receives the built command.
     * @param data The data to encrypt into the command.
     */
    private void sendStartConnection(PrepareCommandDelegate callback, byte[] data) {
        CommandFrame frame = new CommandFrame(CommandType.StartConnection);
        frame.append(sessionContext.instructionSet.code);
        frame.append(sessionContext.keyB);
        frame.append(sessionContext.timeKey);
        frame.append(sessionContext.appNonce);

        // reset the command counters
        sessionContext.commandCounter = 0;
        // Resetting the counter and deriving the keys must come before the encrypt below. This way
        // the body uses this session's keys from counter 0.
        sessionContext.encryptionKey = deriveSessionKey();
        sessionContext.macKey = deriveSessionMac();

        frame.append(SessionCrypto.encrypt(sessionContext, data));
        callback.onComplete(0, frame);
    }

    @Override
    protected void finishPreparation(StatusDelegate callback) {
        // Nothing further needs to be done for this session
        callback.onComplete(0);
    }

    @Override
    protected void prepareStartConnection(PrepareCommandDelegate delegate) {
        // Without an existing session, the stored commandData is sent instead of a freshly built
        // body.
        if (connection == null || connection.existingSession == null) {
            prepareHandshake(result -> {
                if (result != 0) {
                    delegate.onComplete(result, null);
                    return;
                }
                sendStartConnection(delegate, sessionContext.commandData);
            });
        }
        else {
            super.prepareStartConnection(delegate);
        }
    }

    @Override
    protected int parseStartConnectionResponse(byte[] response) {
        int result = 0;
        // reset tethering ID before processing response
        connection.tetheringId = null;
        if (response.length >= 1) {
            int subCommand = ByteArrayUtil.getUInt8(response, 0);
            log("parseStartConnectionSubCommand", "SubCommand Response: %X", subCommand);
            if (connection.settings.request.tetheringEnabled) {
                // Example: a 10-byte reply with subcommand 56 yields bytes 2..9 as the ID. Byte 1
                // is not read.
                if (subCommand == 56 && response.length >= 10) {
                    connection.tetheringId = ByteValues.fromBytes(response, 2, 8);
                    result = 39676;
                }
                // If tethering was requested but no ID came back, 39477 replaces any earlier
                // result. An empty response skips all checks and passes 0.
                if (connection.tetheringId == null) {
                    // we should have a tethering ID
                    TRFramework.log(StartConnectionSession.class, "parseStartConnectionSubCommand",
                            "Failed to obtain tethering ID! SubCommand: " + Integer.toHexString(subCommand) + ", frame: " + HexUtil.toHex(response));
                    result = 39477;
                }

            }
        }
        return handleParseResult(result);
    }

    private static void log(String method, String format, Object... args) {
    }

    }
