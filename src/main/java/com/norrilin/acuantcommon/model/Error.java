package com.norrilin.acuantcommon.model;

/**
 * An error reported by a processing result: a code (for example -6 for a response that is not
 * valid JSON) and a message.
 */
public class Error {

    public int errorCode;
    public String errorDescription;

    public Error(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }
}
