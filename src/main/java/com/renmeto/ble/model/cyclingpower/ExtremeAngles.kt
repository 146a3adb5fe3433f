package com.renmeto.ble.model.cyclingpower

/**
 * Minimum and maximum angles seen while the crank and torque sensor are in contact.
 */
data class ExtremeAngles(
    /** Maximum angle in degrees. */
    val maximumDegrees: Int,

    /** Minimum angle in degrees. */
    val minimumDegrees: Int,
)
