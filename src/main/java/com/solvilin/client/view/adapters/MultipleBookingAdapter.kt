/*
 * Lists the dates of a recurring class and keeps the ticked ones in selectedDates. Each bind dims
 * and disables rows that cannot be booked and restores the tick from that list. Every tick or
 * untick passes the same list instance to the listener.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.data.response.SessionSeriesInfo
import com.solvilin.client.databinding.MultipleBookingRowBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.view.callbacks.RecyclerViewClickListener

// Dates of a recurring class: the open, not yet booked ones can be ticked; the ticked session dates go to the listener
class MultipleBookingAdapter(
    private val mContext: Activity, private val listener: RecyclerViewClickListener,
    private val sessionList: ArrayList<SessionSeriesInfo>
) : RecyclerView.Adapter<MultipleBookingAdapter.ChildViewHolder>() {

    /**
     * Holds sessionDate strings, so contains and remove match by string equality. The listener
     * receives this live instance, so it sees later changes too.
     */
    private val selectedDates = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChildViewHolder(MultipleBookingRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) = holder.bind(sessionList[position])

    override fun getItemCount(): Int = sessionList.size

    inner class ChildViewHolder(private val row: MultipleBookingRowBinding) : RecyclerView.ViewHolder(row.root) {
        fun bind(item: SessionSeriesInfo) {
            // The row shows digitalSessionDate, converted from the DateFormat2 pattern to
            // DateFormat7, while the selection stores the separate sessionDate value.
            row.sessionDate.text = item.digitalSessionDate.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat7.value)
            // A date can be booked only when there is no booking status yet and the session status
            // equals SessionStatus.Open's value.
            val bookable = item.bookingStatus.isEmpty() && item.sessionStatus == SessionStatus.Open.value
            row.sessionCheckBox.setOnCheckedChangeListener(null)
            row.sessionCheckBox.isEnabled = bookable
            row.bookingSessionLayout.alpha = if (bookable) 1f else 0.5f
            // The tick comes from selectedDates, not from the item, and the listener is detached
            // above, so restoring it neither adds nor removes dates.
            row.sessionCheckBox.isChecked = selectedDates.contains(item.sessionDate)
            row.sessionCheckBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) selectedDates.add(item.sessionDate) else selectedDates.remove(item.sessionDate)
                listener.onRecyclerClick(selectedDates)
            }
            // Row taps are ignored for unbookable dates, because toggle() would still change a
            // disabled checkbox from code.
            row.bookingSessionLayout.setOnClickListener { if (bookable) row.sessionCheckBox.toggle() }
        }
    }
}
