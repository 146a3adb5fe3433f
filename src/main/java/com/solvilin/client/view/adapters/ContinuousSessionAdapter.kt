/*
 * Lists the date and time range of each scheduled session in a plain RecyclerView. Each row is
 * inflated through view binding and filled by ChildViewHolder.bind. That method reformats the raw
 * session date and the start and end times from one DateFormat pattern to another using the
 * convertDate and convertTime helpers.
 */
package com.solvilin.client.view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solvilin.client.data.response.ScheduleDetail
import com.solvilin.client.databinding.ContinuousSessionRowItemBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime

class ContinuousSessionAdapter(private var scheduleDetailList: ArrayList<ScheduleDetail>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "ContinuousSessionAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = ContinuousSessionRowItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ChildViewHolder(view)
    }

    /**
     * There is one view type, so every holder created here is a ChildViewHolder and the cast
     * holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listScheduleDetail = scheduleDetailList[position]
        (holder as ChildViewHolder).bind(listScheduleDetail)
    }

    override fun getItemCount(): Int {
        return scheduleDetailList.size
    }

    inner class ChildViewHolder(private val continuousSessionRowItemBinding: ContinuousSessionRowItemBinding) :
        RecyclerView.ViewHolder(continuousSessionRowItemBinding.root) {
        fun bind(itemName: ScheduleDetail) {
            // The date is read in DateFormat2 and shown in DateFormat7.
            continuousSessionRowItemBinding.sessionDate.text =
                convertDate(
                    itemName.digitalSessionDate,
                    DateFormat.DateFormat2.value,
                    DateFormat.DateFormat7.value
                )
            // Start and end times use the same pattern pair and are joined by a spaced dash,
            // giving "start - end".
            continuousSessionRowItemBinding.timeRange.text =
                convertTime(
                    itemName.digitalStartTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value
                ) +
                        " - " +
                        convertTime(
                            itemName.digitalEndTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value
                        )
        }
    }
}
