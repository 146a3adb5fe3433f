/*
 * Models what is known for one device profile: either a present device with its connection state
 * and service data of type T, or no device, where every device field reads null.
 */
package com.renmeto.sdk.model

import android.bluetooth.BluetoothDevice

sealed class DeviceData<T> {
  abstract val profile: DeviceProfile
  abstract val device: BluetoothDevice?
  abstract val connectionState: ConnectionState?
  abstract val serviceAvailable: Boolean?

  data class DevicePresent<T>(
    override val profile: DeviceProfile,
    override val device: BluetoothDevice,
    override val connectionState: ConnectionState,
    override val serviceAvailable: Boolean?,
    val serviceData: T,
  ) : DeviceData<T>()

  data class NoDevice<T>(
    override val profile: DeviceProfile,
  ) : DeviceData<T>() {
    // These three are fixed to null so callers can read them through the base type without
    // checking the subclass.
    override val device: BluetoothDevice? = null
    override val connectionState: ConnectionState? = null
    override val serviceAvailable: Boolean? = null
  }

  companion object {
    /**
     * Shared NoDevice values, each typed to its profile's data class.
     */
    val NO_CYCLING_POWER_DEVICE = NoDevice<CyclingPowerData>(DeviceProfile.CYCLING_POWER)
    val NO_HEART_RATE_DEVICE = NoDevice<HeartRateData>(DeviceProfile.HEART_RATE)
  }
}
