/*
 * Renders one titled section of purchasable packages inside a sectioned RecyclerView, built on the
 * StatelessSection base of the sectionedrecyclerviewadapter library. The library gets the row
 * count from this section, builds holders from the two layouts given to the superclass, and calls
 * the bind methods. The header shows the section title on a rectangle drawn in the primary color.
 * Each row shows one package in one of two formats, chosen by its type. Tapping a row opens the
 * package detail screen with that package's ID and the last stored site ID.
 */
package com.solvilin.client.view.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.activity.BuyPackageDetailActivity

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

/**
 * Each instance has one fixed section title and one package list, and so yields one header plus
 * its rows.
 */
class   BuyPackagesAdapter(
    private val mContext: Activity,
    internal val section: String,
    private var buyPackagesList: ArrayList<BuyPackagesInfo>
) :
    StatelessSection(
        SectionParameters.builder().itemResourceId(R.layout.buypackages_list_child)
            .headerResourceId(R.layout.buypackages_section).build()
    ) {

    companion object {
        const val TAG = "BuyPackagesAdapter"
    }

    /**
     * Counts only package rows; the header comes separately from the header layout id.
     */
    override fun getContentItemsTotal(): Int {
        return buyPackagesList.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because getItemViewHolder always returns ItemViewHolder, and position is
        // used directly as an index into buyPackagesList.
        val itemHolder = holder as ItemViewHolder
        val buyPackagesData = buyPackagesList[position]
        itemHolder.packageAmount.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // Session packages put their expiration period in the cancel-note view and hide the
        // billing cycle, so only the price remains; INVISIBLE keeps the hidden view's space in the
        // row.
        if (buyPackagesData.type == PackageType.SessionPackage.value) {
            itemHolder.packageName.text = buyPackagesData.name
            if (buyPackagesData.expirationPeriod.isEmpty()) {
                itemHolder.packageEarliestCancel.text = ""
                itemHolder.packageEarliestCancel.visibility = View.INVISIBLE
            } else {
                itemHolder.packageEarliestCancel.visibility = View.VISIBLE
                itemHolder.packageEarliestCancel.text = buyPackagesData.expirationPeriod
            }
            itemHolder.packageBillingCycle.visibility = View.INVISIBLE
            itemHolder.packageAmount.text = getPriceText(buyPackagesData.amount)
        } else if (buyPackagesData.type == PackageType.Membership.value) {
            itemHolder.packageName.text = buyPackagesData.name
            if (buyPackagesData.earliestCancel.isEmpty()) {
                itemHolder.packageEarliestCancel.visibility = View.INVISIBLE
            } else {
                itemHolder.packageEarliestCancel.visibility = View.VISIBLE
                itemHolder.packageEarliestCancel.text = buyPackagesData.earliestCancel
            }
            itemHolder.packageBillingCycle.visibility = View.VISIBLE
            itemHolder.packageBillingCycle.text =
                mContext.resources.getString(R.string.labelEvery)+" " + buyPackagesData.billingCycle
            itemHolder.packageAmount.text = getPriceText(buyPackagesData.amount)
        }
        // The listener captures this bind's buyPackagesData, and each rebind replaces it with the
        // current row's package.
        itemHolder.buyPackageMainLayout.setOnClickListener {
            val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
            // The site ID is read when the row is tapped, not when it is bound; a missing value is
            // sent as an empty string.
            val currentSiteId = prefs.get<String>("recentSiteID") ?: ""
            val intent = Intent(mContext, BuyPackageDetailActivity::class.java)
            intent.putExtra("packageID", buyPackagesData.packageID)
            intent.putExtra("siteID", currentSiteId)
            mContext.startActivity(intent)
            // Called right after startActivity, so the custom enter and exit animations apply to
            // this transition.
            mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        // The holder parameter is nullable, so the cast and the binding are null-guarded; a null
        // holder binds nothing.
        val headerHolder = holder as HeaderViewHolder?
        headerHolder?.let {
            // The header background is rebuilt on every bind from ColorHelper's current primary
            // color.
            headerHolder.sectionLayout.setRectangleContainedDrawable(
                Color.parseColor(
                    ColorHelper.primaryColor
                ), 8f
            )
            headerHolder.sectionTextView.text = section
        }
    }

    /**
     * Views are looked up once when the holder is created, so binds reuse these references.
     */
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val sectionLayout: RelativeLayout = view.findViewById(R.id.sectionLayout)
        val sectionTextView: TextView = view.findViewById(R.id.sectionTextView)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val buyPackageMainLayout: RelativeLayout = itemView.findViewById(R.id.buyPackageMainLayout)
        val packageName: TextView = itemView.findViewById(R.id.packageName)
        val packageEarliestCancel: TextView = itemView.findViewById(R.id.packageEarliestCancel)
        val packageAmount: TextView = itemView.findViewById(R.id.packageAmount)
        val packageBillingCycle: TextView = itemView.findViewById(R.id.packageBillingCycle)
    }
}
