// Stand-in for the Renmeto BLE SDK's HeartRateGattException (not in the tree).
package com.renmeto.ble.services.heartrate

open class HeartRateGattException(message: String) : Exception(message)
