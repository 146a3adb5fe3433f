/*
 * Binds a header and one row per trainer for a single section. Each row shows the trainer's photo
 * or, without one, a colored circle with the short name. The section keeps single selection itself
 * in two fields, the selected trainer and the check box last checked, so it holds within one
 * section instance only. Checking a box first unchecks the previous one, then reports the box to
 * onViewClick and the change to onRecyclerClick.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.refactor.library.SmoothCheckBox
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.PrivateInstructorsInfo
import com.solvilin.client.databinding.PrivateInstructorListChildBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getInstructorShortName
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.view.callbacks.PrivateInstructorListener
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

/**
 * A section of trainers for a private session: one may be selected at a time; the listener hears of the selected
 * check box (so "any available" can clear it) and of each change.
 */
class PrivateInstructorAdapter(
    private val activity: Activity,
    private val listener: PrivateInstructorListener,
    private val section: String,
    private val items: ArrayList<PrivateInstructorsInfo>
) : StatelessSection(
    SectionParameters.builder()
        .itemResourceId(R.layout.private_instructor_list_child)
        .headerResourceId(R.layout.private_header)
        .build()
) {
    /**
     * The trainer chosen in this section, or null; rows are compared against it with equals at
     * bind time.
     */
    private var selected: PrivateInstructorsInfo? = null
    /**
     * The check box to uncheck when another is checked; it is set on each check and whenever a
     * bound row turns out to be the selected one.
     */
    private var lastCheckBox: SmoothCheckBox? = null

    override fun getContentItemsTotal() = items.size

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = ItemViewHolder(PrivateInstructorListChildBinding.bind(view))

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = (holder as ItemViewHolder).row
        val info = items[position]
        row.instructorName.text = info.instructorName
        if (info.instructorProfile.isNotEmpty()) {
            row.circleLayout.visibility = View.GONE
            row.profileImageView.visibility = View.VISIBLE
            Glide.with(activity).load(info.instructorProfile).placeholder(R.drawable.no_img).into(row.profileImageView)
        } else {
            row.profileImageView.visibility = View.GONE
            row.circleLayout.visibility = View.VISIBLE
            row.circleLayout.setCircleContainedDrawable(Color.parseColor(ColorHelper.secondaryColor))
            row.shortName.text = info.instructorName.getInstructorShortName()
        }

        val checkBox = row.instructorCheckBox
        checkBox.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
        // Clearing the listener first keeps the restored check state from firing the selection
        // logic for a recycled row.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = info == selected
        if (checkBox.isChecked) lastCheckBox = checkBox
        checkBox.setOnCheckedChangeListener { box, isChecked ->
            if (isChecked) {
                // Unchecking the old box runs that box's own listener, so the old trainer's change
                // is reported before the new one. Example: with A selected, checking B clears
                // selected through A's listener and reports (false, A). It then sets selected to B
                // and reports the box and (true, B).
                if (lastCheckBox != null && lastCheckBox != box) lastCheckBox?.isChecked = false
                selected = info
                lastCheckBox = box
                listener.onViewClick(box)
            } else if (selected == info) {
                selected = null
            }
            listener.onRecyclerClick(isChecked, info)
        }
        // A tap anywhere on the row toggles the box, so it goes through the same listener.
        row.checkedLayout.setOnClickListener { checkBox.toggle() }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = HeaderViewHolder(view)

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as HeaderViewHolder).header.text = section
    }

    class ItemViewHolder(val row: PrivateInstructorListChildBinding) : RecyclerView.ViewHolder(row.root)

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val header: TextView = view.findViewById(R.id.header)
    }
}
