/*
 * Shows the studio's package banners and routes each tap. A banner lists package names. A tap
 * opens the detail screen of the first package on sale whose name is in that list, passing the
 * stored recent site ID. If no listed package is on sale, the banner's own link opens in whatever
 * app handles it. If the link is empty too, the tap does nothing.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.data.response.PackageBannerInfo
import com.solvilin.client.databinding.BuyPackageBannersRowBinding
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.activity.BuyPackageDetailActivity

/**
 * The studio's package banners; a tap opens the first package on sale the banner names, else the banner's link.
 */
class BuyPackagesBannerAdapter(
    private val mContext: Activity,
    private val bannerList: ArrayList<PackageBannerInfo>,
    private val buyPackagesList: ArrayList<BuyPackagesInfo>
) : RecyclerView.Adapter<BuyPackagesBannerAdapter.ChildViewHolder>() {

    companion object {
        const val TAG = "BuyPackagesBannerAdapter"
    }

    inner class ChildViewHolder(private val binding: BuyPackageBannersRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(banner: PackageBannerInfo) {
            // The image path has no scheme, so "https:" is prefixed; no_img is shown while the
            // image loads.
            Glide.with(mContext).load("https:" + banner.image).placeholder(R.drawable.no_img).into(binding.buyPackageBannerImageView)
            binding.buyPackageBannerCardViewLayout.setOnClickListener {
                // A banner without a name list matches no package and falls through to its link.
                val names = banner.packageNameArray ?: arrayListOf()
                // Checks the packages in sale-list order. Example: names [B, C] with packages on
                // sale [A, C, B] picks C.
                val pkg = buyPackagesList.firstOrNull { it.name in names }
                if (pkg != null) {
                    val intent = Intent(mContext, BuyPackageDetailActivity::class.java)
                    intent.putExtra("packageID", pkg.packageID)
                    // The recent site ID is stored once a site is chosen; if it is missing, an
                    // empty ID is passed.
                    intent.putExtra("siteID", PreferenceHelper.defaultPrefs(mContext).get<String>("recentSiteID") ?: "")
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else if (banner.bannerLink.isNotEmpty()) {
                    // Opens the link with whatever app the system resolves for it.
                    mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(banner.bannerLink)))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChildViewHolder(BuyPackageBannersRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) = holder.bind(bannerList[position])

    override fun getItemCount(): Int = bannerList.size
}
