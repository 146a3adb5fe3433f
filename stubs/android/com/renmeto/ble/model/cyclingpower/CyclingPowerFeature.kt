// Stand-in for the Renmeto BLE SDK's CyclingPowerFeature (not in the tree): the Cycling Power Feature
// characteristic (0x2A65), a 32-bit field of supported features.
package com.renmeto.ble.model.cyclingpower

import com.renmeto.ble.parsing.BlePayloadParser

data class CyclingPowerFeature(
    val featureBits: Long,
    val sensorMeasurementContext: SensorMeasurementContext,
) {
    fun supports(bit: Int): Boolean = featureBits ushr bit and 1L == 1L

    companion object {
        fun parse(payload: ByteArray): CyclingPowerFeature {
            val p = BlePayloadParser(payload)
            return CyclingPowerFeature(
                p.uint32(0),
                if (p.boolean(16)) SensorMeasurementContext.TORQUE_BASED else SensorMeasurementContext.FORCE_BASED
            )
        }
    }
}
