// Stand-in for the Renmeto BLE SDK's HeartRateMeasurement (not in the tree): the Heart Rate Measurement
// characteristic (0x2A37), parsed with the in-tree BlePayloadParser.
package com.renmeto.ble.model.heartrate

import com.renmeto.ble.parsing.BlePayloadParser
import com.renmeto.ble.util.runIf

data class HeartRateMeasurement(
    val heartRateBpm: Int,
    val valueFormat: HeartRateValueFormat,
    /** null when the sensor does not report contact. */
    val sensorContactDetected: Boolean?,
    /** The energy expended field is sent in kilojoules. */
    val energyExpendedJoules: Int?,
    val rrIntervalsSeconds: List<Double>,
) {
    companion object {
        fun parse(payload: ByteArray): HeartRateMeasurement {
            val p = BlePayloadParser(payload)
            val format = if (p.boolean(0)) HeartRateValueFormat.UINT16 else HeartRateValueFormat.UINT8
            var byte = if (format == HeartRateValueFormat.UINT16) 3 else 2
            val bpm = if (format == HeartRateValueFormat.UINT16) p.uint16(8) else p.uint8(8)
            val energy = runIf(p.boolean(3)) { (p.uint16(byte * 8) * 1000).also { byte += 2 } }
            val rr = if (p.boolean(4)) (byte until payload.size - 1 step 2).map { p.uint16(it * 8) / 1024.0 } else emptyList()
            return HeartRateMeasurement(bpm, format, runIf(p.boolean(2)) { p.boolean(1) }, energy, rr)
        }
    }
}
