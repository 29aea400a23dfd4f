package com.brivono.fs.trframework;

/** Gets a prepared command frame, or a nonzero code and null. */
interface PrepareCommandDelegate {
    void onComplete(int result, CommandFrame command);
}
