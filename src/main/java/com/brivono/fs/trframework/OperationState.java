package com.brivono.fs.trframework;

/** Where an operation stands. */
enum OperationState {
    None
}
