/*
 * Sets up and tracks a cycling power sensor. configure checks for the service and starts a feature
 * read. The feature callback then enables measurement notifications, and the notification-set
 * callback finishes setup. configState gates each step, so callbacks outside the expected step do
 * not restart setup. Every feature or measurement result is stored, crank rpm is derived from
 * consecutive measurements, and a new snapshot goes to onDeviceStateChanged.
 */
package com.renmeto.sdk.profiles.cyclingpower

import com.renmeto.ble.model.CharacteristicResult
import com.renmeto.ble.model.DescriptorResult
import com.renmeto.ble.model.cyclingpower.CyclingPowerFeature
import com.renmeto.ble.model.cyclingpower.CyclingPowerMeasurement
import com.renmeto.ble.model.cyclingpower.RevolutionData
import com.renmeto.ble.services.cyclingpower.CyclingPowerGatt
import com.renmeto.ble.services.cyclingpower.CyclingPowerGattCallback
import com.renmeto.sdk.IndividualDeviceManager
import com.renmeto.sdk.model.CyclingPowerData
import com.renmeto.sdk.profiles.ProfileHandler

class CyclingPowerProfileHandler(
    deviceManager: IndividualDeviceManager,
    private val onDeviceStateChanged: (IndividualDeviceManager) -> Unit
): ProfileHandler(deviceManager), CyclingPowerGattCallback {
    /**
     * Null after construction or reset; each configure that is not already finished sets it from
     * whether the service exists.
     */
    var isServiceAvailable: Boolean? = null
        private set
    private val cyclingPowerGatt: CyclingPowerGatt = gattHub.createCyclingPowerGatt(this)
    private var configState = CyclingPowerConfigState.NOT_STARTED
    /**
     * Assigned in configure only once the service is present; the callbacks invoke it when setup
     * ends.
     */
    private lateinit var onConfigFinished: () -> Unit

    private var feature: CharacteristicResult<CyclingPowerFeature>? = null
    private var measurement: CharacteristicResult<CyclingPowerMeasurement>? = null
        set(value) {
            val oldMeasurement = field
            field = value
            updateCrankRpm(oldMeasurement, value)
        }
    private var crankRpm: Double? = null
    var cyclingPowerData = CyclingPowerData.EMPTY
        private set

    override fun reset() {
        isServiceAvailable = null
        configState = CyclingPowerConfigState.NOT_STARTED
        feature = null
        measurement = null // Also resets crankRpm
        updateCyclingPowerData()
    }

    override fun configure(onFinished: () -> Unit): Boolean {
        // Once FINISHED, configure does nothing and returns false, so onFinished is not called
        // again until reset.
        if (configState != CyclingPowerConfigState.FINISHED) {
            isServiceAvailable = cyclingPowerGatt.service != null
            if (isServiceAvailable != true) return false
            onConfigFinished = onFinished
            configState = CyclingPowerConfigState.READING_FEATURE
            // If the read cannot be started, the state returns to NOT_STARTED so a later configure
            // can retry.
            if (!cyclingPowerGatt.readFeature()) {
                configState = CyclingPowerConfigState.NOT_STARTED
                return false
            }
            // The rest of the configuration is handled in the callback functions below.
            return true
        }
        return false
    }

    override fun onCyclingPowerFeature(result: CharacteristicResult<CyclingPowerFeature>) {
        // Only a feature read that configure started advances setup; results arriving in other
        // states are still stored below.
        if (configState == CyclingPowerConfigState.READING_FEATURE) {
            configState = CyclingPowerConfigState.ENABLING_MEASUREMENT_NOTIFICATION
            // If notifications cannot be requested, setup ends at once so the caller's onFinished
            // still runs.
            if (!cyclingPowerGatt.setMeasurementNotification(true)) {
                configState = CyclingPowerConfigState.FINISHED
                onConfigFinished()
            }
        }
        feature = result
        updateCyclingPowerData()
    }

    override fun onCyclingPowerMeasurement(result: CharacteristicResult<CyclingPowerMeasurement>) {
        measurement = result
        updateCyclingPowerData()
    }

    override fun onCyclingPowerMeasurementNotificationSet(result: DescriptorResult<Boolean>) {
        // The descriptor result is not inspected: success or failure both finish setup when this
        // step was pending.
        if (configState == CyclingPowerConfigState.ENABLING_MEASUREMENT_NOTIFICATION) {
            configState = CyclingPowerConfigState.FINISHED
            onConfigFinished()
        }
    }

    private fun updateCrankRpm(
        oldMeasurement: CharacteristicResult<CyclingPowerMeasurement>?,
        newMeasurement: CharacteristicResult<CyclingPowerMeasurement>?
    ) {
        // Only successful results carry crank data; an error or a null on either side clears
        // crankRpm. Two successive successes both reach calculateRpm.
        val oldCrankRevolutionData = (oldMeasurement as? CharacteristicResult.Success)?.data?.crankRevolutionData
        val newCrankRevolutionData = (newMeasurement as? CharacteristicResult.Success)?.data?.crankRevolutionData
        if (oldCrankRevolutionData != null && newCrankRevolutionData != null) {
            // Keep the previous value when no rate can be calculated
            crankRpm = RevolutionData.calculateRpm(oldCrankRevolutionData, newCrankRevolutionData) ?: return
        } else {
            crankRpm = null
        }
    }

    private fun updateCyclingPowerData() {
        // Built after measurement is assigned, so crankRpm already reflects the newest result.
        cyclingPowerData = CyclingPowerData(feature, measurement, crankRpm)
        onDeviceStateChanged(deviceManager)
    }
}
