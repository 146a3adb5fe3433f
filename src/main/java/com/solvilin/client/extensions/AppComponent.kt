/*
 * Holds the device's Bluetooth adapter and one BLE coordinator, which is built from that adapter
 * the first time it is asked for. getAppComponent reaches the component kept by the application,
 * so screens that call it share that coordinator.
 */
package com.solvilin.client.extensions

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.renmeto.sdk.IcBleCoordinator
import com.solvilin.client.OFSApplication

// The app-wide objects the Bluetooth screens share, held by OFSApplication
class AppComponent(context: Context) {
    /**
     * Null when the Bluetooth system service or its adapter is missing.
     */
    val bluetoothAdapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    private val coordinator by lazy { IcBleCoordinator(context, bluetoothAdapter) }

    fun getBleCoordinator(): IcBleCoordinator = coordinator
}

fun Context.getAppComponent(): AppComponent = (applicationContext as OFSApplication).appComponent
