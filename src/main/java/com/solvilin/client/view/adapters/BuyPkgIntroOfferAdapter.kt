/*
 * Shows each intro offer as a card in the primary colour with its name, description and price. A
 * zero price shows a "free" label instead. Tapping a card opens that package's detail screen with
 * the stored recent site ID. The adapter only reads its list and never changes it.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.databinding.IntroofferRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.activity.BuyPackageDetailActivity

/**
 * The intro offers on sale, one card each; a tap opens the offer's detail.
 */
class BuyPkgIntroOfferAdapter(
    private val mContext: Activity,
    private val introOfferList: ArrayList<BuyPackagesInfo>
) : RecyclerView.Adapter<BuyPkgIntroOfferAdapter.ChildViewHolder>() {

    companion object {
        const val TAG = "BuyPkgIntroOfferAdapter"
    }

    inner class ChildViewHolder(private val binding: IntroofferRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(offer: BuyPackagesInfo) {
            // Recoloured on every bind, so cards pick up the current primary colour.
            binding.introOfferLayout.setRectangleContainedDrawable(Color.parseColor(ColorHelper.primaryColor), 16f)
            binding.nameTextView.text = offer.name
            binding.descriptionTextView.text = offer.description
            // Only an amount of exactly 0.0 counts as free. Both views are set in each branch
            // because recycled rows keep whatever the previous offer left.
            if (offer.amount == 0.0) {
                binding.freeTextView.visibility = View.VISIBLE
                binding.priceTextView.visibility = View.GONE
            } else {
                binding.freeTextView.visibility = View.GONE
                binding.priceTextView.visibility = View.VISIBLE
                // The amount is passed through the shared price formatter.
                binding.priceTextView.text = getPriceText(offer.amount)
            }
            binding.introOfferMainLayout.setOnClickListener {
                val intent = Intent(mContext, BuyPackageDetailActivity::class.java)
                intent.putExtra("packageID", offer.packageID)
                // Passes an empty site ID when no recent site is stored.
                intent.putExtra("siteID", PreferenceHelper.defaultPrefs(mContext).get<String>("recentSiteID") ?: "")
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChildViewHolder(IntroofferRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) = holder.bind(introOfferList[position])

    override fun getItemCount(): Int = introOfferList.size
}
