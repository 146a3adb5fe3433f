/*
 * Base for per-device profile handlers: each subclass shares its manager's device and GATT hub,
 * registers itself through attach or detach, and runs an asynchronous configure step.
 */
package com.renmeto.sdk.profiles

import android.bluetooth.BluetoothDevice
import com.renmeto.ble.GattServiceHub
import com.renmeto.sdk.IndividualDeviceManager

abstract class ProfileHandler(val deviceManager: IndividualDeviceManager) {
    val device: BluetoothDevice = deviceManager.device
    protected val gattHub: GattServiceHub
        get() = deviceManager.gattHub

    fun attach() = deviceManager.attachProfileHandler(this)
    fun detach() = deviceManager.detachProfileHandler(this)

    /*
     * Returns false if onFinished will not be called.
     */
    abstract fun configure(onFinished: () -> Unit): Boolean
    /**
     * Clears the handler's state so that configure can run again.
     */
    abstract fun reset()
}
