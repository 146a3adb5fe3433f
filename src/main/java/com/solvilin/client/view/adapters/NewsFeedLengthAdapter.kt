/*
 * Shows the video length choices as tiles and keeps their selected durationType values in a shared
 * map under the DURATION key. The listener receives that map after each tap. A selected tile is
 * filled in the secondary color with white text, an unselected one is outlined with grey text, and
 * a tap redraws just that tile.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.NewsFeedLengthInfo
import com.solvilin.client.databinding.LengthGridviewRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.callbacks.NewsFeedFiltersListener

// Video length choices; a tap toggles its durationType in the selected filters under "Duration"
class NewsFeedLengthAdapter(
    private val mContext: Activity,
    private val lengthList: ArrayList<NewsFeedLengthInfo>,
    private val selectedFilters: HashMap<String, ArrayList<String>>,
    private val listener: NewsFeedFiltersListener
) : RecyclerView.Adapter<NewsFeedLengthAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LengthGridviewRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = lengthList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = lengthList[position]
        holder.binding.lengthRowTextView.text = item.durationTitle
        // Selection is read from the map at bind time, so the map alone decides how the tile
        // looks.
        if (selectedFilters[DURATION]?.contains(item.durationType) == true) {
            holder.binding.lengthRowLayout.setRectangleContainedDrawable(Color.parseColor(ColorHelper.secondaryColor), 10f)
            holder.binding.lengthRowTextView.setTextColor(mContext.getColorCompat(R.color.white))
        } else {
            holder.binding.lengthRowLayout.setRectangleOutlinedDrawable(2, mContext.getColorCompat(R.color.grey16), mContext.getColorCompat(R.color.white), 10f)
            holder.binding.lengthRowTextView.setTextColor(mContext.getColorCompat(R.color.grey80))
        }
        holder.binding.lengthRowLayout.setOnClickListener {
            val durations = selectedFilters.getOrPut(DURATION) { ArrayList() }
            // remove returns false when the type was absent, so one call toggles: a selected type
            // is taken out and an unselected one is added.
            if (!durations.remove(item.durationType)) durations.add(item.durationType)
            // The key is dropped once no duration is left, so its absence means no length filter
            // is set.
            if (durations.isEmpty()) selectedFilters.remove(DURATION)
            notifyItemChanged(position)
            listener.onSelectedFilters(selectedFilters)
        }
    }

    class ViewHolder(val binding: LengthGridviewRowBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        const val DURATION = "Duration"
    }
}
