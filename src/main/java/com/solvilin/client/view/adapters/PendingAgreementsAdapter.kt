/*
 * Binds one row per pending package agreement, showing the package and site joined by a bullet,
 * with an outlined review button tinted in the secondary color. The button starts the agreement
 * screen for a result. It passes the package, subscription and site ids and the HomePending screen
 * mode, so the hosting activity hears back when that screen finishes.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.PendingAgreement
import com.solvilin.client.databinding.PendingAgreementItemBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.activity.PackageAgreementMode
import com.solvilin.client.view.activity.PkgAgreementActivity

// The package agreements still to be signed; "review" opens the agreement to sign, as the home block does for one
class PendingAgreementsAdapter(
    private val mContext: Activity,
    private val pendingAgreementsList: ArrayList<PendingAgreement>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ChildViewHolder(private val binding: PendingAgreementItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(agreement: PendingAgreement) {
            binding.pendingAgreementDescription.text = "${agreement.packageName} \u2022 ${agreement.siteName}"
            binding.btnReviewAgreement.setRectangleOutlinedDrawable(
                2, mContext.getColorCompat(R.color.grey12), mContext.getColorCompat(R.color.white), 50F
            )
            binding.btnReviewAgreement.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            binding.btnReviewAgreement.setOnClickListener {
                val intent = Intent(mContext, PkgAgreementActivity::class.java)
                intent.putExtra("packageID", agreement.packageID)
                intent.putExtra("packageSubscriptionID", agreement.packageSubscriptionID)
                intent.putExtra("siteID", agreement.siteID)
                // The mode is sent as its ordinal int, so reordering PackageAgreementMode changes
                // which mode the receiving screen reads.
                intent.putExtra("pkgScreenMode", PackageAgreementMode.HomePending.ordinal)
                // The result comes back to the hosting activity's onActivityResult with request
                // code 3001, because the request is started on the Activity itself.
                mContext.startActivityForResult(intent, 3001)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChildViewHolder(PendingAgreementItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = pendingAgreementsList.size

    /**
     * The cast holds because onCreateViewHolder only ever creates ChildViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as ChildViewHolder).bind(pendingAgreementsList[position])
}
