package com.renmeto.ble.model.cyclingpower

/**
 * Pedal power balance as a percent of the total power applied to the crank.
 */
data class PedalPowerBalance(
    /** Pedal power balance, in percent. */
    val percentage: Double,

    /** Reference side to which the measured pedal power is attributed. */
    val reference: PedalPowerBalanceReference,
)
