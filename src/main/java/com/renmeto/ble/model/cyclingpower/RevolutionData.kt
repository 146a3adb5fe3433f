package com.renmeto.ble.model.cyclingpower

/**
 * Cumulative revolution count together with the time of the last revolution event.
 */
data class RevolutionData(
    /** Cumulative number of revolutions. */
    val cumulativeRevolutions: Long,

    /** Time when the last revolution event was detected, in seconds. */
    val lastEventTimeSeconds: Double,
) {
    /**
     * Accepts an Int count and widens it to Long without truncation, so both constructors give
     * equal instances.
     */
    constructor(cumulativeRevolutions: Int, lastEventTimeSeconds: Double)
            : this(cumulativeRevolutions.toLong(), lastEventTimeSeconds)

    companion object {
        /**
         * The calculated average in revolutions per minute or `null` if the time delta between the samples is 0.
         */
        fun calculateRpm(previous: RevolutionData, current: RevolutionData): Double? {
            val revolutions = current.cumulativeRevolutions - previous.cumulativeRevolutions
            val deltaSeconds = current.lastEventTimeSeconds - previous.lastEventTimeSeconds
            // Only an exact 0.0 delta returns null. For example, 3 revolutions over 2.0 seconds
            // give 3 * 60 / 2.0 = 90.0 rpm.
            if (deltaSeconds == 0.0) return null
            // rev/s * 60s/min = rev/min
            return revolutions * 60 / deltaSeconds
        }
    }
}
