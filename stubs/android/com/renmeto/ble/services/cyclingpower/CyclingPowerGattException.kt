// Stand-in for the Renmeto BLE SDK's CyclingPowerGattException (not in the tree).
package com.renmeto.ble.services.cyclingpower

open class CyclingPowerGattException(message: String) : Exception(message)
