// Stand-in for the Renmeto BLE SDK's Bluetooth helpers (not in the tree).
package com.renmeto.ble.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import java.util.UUID

/** The full UUID of a 16-bit Bluetooth SIG number (Bluetooth base UUID). */
fun bluetoothShortUuid(short: Int): UUID = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", short))

/** Client Characteristic Configuration descriptor. */
val CLIENT_CHARACTERISTIC_CONFIG_UUID: UUID = bluetoothShortUuid(0x2902)

/** Writes the characteristic's configuration descriptor so the remote device sends (or stops) notifications. */
@SuppressLint("MissingPermission")
@Suppress("DEPRECATION")
fun BluetoothGatt.setCharacteristicRemoteNotification(characteristic: BluetoothGattCharacteristic, enable: Boolean): Boolean {
    val descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_UUID) ?: return false
    descriptor.value = if (enable) BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE else BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
    return writeDescriptor(descriptor)
}

/** Whether the device's known service UUIDs include [uuid]. */
@SuppressLint("MissingPermission")
fun BluetoothDevice.contains(uuid: UUID): Boolean = uuids?.any { it.uuid == uuid } == true
