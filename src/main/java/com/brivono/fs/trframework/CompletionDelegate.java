package com.brivono.fs.trframework;

/** Told that a step has finished. */
interface CompletionDelegate {
    void onComplete();
}
