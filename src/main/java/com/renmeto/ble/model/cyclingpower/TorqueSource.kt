/*
 * Two-value enum telling whether torque comes from the wheel or the crank.
 */
package com.renmeto.ble.model.cyclingpower

enum class TorqueSource {
    WHEEL_BASED,
    CRANK_BASED,
}
