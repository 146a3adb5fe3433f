/*
 * Finds the Heart Rate service and its measurement characteristic on a connected BluetoothGatt,
 * and lets callers toggle measurement notifications. It also holds a processor built from itself
 * and the callback. The lookups are cached in nullable fields that updateService refreshes. Each
 * require method throws HeartRateServiceUnavailable while its lookup is null.
 */
package com.renmeto.ble.services.heartrate

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService

import com.renmeto.ble.util.bluetoothShortUuid
import com.renmeto.ble.util.setCharacteristicRemoteNotification

import java.util.UUID

@SuppressLint("MissingPermission")
class HeartRateGatt(
    val gatt: BluetoothGatt,
    callback: HeartRateGattCallback
) {

    internal val callbackProcessor = HeartRateCallbackProcessor(this, callback)

    var service: BluetoothGattService? = null
        internal set
    var measurementCharacteristic: BluetoothGattCharacteristic? = null
        internal set

    init {
        updateService()
    }

    fun requireService() = service ?: throw HeartRateServiceUnavailable

    fun requireMeasurementCharacteristic() = measurementCharacteristic
        ?: throw HeartRateServiceUnavailable

    fun setMeasurementNotification(enable: Boolean): Boolean {
        val characteristic = requireMeasurementCharacteristic()
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            return false
        }
        return gatt.setCharacteristicRemoteNotification(characteristic, enable)
    }

    /**
     * Re-reads from the services the gatt currently knows. getService returns null when the
     * service is absent, which also leaves the characteristic null, so
     * requireMeasurementCharacteristic throws until a later refresh finds it.
     */
    internal fun updateService() {
        service = gatt.getService(SERVICE_UUID)
        measurementCharacteristic = service?.getCharacteristic(MEASUREMENT_CHARACTERISTIC_UUID)
    }

    companion object {
        val SERVICE_UUID: UUID = bluetoothShortUuid(0x180D)
        val MEASUREMENT_CHARACTERISTIC_UUID: UUID = bluetoothShortUuid(0x2A37)
    }
}
