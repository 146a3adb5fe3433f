/*
 * The period chips above a history list. Chips at positions 0–2 stand for the last 90, 30 and 7
 * days; any later chip opens the calendar sheet. A tap moves the highlight to that chip, redraws
 * every chip, and either asks the listener to reload with a from–to range or leaves the date
 * choice to the sheet, which reports back through the same listener.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.databinding.FilterItemBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPreviousDate
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import com.solvilin.client.view.widgets.openCalenderBottomSheet

/**
 * The period chips of a history screen: the last 90 days, 30 days, week, or dates chosen in the
 * calendar sheet (the last chip). The chosen chip is highlighted and the history reloaded.
 */
class BillingHistoryPeriodsAdapter(
    private val mContext: Activity,
    private val periodList: ArrayList<PeriodItem>,
    private val listener: CalenderItemSelectListener
) : RecyclerView.Adapter<BillingHistoryPeriodsAdapter.ChildViewHolder>() {

    companion object {
        const val TAG = "BillingHistoryPeriodsAdapter"
        /**
         * Indexed by chip position: 0 → 90 days, 1 → 30, 2 → 7. This only matches if the period
         * list puts its chips in that order.
         */
        private val DAYS = longArrayOf(90, 30, 7)
    }

    /**
     * The first chip is highlighted before any tap.
     */
    private var selectedItem = 0

    inner class ChildViewHolder(private val binding: FilterItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(period: PeriodItem, position: Int) {
            binding.textView.text = period.title
            val selected = position == selectedItem
            // Every chip keeps the same grey outline; only the fill changes, to the secondary
            // colour when selected and white otherwise.
            binding.textView.setRectangleOutlinedDrawable(
                3, mContext.getColorCompat(R.color.grey12),
                if (selected) Color.parseColor(ColorHelper.secondaryColor) else mContext.getColorCompat(R.color.white), 12f
            )
            binding.textView.setTextColor(mContext.getColorCompat(if (selected) R.color.white else R.color.grey80))
            binding.textView.setOnClickListener {
                // position was captured when the row was bound and is used as the chip's index.
                selectedItem = position
                // Redraws every row so the old chip loses its highlight.
                notifyDataSetChanged()
                if (position < DAYS.size) {
                    // Clears the shown custom date range, since a fixed period replaces it.
                    listener.dateRange("")
                    // Example: tapping position 1 reloads with the date 30 days back as the start
                    // and today as the end.
                    listener.viewModelApiCall(getPreviousDate(DAYS[position]), currentDate())
                } else {
                    // Custom dates come back through the same listener once the user picks them in
                    // the sheet.
                    openCalenderBottomSheet(mContext, listener, false, false)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChildViewHolder(FilterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) = holder.bind(periodList[position], position)

    override fun getItemCount(): Int = periodList.size
}
