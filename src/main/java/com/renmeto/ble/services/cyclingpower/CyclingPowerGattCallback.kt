/*
 * Receives parsed Cycling Power results: the feature and measurement values and the outcome of the
 * notification toggle. Every method defaults to a no-op, so implementers override only the events
 * they need.
 */
package com.renmeto.ble.services.cyclingpower

import com.renmeto.ble.model.CharacteristicResult
import com.renmeto.ble.model.DescriptorResult
import com.renmeto.ble.model.cyclingpower.CyclingPowerFeature
import com.renmeto.ble.model.cyclingpower.CyclingPowerMeasurement

interface CyclingPowerGattCallback {
    fun onCyclingPowerMeasurement(result: CharacteristicResult<CyclingPowerMeasurement>) = Unit
    fun onCyclingPowerFeature(result: CharacteristicResult<CyclingPowerFeature>) = Unit
    fun onCyclingPowerMeasurementNotificationSet(result: DescriptorResult<Boolean>) = Unit
}
