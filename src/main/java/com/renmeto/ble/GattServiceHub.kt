/*
 * Creates per-service wrappers that share one BluetoothGatt connection. Each wrapper's
 * callbackProcessor is added to the shared GattCallbackHub, so callbacks arriving at the hub can
 * reach that service's processor.
 */
package com.renmeto.ble

import android.bluetooth.BluetoothGatt
import com.renmeto.ble.services.cyclingpower.CyclingPowerGatt
import com.renmeto.ble.services.cyclingpower.CyclingPowerGattCallback
import com.renmeto.ble.services.heartrate.HeartRateGatt
import com.renmeto.ble.services.heartrate.HeartRateGattCallback

class GattServiceHub(val gatt: BluetoothGatt, internal val callbackHub: GattCallbackHub) {

    fun createCyclingPowerGatt(callback: CyclingPowerGattCallback): CyclingPowerGatt {
        val pgatt = CyclingPowerGatt(gatt, callback)
        // The processor is added before the wrapper is returned, so the caller never holds an
        // unregistered wrapper.
        callbackHub += pgatt.callbackProcessor
        return pgatt
    }

    fun createHeartRateGatt(callback: HeartRateGattCallback): HeartRateGatt {
        val hrGatt = HeartRateGatt(gatt, callback)
        callbackHub += hrGatt.callbackProcessor
        return hrGatt
    }
}
