// Stand-in for the Renmeto SDK's IndividualDeviceManager (not in the tree): one GATT connection to one device,
// shared by the profile handlers attached to it. Once services are discovered it configures the handlers one
// after the other (one GATT operation at a time).
package com.renmeto.sdk

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.renmeto.ble.GattCallbackHub
import com.renmeto.ble.GattServiceHub
import com.renmeto.sdk.model.ConnectionState
import com.renmeto.sdk.profiles.ProfileHandler

@SuppressLint("MissingPermission")
class IndividualDeviceManager(
    context: Context,
    val device: BluetoothDevice,
    private val onConnectionStateChanged: (IndividualDeviceManager) -> Unit
) {
    var connectionState = ConnectionState.CONNECTING
        private set
    private val handlers = mutableListOf<ProfileHandler>()
    private var servicesDiscovered = false

    private val deviceCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                servicesDiscovered = false
                handlers.toList().forEach { it.reset() }
                setState(ConnectionState.DISCONNECTED)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            servicesDiscovered = status == BluetoothGatt.GATT_SUCCESS
            if (servicesDiscovered) configure(handlers.toList()) else setState(ConnectionState.DISCONNECTED)
        }
    }

    val gattHub: GattServiceHub = GattCallbackHub(deviceCallback).let { hub ->
        GattServiceHub(device.connectGatt(context, false, hub), hub)
    }

    val isInUse: Boolean
        get() = handlers.isNotEmpty()

    fun attachProfileHandler(handler: ProfileHandler) {
        handlers += handler
        if (servicesDiscovered) {
            setState(ConnectionState.CONNECTING)
            configure(listOf(handler))
        }
    }

    fun detachProfileHandler(handler: ProfileHandler) {
        handlers -= handler
        if (handlers.isEmpty()) {
            gattHub.gatt.disconnect()
            gattHub.gatt.close()
        }
    }

    fun connect() {
        if (connectionState != ConnectionState.DISCONNECTED) return
        setState(ConnectionState.CONNECTING)
        gattHub.gatt.connect()
    }

    fun disconnect() = gattHub.gatt.disconnect()

    private fun configure(queue: List<ProfileHandler>) {
        val rest = queue.toMutableList()
        while (rest.isNotEmpty()) {
            if (rest.removeAt(0).configure { configure(rest) }) return
        }
        setState(ConnectionState.CONNECTED)
    }

    private fun setState(state: ConnectionState) {
        connectionState = state
        onConnectionStateChanged(this)
    }
}
