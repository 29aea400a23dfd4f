package com.brivono.fs.trframework;

/** The instruction set a session speaks, by the code sent in StartConnection. */
enum InstructionSet {
    ReducedInstructionSet(1);

    final int code;

    InstructionSet(int code) {
        this.code = code;
    }
}
