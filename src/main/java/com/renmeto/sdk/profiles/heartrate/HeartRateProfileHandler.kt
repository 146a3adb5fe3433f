/*
 * Sets up and tracks a heart rate sensor. configure checks for the service and requests
 * measurement notifications, and the notification-set callback completes setup through
 * onConfigFinished. configState keeps setup from running twice until reset. Each measurement
 * result is stored and turned into a HeartRateData snapshot with energy in kilocalories, then
 * reported through onDeviceStateChanged.
 */
package com.renmeto.sdk.profiles.heartrate

import com.renmeto.ble.model.CharacteristicResult
import com.renmeto.ble.model.DescriptorResult
import com.renmeto.ble.model.heartrate.HeartRateMeasurement
import com.renmeto.ble.services.heartrate.HeartRateGatt
import com.renmeto.ble.services.heartrate.HeartRateGattCallback
import com.renmeto.sdk.IndividualDeviceManager
import com.renmeto.sdk.model.HeartRateData
import com.renmeto.sdk.profiles.ProfileHandler

class HeartRateProfileHandler(
    deviceManager: IndividualDeviceManager,
    private val onDeviceStateChanged: (IndividualDeviceManager) -> Unit
): ProfileHandler(deviceManager), HeartRateGattCallback {
    var isServiceAvailable: Boolean? = null
        private set
    private val heartRateGatt: HeartRateGatt = gattHub.createHeartRateGatt(this)
    private var configState = HeartRateConfigState.NOT_STARTED
    private lateinit var onConfigFinished: () -> Unit

    private var measurement: CharacteristicResult<HeartRateMeasurement>? = null
    var heartRateData = HeartRateData.EMPTY
        private set

    override fun reset() {
        isServiceAvailable = null
        configState = HeartRateConfigState.NOT_STARTED
        // reset also publishes a snapshot with no measurement through onDeviceStateChanged.
        measurement = null
        updateHeartRateData()
    }

    override fun configure(onFinished: () -> Unit): Boolean {
        // After FINISHED, further calls return false without touching the GATT until reset.
        if (configState != HeartRateConfigState.FINISHED) {
            isServiceAvailable = heartRateGatt.service != null
            if (isServiceAvailable != true) return false
            onConfigFinished = onFinished
            configState = HeartRateConfigState.ENABLING_MEASUREMENT_NOTIFICATION
            // A failed request restores NOT_STARTED so that configure can be retried.
            if (!heartRateGatt.setMeasurementNotification(true)) {
                configState = HeartRateConfigState.NOT_STARTED
                return false
            }
            // The rest of the configuration is handled in the callback functions below.
            return true
        }
        return false
    }

    override fun onHeartRateMeasurement(result: CharacteristicResult<HeartRateMeasurement>) {
        measurement = result
        updateHeartRateData()
    }

    override fun onHeartRateMeasurementNotificationSet(result: DescriptorResult<Boolean>) {
        // The descriptor result is ignored; any reply while notifications are being enabled ends
        // setup.
        if (configState == HeartRateConfigState.ENABLING_MEASUREMENT_NOTIFICATION) {
            configState = HeartRateConfigState.FINISHED
            onConfigFinished()
        }
    }

    private fun updateHeartRateData() {
        // Joules become kilocalories at 4184 J each, so 8368 J gives 2.0. A failed or missing
        // result, or one without an energy value, gives null.
        val energyExpendedKilocalories =
            (measurement as? CharacteristicResult.Success)?.data?.energyExpendedJoules?.let { it.toDouble() / 4184 }
        heartRateData = HeartRateData(measurement, energyExpendedKilocalories)
        onDeviceStateChanged(deviceManager)
    }
}
