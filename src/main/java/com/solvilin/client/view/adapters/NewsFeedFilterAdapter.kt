/*
 * Binds a header and one checkable row per filter entry into a sectioned list. Every section
 * writes into one shared map from section title to the chosen row titles. Each check change edits
 * that map and hands the whole map to the listener, so the caller sees the combined selection
 * across sections. A title key is present only while at least one row under it is checked.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.NewsFilterInfo
import com.solvilin.client.databinding.NewsfeedFilterListChildBinding
import com.solvilin.client.view.callbacks.NewsFeedFiltersListener
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

// One filter section (intensity, focus, equipment or instructors); a tap toggles the row's title
// in the selected filters under the section's content type
class NewsFeedFilterAdapter(
    private val mContext: Activity,
    private val title: String,
    private val filterList: ArrayList<NewsFilterInfo>,
    private val selectedFilters: HashMap<String, ArrayList<String>>,
    private val listener: NewsFeedFiltersListener
) : StatelessSection(
    SectionParameters.builder()
        .itemResourceId(R.layout.newsfeed_filter_list_child)
        .headerResourceId(R.layout.newsfeed_filter_header)
        .build()
) {

    override fun getContentItemsTotal() = filterList.size

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = ItemViewHolder(NewsfeedFilterListChildBinding.bind(view))

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as ItemViewHolder).binding
        val item = filterList[position]
        binding.itemName.text = item.rowTitle
        // A row with no image URL collapses its image view; otherwise the URL is loaded with
        // "https:" put in front of it.
        if (item.rowImageUrl.isEmpty()) {
            binding.itemImageView.visibility = View.GONE
        } else {
            binding.itemImageView.visibility = View.VISIBLE
            Glide.with(mContext).load("https:" + item.rowImageUrl).placeholder(R.drawable.policiesdrawable).into(binding.itemImageView)
        }
        // The listener is cleared before the checked state is restored from the map, so rebinding
        // a recycled row does not fire the toggle logic and rewrite the selection.
        binding.itemCheckBox.setOnCheckedChangeListener(null)
        binding.itemCheckBox.isChecked = selectedFilters[title]?.contains(item.rowTitle) == true
        binding.itemCheckBox.setOnCheckedChangeListener { _, isChecked ->
            val values = selectedFilters.getOrPut(title) { ArrayList() }
            // Removing first and then adding only on check keeps each title at most once in the
            // list.
            values.remove(item.rowTitle)
            if (isChecked) values.add(item.rowTitle)
            // Example: with "focus" mapped to one title, unchecking that row empties the list and
            // drops the key.
            if (values.isEmpty()) selectedFilters.remove(title)
            listener.onSelectedFilters(selectedFilters)
        }
        binding.root.setOnClickListener { binding.itemCheckBox.toggle() }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(view) {}

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        // Only the first character is upper-cased; the rest of the title is shown as given.
        holder.itemView.findViewById<TextView>(R.id.filterHeaderTitle).text = title.replaceFirstChar { it.uppercase() }
    }

    class ItemViewHolder(val binding: NewsfeedFilterListChildBinding) : RecyclerView.ViewHolder(binding.root)
}
