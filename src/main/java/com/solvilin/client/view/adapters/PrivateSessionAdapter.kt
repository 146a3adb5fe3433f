/*
 * Binds one row per private session type with its name, duration, an optional description link and
 * a check box, keeping a single selection by position. Checking a row stores its position and
 * redraws the previously selected row, so that row's box is rebound unchecked. Each change of the
 * tapped box goes to the listener with its item. The description link opens a dialog with the
 * session name and text.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.databinding.LayoutPrivateSessionRowBinding
import com.solvilin.client.databinding.SessionDescriptionDialogBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.view.callbacks.PrivateSessionTypeListener

/**
 * The private session types to choose from: one may be selected at a time; each change is reported to the listener.
 */
class PrivateSessionAdapter(
    private val activity: Activity,
    private val listener: PrivateSessionTypeListener,
    private val items: ArrayList<PrivateSessionTypeInfo>
) : RecyclerView.Adapter<PrivateSessionAdapter.ViewHolder>() {

    /**
     * Position of the checked row, or -1 when none is selected.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutPrivateSessionRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val row = holder.row
        row.sessionName.text = item.sessionName
        row.descriptionLabel.text = item.duration
        // The divider is hidden on the last row only; INVISIBLE keeps its space in the layout.
        row.viewLine.visibility = if (position == items.size - 1) View.INVISIBLE else View.VISIBLE
        row.viewDescription.visibility = if (item.sessionDescription.isEmpty()) View.GONE else View.VISIBLE
        row.viewDescription.setOnClickListener { showDescription(item) }

        row.checkboxBtn.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
        row.checkboxBtn.setOnCheckedChangeListener(null)
        row.checkboxBtn.isChecked = position == selectedPosition
        row.checkboxBtn.setOnCheckedChangeListener { _, isChecked ->
            val current = holder.bindingAdapterPosition
            if (isChecked) {
                val last = selectedPosition
                selectedPosition = current
                // Example: with row 1 selected, checking row 3 sets selectedPosition to 3 and
                // redraws row 1. Row 1 rebinds unchecked with its listener cleared, so only (true,
                // items[3]) reaches the listener.
                if (last != -1 && last != current) notifyItemChanged(last)
            } else if (selectedPosition == current) {
                selectedPosition = -1
            }
            listener.onPrivateSessionTypeRecyclerClick(isChecked, items[current])
        }
        row.mainLayout.setOnClickListener { row.checkboxBtn.toggle() }
    }

    /**
     * Each call builds a new dialog, and the cross image dismisses it.
     */
    private fun showDescription(item: PrivateSessionTypeInfo) {
        val dialog = Dialog(activity)
        val view = SessionDescriptionDialogBinding.inflate(activity.layoutInflater)
        view.sessionName.text = item.sessionName
        view.description.text = item.sessionDescription
        view.crossImage.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view.root)
        dialog.show()
    }

    class ViewHolder(val row: LayoutPrivateSessionRowBinding) : RecyclerView.ViewHolder(row.root)
}
