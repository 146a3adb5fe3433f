// Stand-in for the Renmeto BLE SDK's DescriptorResult (not in the tree): the outcome of a descriptor write.
package com.renmeto.ble.model

import android.bluetooth.BluetoothGatt

sealed class DescriptorResult<out T> {
    data class GattError<T>(val status: Int) : DescriptorResult<T>()
    data class Success<T>(val data: T) : DescriptorResult<T>()

    companion object {
        fun <T> create(status: Int, data: () -> T): DescriptorResult<T> =
            if (status == BluetoothGatt.GATT_SUCCESS) Success(data()) else GattError(status)
    }
}
