/*
 * Lists BLE scan results in a RecyclerView, where ListAdapter diffs each submitted list against
 * the previous one to update rows. Each row is inflated from item_scan and bound by a
 * ScanResultViewHolder that also gets the target profile and the click callback.
 */
package com.solvilin.client.infinitecycle.scan

import android.bluetooth.le.ScanResult
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.renmeto.sdk.model.DeviceProfile
import com.jungledevs.solviLin.utils.extensions.inflateWithoutAttaching
import com.solvilin.client.R

class ScanResultAdapter(
    private val targetProfile: DeviceProfile,
    private val onResultClicked: (ScanResult) -> Unit
) : ListAdapter<ScanResult, ScanResultViewHolder>(ScanResultDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanResultViewHolder {
        val view = parent.inflateWithoutAttaching(R.layout.item_scan)

        return ScanResultViewHolder(
            view,
            targetProfile,
            onResultClicked
        )
    }

    override fun onBindViewHolder(holder: ScanResultViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    object ScanResultDiffCallback : DiffUtil.ItemCallback<ScanResult>() {
        /**
         * Rows are matched by device address, so a repeat result from the same device updates its
         * row rather than adding a second one.
         */
        override fun areItemsTheSame(oldItem: ScanResult, newItem: ScanResult) = oldItem.device.address == newItem.device.address

        /**
         * Any difference seen by ScanResult equality rebinds that device's existing row.
         */
        override fun areContentsTheSame(oldItem: ScanResult, newItem: ScanResult) = oldItem == newItem
    }
}
