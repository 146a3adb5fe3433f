package com.renmeto.ble.model.cyclingpower

/**
 * Maximum and minimum magnitudes of the torque applied to the crank, in newton-metres.
 */
data class ExtremeTorqueMagnitudes(
    val maximumNewtonMetres: Double,
    val minimumNewtonMetres: Double,
)
