package com.telrofen.welcome_sdk.data.remote.beans

/** How sure the back-end is that the selfie and the ID photo show the same person, 0..1. */
class FaceMatchResponse(val confidence: Double)
