/*
 * Fills a row from a BLE ScanResult: the name or a fallback, the address, the signal strength, and
 * a label naming the target profile. Tapping the row hands the whole result to onResultClicked.
 */
package com.solvilin.client.infinitecycle.scan

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renmeto.sdk.model.DeviceProfile
import com.solvilin.client.R
import com.solvilin.client.databinding.ItemScanBinding

// One found device; shows whether it advertises the service of the profile being paired
class ScanResultViewHolder(
    view: View,
    private val targetProfile: DeviceProfile,
    private val onResultClicked: (ScanResult) -> Unit
) : RecyclerView.ViewHolder(view) {
    private val binding = ItemScanBinding.bind(view)

    @SuppressLint("MissingPermission")
    fun bind(result: ScanResult) {
        val context = itemView.context
        binding.textViewDeviceName.text = result.device.name ?: context.getString(R.string.bleUnknownDevice)
        binding.textViewDeviceAddress.text = result.device.address
        binding.textViewRssi.text = context.getString(R.string.bleRssi, result.rssi)
        // A null scan record or UUID list counts as not advertised. For example, a strap that
        // advertises no services hides the label even when pairing heart rate.
        val advertised = result.scanRecord?.serviceUuids?.contains(ParcelUuid(targetProfile.serviceUuid)) == true
        binding.textViewTargetService.text = context.getString(
            if (targetProfile == DeviceProfile.CYCLING_POWER) R.string.bleCyclingPower else R.string.bleHeartRate
        )
        binding.textViewTargetService.visibility = if (advertised) View.VISIBLE else View.GONE
        itemView.setOnClickListener { onResultClicked(result) }
    }
}
