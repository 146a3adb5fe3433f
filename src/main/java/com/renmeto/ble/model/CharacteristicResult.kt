/*
 * Models a characteristic read's outcome as one of three cases: a GATT failure carrying its
 * status, a parse failure keeping the exception and raw bytes, or a success holding the parsed
 * value with its raw bytes.
 */
package com.renmeto.ble.model

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

@Suppress("unused")
sealed class CharacteristicResult<out T> {
    data class GattError<T>(val status: Int) : CharacteristicResult<T>()
    data class ParseError<T>(val error: Throwable, val payload: ByteArray) :
        CharacteristicResult<T>()

    data class Success<T>(val data: T, val payload: ByteArray) : CharacteristicResult<T>()

    companion object {
        // Wraps a characteristic read: non-zero status gives GattError, a throwing parser gives ParseError.
        fun <T> create(
            characteristic: BluetoothGattCharacteristic,
            status: Int = BluetoothGatt.GATT_SUCCESS,
            tryParse: (data: ByteArray) -> T
        ): CharacteristicResult<T> {
            // The status is checked first, so on a failed read neither the value nor the parser is
            // touched.
            if (status != BluetoothGatt.GATT_SUCCESS) return GattError(status)

            val payload = characteristic.value
            return try {
                Success(tryParse(payload), payload)
            } catch (e: Throwable) {
                // Because Throwable is caught, any error from the parser, even a non-Exception
                // one, becomes a ParseError rather than propagating.
                ParseError(e, payload)
            }
        }
    }
}
