/*
 * Shows a list of EvoltDataInfo records in a RecyclerView, one card per record. onCreateViewHolder
 * inflates an EvoltResultItemBinding and wraps it in ChildViewHolder, which caches the row's
 * views. onBindViewHolder then fills the date button and the six amount fields from the record at
 * that position. The adapter keeps the same ArrayList it was given rather than a copy, so later
 * changes to that list show up once the adapter is told to rebind.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.data.response.EvoltDataInfo
import com.solvilin.client.databinding.EvoltResultItemBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.setRectangleOutlinedDrawable

class EvoltResultAdapter(private val items: ArrayList<EvoltDataInfo>,
                               val mContext: Activity):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "EvoltResultAdapter"
    }

    /**
     * Looks up the binding's views once per row so binding does not fetch them again; each amount
     * TextView is held alongside its matching title TextView.
     */
    inner class ChildViewHolder(evoltResultItemBinding: EvoltResultItemBinding) :
        RecyclerView.ViewHolder(evoltResultItemBinding.root) {
        var btnDate: Button = evoltResultItemBinding.btnDate
        val tvWeightAmount: TextView = evoltResultItemBinding.tvWeightAmount
        val tvWeightTitle: TextView = evoltResultItemBinding.tvWeightTitle
        val tvLeanBodyAmount: TextView = evoltResultItemBinding.tvLeanBodyAmount
        val tvLeanBodyTitle: TextView = evoltResultItemBinding.tvLeanBodyTitle
        val tvBodyFatAmount: TextView = evoltResultItemBinding.tvBodyFatAmount
        val tvBodyFatTitle: TextView = evoltResultItemBinding.tvBodyFatTitle
        val tvSkeletalMuscleAmount: TextView = evoltResultItemBinding.tvSkeletalMuscleAmount
        val tvSkeletalMuscleTitle: TextView = evoltResultItemBinding.tvSkeletalMuscleTitle
        val tvBodyFatPercentAmount: TextView = evoltResultItemBinding.tvBodyFatPercentAmount
        val tvBodyFatPercentTitle: TextView = evoltResultItemBinding.tvBodyFatPercentTitle
        val tvVisceralFatAmount: TextView = evoltResultItemBinding.tvVisceralFatAmount
        val tvVisceralFatTitle: TextView = evoltResultItemBinding.tvVisceralFatTitle
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            EvoltResultItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ChildViewHolder(binding)
    }

    override fun getItemCount(): Int {
      return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // RecyclerView passes a position below getItemCount, so it indexes items directly. The
        // cast on the next statement holds because onCreateViewHolder only ever creates
        // ChildViewHolder, whatever the viewType.
        val info = items[position]
        (holder as ChildViewHolder).btnDate.text =
            convertDate(info.utcCreated,DateFormat.DateFormat13.value,DateFormat.DateFormat22.value)
        // The date text set above is utcCreated converted from DateFormat13 to DateFormat22. Here
        // the button gets a rectangle outline that uses ColorHelper.secondaryColor for both color
        // arguments.
        holder.btnDate.setRectangleOutlinedDrawable(1,Color.parseColor(ColorHelper.secondaryColor),
            Color.parseColor(ColorHelper.secondaryColor), 10.0f)

        // Each result is shown through toString, so the numbers appear as they are, with no unit,
        // rounding or formatting applied here.
        holder.tvWeightAmount.text = info.weightResult.toString()
        holder.tvLeanBodyAmount.text = info.leanBodyMassResult.toString()
        holder.tvBodyFatAmount.text = info.bodyFatResult.toString()
        holder.tvSkeletalMuscleAmount.text = info.skeletalMuscleMassResult.toString()
        holder.tvBodyFatPercentAmount.text = info.bodyFatPercentage.toString()
        holder.tvVisceralFatAmount.text = info.visceralFatLevel.toString()
    }
}
