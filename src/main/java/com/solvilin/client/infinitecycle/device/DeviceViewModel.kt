/*
 * Exposes one device profile's data from the BLE coordinator as LiveData, keeping only
 * present-device states, and passes connect and disconnect clicks to the coordinator for the same
 * profile.
 */
package com.solvilin.client.infinitecycle.device

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.renmeto.sdk.IcBleCoordinator
import com.renmeto.sdk.model.DeviceData
import com.renmeto.sdk.model.DeviceProfile

class DeviceViewModel(
    private val profile: DeviceProfile,
    private val bleCoordinator: IcBleCoordinator
) : ViewModel() {
    /**
     * Stays empty until the coordinator first reports a present device, then keeps the last
     * present value when the device goes away.
     */
    val deviceDataLiveData: MediatorLiveData<DeviceData.DevicePresent<*>> = MediatorLiveData()

    init {
        // Only forward updates while a device is present
        deviceDataLiveData.addSource(
            bleCoordinator.getLiveData(
                profile
            )
        ) { deviceData ->
            if (deviceData is DeviceData.DevicePresent<*>) {
                deviceDataLiveData.value = deviceData
            }
        }
    }

    fun onConnectClicked() {
        bleCoordinator.reconnect(profile)
    }

    fun onDisconnectClicked() {
        bleCoordinator.disconnect(profile)
    }
}
