// Stand-in for com.jungledevs.solviLin.presentation.comon.periodFilter.PeriodViewHolder (leftover of another code
// base, in no registry): a period filter row (layout filter_item) showing the period's title, highlighted as the
// app's period rows are when selected, reporting taps.
package com.jungledevs.solviLin.presentation.comon.periodFilter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable

class PeriodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.textView)

    fun bind(item: PeriodItem, selected: Boolean, onClick: () -> Unit) {
        val context = itemView.context
        title.text = item.title
        itemView.isSelected = selected
        itemView.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.grey12),
            if (selected) Color.parseColor(ColorHelper.getSecondaryColor()) else context.getColorCompat(R.color.white), 12f)
        title.setTextColor(context.getColorCompat(if (selected) R.color.white else R.color.grey80))
        itemView.setOnClickListener { onClick() }
    }
}
