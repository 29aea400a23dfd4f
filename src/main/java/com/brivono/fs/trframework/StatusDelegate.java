package com.brivono.fs.trframework;

/** Gets 0 or an error code. */
interface StatusDelegate {
    void onComplete(int result);
}
