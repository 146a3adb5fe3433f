/*
 * Binds one row per month: its label, its session count and a progress bar whose length is that
 * month's count measured against the largest count in the whole list.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.data.response.LastTwelvemonths
import com.solvilin.client.databinding.StatsHistoryRowBinding
import com.solvilin.client.extensions.ColorHelper

// Sessions attended per month; each bar is measured against the busiest month of the list
class StatsHistoryAdapter(
    private val mContext: Activity,
    private val monthHistoryList: ArrayList<LastTwelvemonths>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ChildViewHolder(private val binding: StatsHistoryRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(month: LastTwelvemonths) {
            binding.monthTitle.text = month.monthLabel
            binding.monthValueCount.text = month.totalSessions.toString()
            // The maximum is taken from the full list on every bind and kept at least 1, so an
            // empty or all-zero list gives max 1 and empty bars. Example: counts 4, 8 and 2 give
            // max 8, so the month with 4 fills half its bar.
            binding.monthValueProgress.max = monthHistoryList.maxOfOrNull { it.totalSessions }?.coerceAtLeast(1) ?: 1
            binding.monthValueProgress.progress = month.totalSessions
            binding.monthValueProgress.progressTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChildViewHolder(StatsHistoryRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = monthHistoryList.size

    /**
     * The cast holds because onCreateViewHolder only ever makes ChildViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as ChildViewHolder).bind(monthHistoryList[position])
}
