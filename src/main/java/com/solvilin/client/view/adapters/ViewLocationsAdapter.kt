/*
 * Binds each SharedSitesInfo of locationsList, in order, to a LocationsRowBinding row. Nothing is
 * cached, so every bind sets all three views from the current item.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.data.response.SharedSitesInfo
import com.solvilin.client.databinding.LocationsRowBinding

/**
 * The sites a shared package covers: name, region and country, a star on the client's favourite.
 */
class ViewLocationsAdapter(
    private val mContext: Activity,
    private val locationsList: ArrayList<SharedSitesInfo>
) : RecyclerView.Adapter<ViewLocationsAdapter.ChildViewHolder>() {

    companion object {
        const val TAG = "ViewLocationsAdapter"
    }

    inner class ChildViewHolder(private val binding: LocationsRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(site: SharedSitesInfo) {
            binding.locationName.text = site.siteName
            // Empty parts are dropped before joining: region "North" with code "NZ" gives "North,
            // NZ", an empty region gives "NZ", and both empty give an empty line.
            binding.cityName.text = listOf(site.region, site.countryCode).filter { it.isNotEmpty() }.joinToString(", ")
            // INVISIBLE rather than GONE keeps the star's space in rows without it.
            binding.starImg.visibility = if (site.favourite) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChildViewHolder(LocationsRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) = holder.bind(locationsList[position])

    override fun getItemCount(): Int = locationsList.size
}
