/*
 * Shows a list of date strings in a RecyclerView with a single view type. Each row is inflated
 * through view binding, and its bind reformats the date from DateFormat2 to DateFormat14, colours
 * it with the secondary colour and tints the row background.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.databinding.ReviewurbokingRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import java.util.ArrayList

/**
 * itemList is read by position on each bind, so its order sets the row order; mContext supplies
 * the background colour resource.
 */
class ReviewUrBookingAdapter(private val mContext: Activity, private var itemList: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ReviewurbokingRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val holder1 = holder as ChildViewHolder
        val itemName = itemList[position]
        holder1.bind(itemName)
    }

    override fun getItemCount(): Int = itemList.size

    //set bindings
    inner class ChildViewHolder(private val reviewUrBookingRowBinding: ReviewurbokingRowBinding) : RecyclerView.ViewHolder(reviewUrBookingRowBinding.root) {

        /**
         * Every row gets the same colours; only the date text depends on itemName, which is read
         * in DateFormat2.
         */
        fun bind(itemName: String) {
            reviewUrBookingRowBinding.date.setText(itemName.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat14.value))
            reviewUrBookingRowBinding.date.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            reviewUrBookingRowBinding.reviewBookingRowLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.secondaryColor_08))

        }

    }

    companion object {
        const val TAG = "ReviewUrBookingAdapter"
    }
}
