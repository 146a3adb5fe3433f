/*
 * Binds time-of-day tiles from each entry's label and time text. A tile is drawn filled when its
 * label is a key of the shared selected-filters map and outlined otherwise. A tap adds or removes
 * the label with its filter value, redraws that tile and passes the whole map to the listener.
 * Because the map is a LinkedHashMap, selections keep the order in which they were added.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionClassTimeInfo
import com.solvilin.client.databinding.ClassTimeGridviewRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.view.callbacks.FiltersListener

// Time-of-day tiles of the filter screen: a tile toggles its range (label -> "HH:mm:ss–HH:mm:ss") in the selected filters
class SessionClassTimeAdapter(
    private val mContext: Activity, private val classTimeList: ArrayList<SessionClassTimeInfo>,
    private val selectedFilters: LinkedHashMap<String, String>, private val listener: FiltersListener
) : RecyclerView.Adapter<SessionClassTimeAdapter.ChildViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChildViewHolder(ClassTimeGridviewRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) = holder.bind(classTimeList[position])

    override fun getItemCount(): Int = classTimeList.size

    inner class ChildViewHolder(private val row: ClassTimeGridviewRowBinding) : RecyclerView.ViewHolder(row.root) {
        fun bind(item: SessionClassTimeInfo) {
            row.classTimeTextView.text = item.labelFilterStr
            row.classTimeValTextView.text = item.labelFilterTime
            // The label is the key, so two entries sharing a label would show and toggle together.
            if (selectedFilters.containsKey(item.labelFilterStr)) {
                row.classTimeLayout.setRectangleContainedDrawable(Color.parseColor(ColorHelper.secondaryColor), 10f)
                row.classTimeTextView.setTextColor(Color.WHITE)
                row.classTimeValTextView.setTextColor(Color.WHITE)
            } else {
                row.classTimeLayout.setRectangleOutlinedDrawable(2, mContext.getColorCompat(R.color.grey12), Color.WHITE, 10f)
                row.classTimeTextView.setTextColorRes(R.color.grey80)
                row.classTimeValTextView.setTextColorRes(R.color.grey56)
            }
            row.classTimeLayout.setOnClickListener {
                // Example: tapping an unselected tile stores its labelFilterValue under its label,
                // and tapping it again removes the key.
                if (selectedFilters.containsKey(item.labelFilterStr)) selectedFilters.remove(item.labelFilterStr)
                else selectedFilters[item.labelFilterStr] = item.labelFilterValue
                // bindingAdapterPosition is read at tap time, so the redraw reaches the tile's
                // current position.
                notifyItemChanged(bindingAdapterPosition)
                listener.onSelectedFiltersFields(selectedFilters)
            }
        }
    }
}
