// Stand-in for com.jungledevs.solviLin's PeriodViewHolder (the maker's other code base, not in the tree):
// one period of a period filter (layout filter_item), marked when selected.
package com.jungledevs.solviLin.presentation.comon.periodFilter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.databinding.FilterItemBinding

class PeriodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val binding = FilterItemBinding.bind(view)

    fun bind(item: PeriodItem, isSelected: Boolean, onClick: () -> Unit) {
        binding.textView.text = item.title
        itemView.isSelected = isSelected
        itemView.setOnClickListener { onClick() }
    }
}
