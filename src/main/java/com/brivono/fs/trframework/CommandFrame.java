package com.brivono.fs.trframework;

import java.io.ByteArrayOutputStream;

/**
 * A command frame being built: the command's code, then each appended field. A frame made from raw
 * bytes has no command id (-1).
 */
class CommandFrame {
    final int commandId;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    CommandFrame(byte[] data) {
        commandId = -1;
        append(data);
    }

    CommandFrame(CommandType type) {
        commandId = type.code;
        append(type.code);
    }

    void append(byte[] data) {
        if (data != null) bytes.write(data, 0, data.length);
    }

    void append(int value) {
        bytes.write(value);
    }

    byte[] toBytes() {
        return bytes.toByteArray();
    }
}
