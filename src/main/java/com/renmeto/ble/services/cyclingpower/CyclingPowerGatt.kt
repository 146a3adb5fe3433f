/*
 * Finds the Cycling Power service and its feature and measurement characteristics on a connected
 * BluetoothGatt, and offers reads and notification toggling on them. It also holds a processor
 * built from itself and the supplied callback. The lookups are cached in nullable fields that
 * updateService refreshes. Every operation goes through a require method, which throws when a
 * lookup found nothing.
 */
package com.renmeto.ble.services.cyclingpower

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService

import com.renmeto.ble.util.bluetoothShortUuid
import com.renmeto.ble.util.setCharacteristicRemoteNotification

import java.util.UUID

@SuppressLint("MissingPermission")
class CyclingPowerGatt(
    val gatt: BluetoothGatt,
    callback: CyclingPowerGattCallback
) {

    internal val callbackProcessor = CyclingPowerCallbackProcessor(this, callback)

    var service: BluetoothGattService? = null
        internal set
    var featureCharacteristic: BluetoothGattCharacteristic? = null
        internal set
    var measurementCharacteristic: BluetoothGattCharacteristic? = null
        internal set

    /**
     * This block must stay below the null property initializers. Kotlin runs initializers and init
     * blocks in textual order, so a lookup placed above them would be overwritten with null.
     */
    init {
        updateService()
    }

    fun requireService() = service ?: throw CyclingPowerServiceUnavailable
    fun requireFeatureCharacteristic() = featureCharacteristic ?: throw CyclingPowerServiceUnavailable
    fun requireMeasurementCharacteristic() = measurementCharacteristic ?: throw CyclingPowerServiceUnavailable

    fun readFeature() = gatt.readCharacteristic(requireFeatureCharacteristic())
    fun readMeasurement() = gatt.readCharacteristic(requireMeasurementCharacteristic())

    /**
     * Registers locally first and tries the remote step only if that succeeds. Returns false when
     * local registration fails, and throws CyclingPowerServiceUnavailable when the characteristic
     * is missing.
     */
    fun setMeasurementNotification(enable: Boolean): Boolean {
        val characteristic = requireMeasurementCharacteristic()
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            return false
        }
        return gatt.setCharacteristicRemoteNotification(characteristic, enable)
    }

    internal fun updateService() {
        service = gatt.getService(SERVICE_UUID)
        featureCharacteristic = service?.getCharacteristic(FEATURE_CHARACTERISTIC_UUID)
        measurementCharacteristic = service?.getCharacteristic(MEASUREMENT_CHARACTERISTIC_UUID)
    }

    companion object {
        val SERVICE_UUID: UUID = bluetoothShortUuid(0x1818)
        val FEATURE_CHARACTERISTIC_UUID: UUID = bluetoothShortUuid(0x2A65)
        val MEASUREMENT_CHARACTERISTIC_UUID: UUID = bluetoothShortUuid(0x2A63)
    }
}
