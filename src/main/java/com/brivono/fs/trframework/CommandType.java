package com.brivono.fs.trframework;

/** Broker commands by the code that opens their frame. */
enum CommandType {
    StartConnection(0x30),
    ObtainKeyExecute(0x31);

    final int code;

    CommandType(int code) {
        this.code = code;
    }
}
