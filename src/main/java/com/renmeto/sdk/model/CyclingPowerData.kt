/*
 * Holds the cycling power state for one device: the feature result, the last measurement and a
 * crank rate, each of which may be null.
 */
package com.renmeto.sdk.model

import com.renmeto.ble.model.CharacteristicResult
import com.renmeto.ble.model.cyclingpower.CyclingPowerFeature
import com.renmeto.ble.model.cyclingpower.CyclingPowerMeasurement

data class CyclingPowerData(
  val feature: CharacteristicResult<CyclingPowerFeature>?,
  val lastMeasurement: CharacteristicResult<CyclingPowerMeasurement>?,
  val crankRpm: Double?,
) {
  companion object {
    /**
     * Shared instance with all three fields null; data class equality makes any all-null copy
     * equal to it.
     */
    val EMPTY = CyclingPowerData(null, null, null)
  }
}
