// Stand-in for the Renmeto BLE SDK's HeartRateGattCallback (not in the tree), shaped like CyclingPowerGattCallback.
package com.renmeto.ble.services.heartrate

import com.renmeto.ble.model.CharacteristicResult
import com.renmeto.ble.model.DescriptorResult
import com.renmeto.ble.model.heartrate.HeartRateMeasurement

interface HeartRateGattCallback {
    fun onHeartRateMeasurement(result: CharacteristicResult<HeartRateMeasurement>) = Unit
    fun onHeartRateMeasurementNotificationSet(result: DescriptorResult<Boolean>) = Unit
}
