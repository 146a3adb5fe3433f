/*
 * Loads each banner image with rounded corners over a primary-colour placeholder. A tap on a
 * banner that has a link logs an analytics event and hands the link to DeepLinkManager. The
 * adapter keeps no state beyond the list.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.R
import com.solvilin.client.data.response.MoreBannerInfo
import com.solvilin.client.databinding.MoreBannersRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.onesignal.DeepLinkManager

// The CMS banners of the More tab; a banner with a link opens it as the home banners do
class MoreBannerAdapter(
    private val mContext: Activity,
    private val moreBannersList: ArrayList<MoreBannerInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ChildViewHolder(private val binding: MoreBannersRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(banner: MoreBannerInfo) {
            // The placeholder is built from ColorHelper's primary colour on each bind, so it
            // follows the colour set at that moment.
            val placeholder = ColorDrawable(Color.parseColor(ColorHelper.primaryColor))
            // It is typed Any because it is either a drawable resource id or a URL string; Glide's
            // load takes both. Non-empty paths get "https:" prepended.
            val image: Any = if (banner.image.isEmpty()) R.drawable.no_img else "https:" + banner.image
            Glide.with(mContext).load(image).placeholder(placeholder).transform(RoundedCorners(12))
                .into(binding.moreBannerImageView)
            binding.moreBannerCardViewLayout.setOnClickListener {
                // A banner with an empty link ignores taps entirely: nothing is logged and nothing
                // opens.
                if (banner.bannerLink.isNotEmpty()) {
                    // The event is logged before the link is handled, with the banner title as its
                    // label and "MoreBanner" as its source.
                    GTMLogger.logBannerEvent(mContext, "CMS Banner", "view", banner.title, "MoreBanner")
                    DeepLinkManager.handleContentfulDeepLink(mContext, banner.bannerLink, banner.title)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChildViewHolder(MoreBannersRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = moreBannersList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as ChildViewHolder).bind(moreBannersList[position])
}
