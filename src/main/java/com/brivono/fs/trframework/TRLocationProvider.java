package com.brivono.fs.trframework;

/** Gives the phone's location to operations that record it. */
interface TRLocationProvider {
}
