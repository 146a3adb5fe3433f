/*
 * Keeps its own flat copy of the rows and picks a layout per row type: banners and cities are
 * pickable sites, while countries and states share one heading layout. Tapping a state inserts or
 * removes its cities directly below it in that copy, so positions shift while the list is shown.
 * The picked site is a single ID held in the adapter. Each tap changes it, rebinds every row so
 * only that site's box stays ticked, then reports the pick.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cn.refactor.library.SmoothCheckBox
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.SiteListRowModel
import com.solvilin.client.databinding.LayoutChangeLocationBinding
import com.solvilin.client.databinding.LayoutCityRowBinding
import com.solvilin.client.databinding.LayoutSiteBannerRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.view.callbacks.GetSelectLocation

/**
 * The site picker: site banners, then each country with its states; a state opens to show its sites.
 * Picking a site (again: unpicking it) is reported to [getSelectLocation]; one site is picked at a time.
 */
class SiteListAdapter(
    private val activity: Activity,
    siteListRows: List<SiteListRowModel>,
    private val getSelectLocation: GetSelectLocation
) : RecyclerView.Adapter<SiteListAdapter.RowViewHolder>() {

    /**
     * A copy, so inserting and removing city rows never changes the list passed in.
     */
    private val rows = ArrayList(siteListRows)
    /**
     * Empty means no site is picked; bindSite compares each row's ID with it.
     */
    private var selectedSiteID = ""

    /**
     * One holder for every row kind; onBindViewHolder tells the kinds apart by the binding's
     * class.
     */
    class RowViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = rows.size

    /**
     * The row's type doubles as the view type: BANNER and CITY get their own layouts, and every
     * other type (country and state) gets the location heading layout.
     */
    override fun getItemViewType(position: Int) = rows[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val inflater = LayoutInflater.from(activity)
        return RowViewHolder(
            when (viewType) {
                SiteListRowModel.BANNER -> LayoutSiteBannerRowBinding.inflate(inflater, parent, false)
                SiteListRowModel.CITY -> LayoutCityRowBinding.inflate(inflater, parent, false)
                else -> LayoutChangeLocationBinding.inflate(inflater, parent, false)
            }
        )
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val row = rows[position]
        when (val binding = holder.binding) {
            is LayoutSiteBannerRowBinding -> with(row.banner) {
                Glide.with(activity).load(locationBanner).into(binding.bannerImageView)
                binding.bannerSiteName.text = siteName
                bindSite(binding.root, binding.checkboxBtn, siteID, siteName, siteCountry)
            }
            is LayoutCityRowBinding -> with(row.city) {
                binding.cityName.text = name
                bindSite(binding.root, binding.checkboxBtn, id, name, siteCountry)
            }
            is LayoutChangeLocationBinding -> if (row.type == SiteListRowModel.COUNTRY) {
                binding.countryName.text = row.country.name
                binding.locationimage.visibility = View.GONE
                // Holders are recycled, so a country heading drops any toggle a state left on it
                // and shows no arrow.
                binding.root.setOnClickListener(null)
            } else {
                binding.countryName.text = row.state.name
                binding.locationimage.visibility = View.VISIBLE
                binding.locationimage.setImageResource(if (row.isExpanded) R.drawable.ic_img_arrowup else R.drawable.ic_img_arrowdown)
                // The position is read at tap time, because expanding or closing another state
                // above moves this row after it was bound.
                val toggle = View.OnClickListener { toggleState(holder.adapterPosition) }
                binding.root.setOnClickListener(toggle)
                binding.locationimage.setOnClickListener(toggle)
            }
        }
    }

    private fun bindSite(row: View, checkBox: SmoothCheckBox, siteID: String, siteName: String, siteCountry: String) {
        checkBox.setColorChecked(Color.parseColor(ColorHelper.getPrimaryColor()))
        // Set on every bind, so a recycled box never keeps a tick from another site.
        checkBox.setChecked(siteID == selectedSiteID, false)
        val select = View.OnClickListener {
            // Example: with site A picked, tapping A gives isSelected false and clears the pick;
            // tapping B then sets B and reports it with isSelected true.
            val isSelected = selectedSiteID != siteID
            selectedSiteID = if (isSelected) siteID else ""
            // Every row is rebound so the previously ticked box clears.
            notifyDataSetChanged()
            getSelectLocation.onSelectLocation(siteID, siteName, siteCountry, isSelected)
        }
        row.setOnClickListener(select)
        checkBox.setOnClickListener(select)
    }

    /** opens a state (its sites are listed under it) or closes it */
    private fun toggleState(position: Int) {
        // NO_POSITION comes back when the holder's row is being removed or is not yet laid out;
        // the tap is then ignored.
        if (position == RecyclerView.NO_POSITION) return
        val row = rows[position]
        // A state with a null city list flips its arrow but adds no rows.
        val cities = row.state.cityList ?: emptyList()
        row.isExpanded = !row.isExpanded
        if (row.isExpanded) {
            // Example: a state at position 3 with two cities puts them at 4 and 5, and every row
            // after them shifts down by two.
            rows.addAll(position + 1, cities.map { SiteListRowModel(SiteListRowModel.CITY, it) })
            notifyItemRangeInserted(position + 1, cities.size)
        } else {
            // Removing at position + 1 each time pulls the next city up into that slot. This needs
            // the rows below an open state to still be its cities, in the same count as when they
            // were inserted.
            repeat(cities.size) { rows.removeAt(position + 1) }
            notifyItemRangeRemoved(position + 1, cities.size)
        }
        // Rebinds the state row so its arrow flips.
        notifyItemChanged(position)
    }
}
