// Stand-in for the Renmeto SDK's VideoClassViewModel (not in the tree): the live bike and heart-rate data
// of a video class, from the coordinator's paired devices.
package com.renmeto.sdk.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.renmeto.ble.model.CharacteristicResult
import com.renmeto.sdk.IcBleCoordinator
import com.renmeto.sdk.model.CyclingPowerData
import com.renmeto.sdk.model.DeviceData
import com.renmeto.sdk.model.DeviceProfile
import com.renmeto.sdk.model.HeartRateData

class VideoClassViewModel(bleCoordinator: IcBleCoordinator) : ViewModel() {

    /** What the ride shows: null where no device gives a value. */
    data class RideData(val powerWatts: Int?, val cadenceRpm: Double?, val heartRateBpm: Int?, val kilocalories: Double?)

    private var cyclingPower: CyclingPowerData? = null
    private var heartRate: HeartRateData? = null
    private val rideData = MediatorLiveData<RideData>()
    val rideDataLiveData: LiveData<RideData> = rideData

    init {
        rideData.addSource(bleCoordinator.getLiveData(DeviceProfile.CYCLING_POWER)) {
            cyclingPower = (it as? DeviceData.DevicePresent<*>)?.serviceData as? CyclingPowerData
            update()
        }
        rideData.addSource(bleCoordinator.getLiveData(DeviceProfile.HEART_RATE)) {
            heartRate = (it as? DeviceData.DevicePresent<*>)?.serviceData as? HeartRateData
            update()
        }
    }

    private fun update() {
        val power = (cyclingPower?.lastMeasurement as? CharacteristicResult.Success)?.data
        val heart = (heartRate?.lastMeasurement as? CharacteristicResult.Success)?.data
        rideData.value = RideData(power?.instantaneousPowerWatts, cyclingPower?.crankRpm, heart?.heartRateBpm, heartRate?.calories)
    }
}
