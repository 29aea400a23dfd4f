package com.norrilin.acuantdocumentprocessing.model;

import com.norrilin.acuantcommon.model.Error;

/**
 * Base of the parsed results. error stays null while parsing succeeds.
 */
public class ProcessingResult {

    public Error error;
}
