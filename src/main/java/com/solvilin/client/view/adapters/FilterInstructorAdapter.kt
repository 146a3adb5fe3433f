/*
 * Each row shows an instructor's name and a Glide-loaded photo beside a checkbox. A toggle updates
 * two things: the item's own filterSelected flag and the selectedFilters map the caller passed in.
 * After every change the whole map is pushed to the listener. The map is the caller's instance, so
 * the caller sees each edit directly.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.InstructorInfo
import com.solvilin.client.databinding.FilterinstructorRowBinding
import com.solvilin.client.view.callbacks.FiltersListener

// Instructor rows of the filter screen: checking one puts instructorID -> instructorName in the selected filters
class FilterInstructorAdapter(
    private val mContext: Activity, private val instructorList: ArrayList<InstructorInfo>,
    private val selectedFilters: LinkedHashMap<String, String>, private val listener: FiltersListener
) : RecyclerView.Adapter<FilterInstructorAdapter.ChildViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChildViewHolder(FilterinstructorRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) = holder.bind(instructorList[position])

    override fun getItemCount(): Int = instructorList.size

    inner class ChildViewHolder(private val row: FilterinstructorRowBinding) : RecyclerView.ViewHolder(row.root) {
        fun bind(item: InstructorInfo) {
            row.instructorName.text = item.instructorName
            Glide.with(mContext).load(item.instructorProfile).placeholder(R.drawable.no_img).into(row.instructorImageView)
            // The listener is removed before the checkbox state is restored, so rebinding a
            // recycled row does not add to or remove from the map.
            row.instructorCheckBox.setOnCheckedChangeListener(null)
            // A row is ticked if either the item's flag or the map holds its id. Filters that
            // exist only in the map, such as ones chosen earlier, still show as ticked.
            row.instructorCheckBox.isChecked = item.filterSelected || selectedFilters.containsKey(item.instructorID)
            row.instructorCheckBox.setOnCheckedChangeListener { _, isChecked ->
                item.filterSelected = isChecked
                // The map is keyed by instructorID, so ticking the same instructor twice keeps a
                // single entry, and unticking removes it whatever name it holds.
                if (isChecked) selectedFilters[item.instructorID] = item.instructorName
                else selectedFilters.remove(item.instructorID)
                listener.onSelectedFiltersFields(selectedFilters)
            }
            // A tap on the row toggles the checkbox, which runs the listener above, so the map and
            // listener update just as for a direct tick.
            row.root.setOnClickListener { row.instructorCheckBox.toggle() }
        }
    }
}
