package com.oblevex.justinmobile.sdk.common

/** Which digital key to fetch: the lock's key id and the protocol version it is issued for. */
data class DigitalKeyRetrieveParams(val id: String?, val version: String?)
