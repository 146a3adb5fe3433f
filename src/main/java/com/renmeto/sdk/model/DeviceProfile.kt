/*
 * Ties each supported profile to the UUID of its GATT service and checks a Bluetooth device
 * against that UUID.
 */
package com.renmeto.sdk.model

import android.bluetooth.BluetoothDevice
import com.renmeto.ble.services.cyclingpower.CyclingPowerGatt
import com.renmeto.ble.services.heartrate.HeartRateGatt
import com.renmeto.ble.util.contains
import java.util.UUID

enum class DeviceProfile(val serviceUuid: UUID) {
  CYCLING_POWER(CyclingPowerGatt.SERVICE_UUID),
  HEART_RATE(HeartRateGatt.SERVICE_UUID);

  /**
   * Delegates to the contains extension from the BLE util package, passing this profile's service
   * UUID.
   */
  fun contains(device: BluetoothDevice): Boolean = device.contains(serviceUuid)
}
