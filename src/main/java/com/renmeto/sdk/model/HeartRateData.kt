/*
 * Holds the last heart rate measurement result and a calories value, both nullable.
 */
package com.renmeto.sdk.model

import com.renmeto.ble.model.CharacteristicResult
import com.renmeto.ble.model.heartrate.HeartRateMeasurement

data class HeartRateData(
  val lastMeasurement: CharacteristicResult<HeartRateMeasurement>?,
  val calories: Double?,
) {
  companion object {
    /**
     * Shared instance with both fields null.
     */
    val EMPTY = HeartRateData(null, null,)
  }
}
