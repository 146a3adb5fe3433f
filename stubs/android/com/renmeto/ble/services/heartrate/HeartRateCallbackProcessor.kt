// Stand-in for the Renmeto BLE SDK's HeartRateCallbackProcessor (not in the tree): turns the connection's
// GATT events for the Heart Rate service into HeartRateGattCallback calls.
package com.renmeto.ble.services.heartrate

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import com.renmeto.ble.model.CharacteristicResult
import com.renmeto.ble.model.DescriptorResult
import com.renmeto.ble.model.heartrate.HeartRateMeasurement
import com.renmeto.ble.util.CLIENT_CHARACTERISTIC_CONFIG_UUID

internal class HeartRateCallbackProcessor(
    private val heartRateGatt: HeartRateGatt,
    private val callback: HeartRateGattCallback
) : BluetoothGattCallback() {

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = heartRateGatt.updateService()

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        if (characteristic.uuid == HeartRateGatt.MEASUREMENT_CHARACTERISTIC_UUID) {
            callback.onHeartRateMeasurement(CharacteristicResult.create(characteristic, tryParse = HeartRateMeasurement::parse))
        }
    }

    @Suppress("DEPRECATION")
    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        if (descriptor.uuid == CLIENT_CHARACTERISTIC_CONFIG_UUID &&
            descriptor.characteristic.uuid == HeartRateGatt.MEASUREMENT_CHARACTERISTIC_UUID) {
            callback.onHeartRateMeasurementNotificationSet(DescriptorResult.create(status) {
                descriptor.value?.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == true
            })
        }
    }
}
