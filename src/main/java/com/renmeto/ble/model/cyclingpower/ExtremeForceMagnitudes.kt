package com.renmeto.ble.model.cyclingpower

/**
 * Maximum and minimum tangential crank force magnitudes, in newtons.
 */
data class ExtremeForceMagnitudes(
    /** Maximum magnitude of the tangential component of the force applied to the crank, in newtons. */
    val maximumNewtons: Int,

    /** Minimum magnitude of the tangential component of the force applied to the crank, in newtons. */
    val minimumNewtons: Int,
)
