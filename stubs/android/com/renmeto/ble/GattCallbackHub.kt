// Stand-in for the Renmeto BLE SDK's GattCallbackHub (not in the tree, not served): the one
// BluetoothGattCallback of a connection, handing each event to the service processors, then to the device.
package com.renmeto.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

class GattCallbackHub(private val deviceCallback: BluetoothGattCallback) : BluetoothGattCallback() {
    private val processors = mutableListOf<BluetoothGattCallback>()
    private fun all() = processors.toList() + deviceCallback

    operator fun plusAssign(processor: BluetoothGattCallback) {
        processors += processor
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
        all().forEach { it.onConnectionStateChange(gatt, status, newState) }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) =
        all().forEach { it.onServicesDiscovered(gatt, status) }

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
        all().forEach { it.onCharacteristicRead(gatt, characteristic, status) }

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) =
        all().forEach { it.onCharacteristicChanged(gatt, characteristic) }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
        all().forEach { it.onDescriptorWrite(gatt, descriptor, status) }
}
