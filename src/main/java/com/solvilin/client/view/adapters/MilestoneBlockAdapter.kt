/*
 * Each row compares statsLifetime, fixed at construction, with the milestone's totalAttended to
 * decide whether it is achieved. That one flag then sets the border colour, picks the image and is
 * passed to the dialog a tap opens. To show a new session count, a new adapter has to be built.
 */
package com.solvilin.client.view.adapters

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.MilestonesInfo
import com.solvilin.client.databinding.MilestoneBlockRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.fragment.MilestoneDialogFragment

// The attendance milestones of the home dashboard: reached once the lifetime sessions reach the milestone's count
class MilestoneBlockAdapter(
    private val mContext: FragmentActivity,
    private val milestonesList: ArrayList<MilestonesInfo>,
    private val statsLifetime: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ChildViewHolder(private val binding: MilestoneBlockRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(milestone: MilestonesInfo) {
            // Example: with statsLifetime 10, a milestone of 10 counts as achieved and one of 11
            // does not.
            val achieved = statsLifetime >= milestone.totalAttended
            binding.milestoneTitle.text = milestone.title
            val border = if (achieved) Color.parseColor(ColorHelper.secondaryColor) else mContext.getColorCompat(R.color.grey12)
            binding.layoutBorder.setRectangleOutlinedDrawable(3, border, mContext.getColorCompat(R.color.white), 12f)
            val image = if (achieved) milestone.imageAchieved else milestone.imagePending
            // A non-empty image path gets "https:" put in front, so stored paths are taken to be
            // scheme-relative; an empty one loads the local no_img drawable. A grey placeholder
            // shows while it loads.
            Glide.with(mContext).load(if (image.isEmpty()) R.drawable.no_img else "https:$image")
                .placeholder(ColorDrawable(mContext.getColorCompat(R.color.grey12))).into(binding.milestoneImage)
            binding.milestoneRow.setOnClickListener {
                // The dialog gets the same achieved flag the row used, so both show the same
                // state. It is shown on the activity's fragment manager with the tag "dialog".
                MilestoneDialogFragment.newInstance(milestone, achieved).show(mContext.supportFragmentManager, "dialog")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChildViewHolder(MilestoneBlockRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = milestonesList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as ChildViewHolder).bind(milestonesList[position])
}
