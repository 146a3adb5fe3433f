// Stand-in for the Renmeto BLE SDK's BleParsingException (not in the tree).
package com.renmeto.ble.parsing

open class BleParsingException(message: String) : Exception(message)
