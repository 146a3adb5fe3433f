// Stand-in for the Renmeto BLE SDK's CyclingPowerCallbackProcessor (not in the tree): turns the connection's
// GATT events for the Cycling Power service into CyclingPowerGattCallback calls.
package com.renmeto.ble.services.cyclingpower

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import com.renmeto.ble.model.CharacteristicResult
import com.renmeto.ble.model.DescriptorResult
import com.renmeto.ble.model.cyclingpower.CyclingPowerFeature
import com.renmeto.ble.model.cyclingpower.CyclingPowerMeasurement
import com.renmeto.ble.util.CLIENT_CHARACTERISTIC_CONFIG_UUID

internal class CyclingPowerCallbackProcessor(
    private val cyclingPowerGatt: CyclingPowerGatt,
    private val callback: CyclingPowerGattCallback
) : BluetoothGattCallback() {

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = cyclingPowerGatt.updateService()

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
        dispatch(characteristic, status)

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) =
        dispatch(characteristic, BluetoothGatt.GATT_SUCCESS)

    private fun dispatch(characteristic: BluetoothGattCharacteristic, status: Int) {
        when (characteristic.uuid) {
            CyclingPowerGatt.FEATURE_CHARACTERISTIC_UUID ->
                callback.onCyclingPowerFeature(CharacteristicResult.create(characteristic, status, CyclingPowerFeature::parse))
            CyclingPowerGatt.MEASUREMENT_CHARACTERISTIC_UUID ->
                callback.onCyclingPowerMeasurement(CharacteristicResult.create(characteristic, status, CyclingPowerMeasurement::parse))
        }
    }

    @Suppress("DEPRECATION")
    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        if (descriptor.uuid == CLIENT_CHARACTERISTIC_CONFIG_UUID &&
            descriptor.characteristic.uuid == CyclingPowerGatt.MEASUREMENT_CHARACTERISTIC_UUID) {
            callback.onCyclingPowerMeasurementNotificationSet(DescriptorResult.create(status) {
                descriptor.value?.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == true
            })
        }
    }
}
