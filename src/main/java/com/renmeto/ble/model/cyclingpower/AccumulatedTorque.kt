/*
 * Holds an accumulated torque in newton-metres together with its TorqueSource.
 */
package com.renmeto.ble.model.cyclingpower

data class AccumulatedTorque(
    val torqueNewtonMetres : Double,
    val torqueSource: TorqueSource
)
