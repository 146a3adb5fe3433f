// Stand-in for the Renmeto SDK's IcBleCoordinator (not in the tree): keeps the paired device of each profile
// (addresses in SharedPreferences "ic_ble_devices", by profile name), connects them through an
// IndividualDeviceManager (one per device, shared by its profiles) with the in-tree profile handlers,
// and publishes each profile's DeviceData.
package com.renmeto.sdk

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renmeto.sdk.model.ConnectionState
import com.renmeto.sdk.model.CyclingPowerData
import com.renmeto.sdk.model.DeviceData
import com.renmeto.sdk.model.DeviceProfile
import com.renmeto.sdk.model.HeartRateData
import com.renmeto.sdk.profiles.ProfileHandler
import com.renmeto.sdk.profiles.cyclingpower.CyclingPowerProfileHandler
import com.renmeto.sdk.profiles.heartrate.HeartRateProfileHandler

class IcBleCoordinator(private val context: Context, private val bluetoothAdapter: BluetoothAdapter?) {
    private val prefs = context.getSharedPreferences("ic_ble_devices", Context.MODE_PRIVATE)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val liveData = DeviceProfile.values().associateWith { MutableLiveData<DeviceData<*>>() }
    private val managers = mutableMapOf<String, IndividualDeviceManager>()
    private val handlers = mutableMapOf<DeviceProfile, ProfileHandler>()

    init {
        DeviceProfile.values().forEach { publish(it) }
    }

    fun getLiveData(profile: DeviceProfile): LiveData<out DeviceData<*>> = liveData.getValue(profile)

    /** Pairs [device] for [profile] (replacing the one paired before) and connects it. */
    fun setDevice(profile: DeviceProfile, device: BluetoothDevice) {
        forget(profile)
        prefs.edit().putString(profile.name, device.address).apply()
        reconnect(profile)
    }

    /** Forgets the device paired for [profile]. */
    fun forget(profile: DeviceProfile) {
        handlers.remove(profile)?.let { handler ->
            handler.detach()
            if (!handler.deviceManager.isInUse) managers.remove(handler.device.address)
        }
        prefs.edit().remove(profile.name).apply()
        publish(profile)
    }

    fun reconnect(profile: DeviceProfile) {
        val address = prefs.getString(profile.name, null) ?: return
        val adapter = bluetoothAdapter ?: return
        val manager = managers.getOrPut(address) {
            IndividualDeviceManager(context, adapter.getRemoteDevice(address)) { changed ->
                handlers.filterValues { it.deviceManager == changed }.keys.forEach { publish(it) }
            }
        }
        if (handlers[profile] == null) {
            handlers[profile] = when (profile) {
                DeviceProfile.CYCLING_POWER -> CyclingPowerProfileHandler(manager) { publish(profile) }
                DeviceProfile.HEART_RATE -> HeartRateProfileHandler(manager) { publish(profile) }
            }.also { it.attach() }
        }
        manager.connect()
        publish(profile)
    }

    fun disconnect(profile: DeviceProfile) {
        handlers[profile]?.deviceManager?.disconnect()
    }

    private fun publish(profile: DeviceProfile) {
        val address = prefs.getString(profile.name, null)
        val handler = handlers[profile]
        val data: DeviceData<*> = if (address == null || bluetoothAdapter == null) {
            DeviceData.NoDevice<Any>(profile)
        } else {
            val state = handler?.deviceManager?.connectionState ?: ConnectionState.DISCONNECTED
            val device = handler?.device ?: bluetoothAdapter.getRemoteDevice(address)
            when (handler) {
                is CyclingPowerProfileHandler ->
                    DeviceData.DevicePresent(profile, device, state, handler.isServiceAvailable, handler.cyclingPowerData)
                is HeartRateProfileHandler ->
                    DeviceData.DevicePresent(profile, device, state, handler.isServiceAvailable, handler.heartRateData)
                else -> DeviceData.DevicePresent(profile, device, state, null,
                    if (profile == DeviceProfile.CYCLING_POWER) CyclingPowerData.EMPTY else HeartRateData.EMPTY)
            }
        }
        // GATT events arrive on a binder thread; LiveData is set on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.getValue(profile).value = data
        else mainHandler.post { liveData.getValue(profile).value = data }
    }
}
