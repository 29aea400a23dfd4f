package com.brivono.fs.trframework;

/** Where the tethered link stands. */
enum TetherState {
    None
}
