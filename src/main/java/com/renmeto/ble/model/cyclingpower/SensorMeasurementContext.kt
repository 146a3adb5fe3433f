/*
 * Two-value enum telling whether a measurement is force-based or torque-based.
 */
package com.renmeto.ble.model.cyclingpower

enum class SensorMeasurementContext {
    FORCE_BASED,
    TORQUE_BASED,
}
