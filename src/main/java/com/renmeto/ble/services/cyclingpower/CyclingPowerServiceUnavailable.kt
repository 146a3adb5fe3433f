/*
 * A single shared exception instance, thrown by CyclingPowerGatt's require methods.
 */
package com.renmeto.ble.services.cyclingpower

object CyclingPowerServiceUnavailable : CyclingPowerGattException("Cycling Power service is not yet available.")
