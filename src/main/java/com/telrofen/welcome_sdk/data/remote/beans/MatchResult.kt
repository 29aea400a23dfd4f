package com.telrofen.welcome_sdk.data.remote.beans

/** The back-end's verdict on an uploaded selfie: its score (-1 when none) and what it saw on the face. */
class MatchResult {
    var errorCode: Int = 0
    var rawScore: Double = 0.0
    var score: Double = -1.0
    private var lenses = false
    private var faceMask = false
    private var closedEyes = false

    fun hasLenses() = lenses
    fun hasFaceMask() = faceMask
    fun hasClosedEyes() = closedEyes

    companion object {
        fun of(score: Double, rawScore: Double, lenses: Boolean, faceMask: Boolean, closedEyes: Boolean) = MatchResult().also {
            it.score = score
            it.rawScore = rawScore
            it.lenses = lenses
            it.faceMask = faceMask
            it.closedEyes = closedEyes
        }
    }
}
