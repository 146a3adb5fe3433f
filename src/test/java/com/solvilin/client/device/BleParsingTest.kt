/*
 * Checks the measurement parsers on hand-built packets. CyclingPowerMeasurement.parse and
 * HeartRateMeasurement.parse take a raw characteristic value and return objects whose optional
 * fields are null when their flag is clear. RevolutionData.calculateRpm turns two crank samples
 * into a cadence.
 */
package com.solvilin.client.device

import com.renmeto.ble.model.cyclingpower.CyclingPowerMeasurement
import com.renmeto.ble.model.cyclingpower.PedalPowerBalanceReference
import com.renmeto.ble.model.cyclingpower.RevolutionData
import com.renmeto.ble.model.cyclingpower.TorqueSource
import com.renmeto.ble.model.heartrate.HeartRateMeasurement
import com.renmeto.ble.model.heartrate.HeartRateValueFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The Cycling Power (0x2A63) and Heart Rate (0x2A37) measurements as sensors send them, little-endian. */
class BleParsingTest {
    /**
     * The same hex-pair helper as in the bike test: pairs above 7F become negative bytes with the
     * same bits.
     */
    private fun bytes(hex: String) = hex.split(' ').map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun powerMeterWithEveryCommonFieldIsReadInOrderOfItsFlags() {
        // flags 0x083F: balance (left), accumulated torque (crank), wheel and crank revolutions, accumulated energy
        val m = CyclingPowerMeasurement.parse(bytes("3F 08 2C 01 66 40 01 10 27 00 00 00 08 2A 00 00 80 0C 00"))
        assertEquals(300, m.instantaneousPowerWatts)
        assertEquals(51.0, m.pedalPowerBalance!!.percentage, 0.0)
        assertEquals(PedalPowerBalanceReference.LEFT, m.pedalPowerBalance!!.reference)
        assertEquals(10.0, m.accumulatedTorque!!.torqueNewtonMetres, 0.0)
        assertEquals(TorqueSource.CRANK_BASED, m.accumulatedTorque!!.torqueSource)
        assertEquals(RevolutionData(10000L, 1.0), m.wheelRevolutionData)
        assertEquals(RevolutionData(42L, 32.0), m.crankRevolutionData)
        assertEquals(12, m.accumulatedEnergyKilojoules)
        assertNull(m.extremeAngles)
    }

    @Test
    fun powerIsSignedAndCadenceComesFromTwoCrankSamples() {
        val first = CyclingPowerMeasurement.parse(bytes("20 00 F6 FF 10 00 00 04"))
        val second = CyclingPowerMeasurement.parse(bytes("20 00 5A 00 13 00 00 0A"))
        // The parser reports -10 W rather than a large positive number, so it reads power as
        // signed.
        assertEquals(-10, first.instantaneousPowerWatts)
        assertEquals(90, second.instantaneousPowerWatts)
        // 3 revolutions in 1.5 s
        assertEquals(120.0, RevolutionData.calculateRpm(first.crankRevolutionData!!, second.crankRevolutionData!!)!!, 1e-9)
        // Passing the same sample twice gives no revolutions and no time between them, and the
        // result is null rather than a rate.
        assertNull(RevolutionData.calculateRpm(second.crankRevolutionData!!, second.crankRevolutionData!!))
    }

    @Test
    fun heartRateInBothFormatsWithContactEnergyAndRrIntervals() {
        val strap = HeartRateMeasurement.parse(bytes("16 48 F4 02 00 03"))
        assertEquals(72, strap.heartRateBpm)
        assertEquals(HeartRateValueFormat.UINT8, strap.valueFormat)
        assertEquals(true, strap.sensorContactDetected)
        assertNull(strap.energyExpendedJoules)
        // RR intervals count in 1/1024 s, so 0.75 is 768/1024.
        assertEquals(listOf(756 / 1024.0, 0.75), strap.rrIntervalsSeconds)

        val wide = HeartRateMeasurement.parse(bytes("19 96 00 E8 03 00 04"))
        assertEquals(150, wide.heartRateBpm)
        assertEquals(HeartRateValueFormat.UINT16, wide.valueFormat)
        // Null means the flags do not mark contact as supported. The false below means support is
        // marked but no contact is detected.
        assertNull(wide.sensorContactDetected)
        assertEquals(1_000_000, wide.energyExpendedJoules)
        // 1.0 s is 1024 of those units.
        assertEquals(listOf(1.0), wide.rrIntervalsSeconds)

        assertEquals(false, HeartRateMeasurement.parse(bytes("04 3C")).sensorContactDetected)
    }

    /**
     * A packet shorter than its flags require throws IndexOutOfBoundsException instead of
     * returning partial fields.
     */
    @Test(expected = IndexOutOfBoundsException::class)
    fun aMeasurementCutShortOfItsFlaggedFieldsDoesNotParse() {
        CyclingPowerMeasurement.parse(bytes("20 00 FA 00 10"))
    }
}
