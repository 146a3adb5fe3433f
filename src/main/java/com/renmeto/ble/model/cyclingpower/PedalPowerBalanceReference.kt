package com.renmeto.ble.model.cyclingpower

/**
 * Reference for the pedal power balance measurement.
 */
enum class PedalPowerBalanceReference {
    /** The reference for the pedal power measurement is unknown */
    UNKNOWN,

    /** The pedal power balance has a left-side reference (i.e. the right pedal has 1 - percentage share) */
    LEFT,
}
