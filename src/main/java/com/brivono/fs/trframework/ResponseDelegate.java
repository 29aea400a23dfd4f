package com.brivono.fs.trframework;

/** Gets a response's status and its decrypted data. */
interface ResponseDelegate {
    void onResponse(int status, byte[] data);
}
