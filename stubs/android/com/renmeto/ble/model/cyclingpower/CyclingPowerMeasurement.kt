// Stand-in for the Renmeto BLE SDK's CyclingPowerMeasurement (not in the tree): the Cycling Power Measurement
// characteristic (0x2A63), parsed with the in-tree BlePayloadParser into the in-tree models.
package com.renmeto.ble.model.cyclingpower

import com.renmeto.ble.parsing.BlePayloadParser
import com.renmeto.ble.parsing.toScalar
import com.renmeto.ble.util.runIf

data class CyclingPowerMeasurement(
    val instantaneousPowerWatts: Int,
    val pedalPowerBalance: PedalPowerBalance?,
    val accumulatedTorque: AccumulatedTorque?,
    val wheelRevolutionData: RevolutionData?,
    val crankRevolutionData: RevolutionData?,
    val extremeForceMagnitudes: ExtremeForceMagnitudes?,
    val extremeTorqueMagnitudes: ExtremeTorqueMagnitudes?,
    val extremeAngles: ExtremeAngles?,
    val topDeadSpotAngleDegrees: Int?,
    val bottomDeadSpotAngleDegrees: Int?,
    val accumulatedEnergyKilojoules: Int?,
) {
    companion object {
        fun parse(payload: ByteArray): CyclingPowerMeasurement {
            val p = BlePayloadParser(payload)
            var bit = 32 // after the 16 flag bits and the instantaneous power
            fun <T> next(present: Int, size: Int, read: (Int) -> T): T? =
                runIf(p.boolean(present)) { read(bit).also { bit += size } }
            return CyclingPowerMeasurement(
                instantaneousPowerWatts = p.sint16(16),
                pedalPowerBalance = next(0, 8) {
                    PedalPowerBalance(p.uint8(it).toScalar(1, 0, -1),
                        if (p.boolean(1)) PedalPowerBalanceReference.LEFT else PedalPowerBalanceReference.UNKNOWN)
                },
                accumulatedTorque = next(2, 16) {
                    AccumulatedTorque(p.uint16(it).toScalar(1, 0, -5),
                        if (p.boolean(3)) TorqueSource.CRANK_BASED else TorqueSource.WHEEL_BASED)
                },
                wheelRevolutionData = next(4, 48) { RevolutionData(p.uint32(it), p.uint16(it + 32).toScalar(1, 0, -11)) },
                crankRevolutionData = next(5, 32) { RevolutionData(p.uint16(it), p.uint16(it + 16).toScalar(1, 0, -10)) },
                extremeForceMagnitudes = next(6, 32) { ExtremeForceMagnitudes(p.sint16(it), p.sint16(it + 16)) },
                extremeTorqueMagnitudes = next(7, 32) {
                    ExtremeTorqueMagnitudes(p.sint16(it).toScalar(1, 0, -5), p.sint16(it + 16).toScalar(1, 0, -5))
                },
                extremeAngles = next(8, 24) { ExtremeAngles(p.uint(it, 12), p.uint(it + 12, 12)) },
                topDeadSpotAngleDegrees = next(9, 16) { p.uint16(it) },
                bottomDeadSpotAngleDegrees = next(10, 16) { p.uint16(it) },
                accumulatedEnergyKilojoules = next(11, 16) { p.uint16(it) },
            )
        }
    }
}
