/*
 * Binds one row per policy or agreement, with its name on one line, the date and site on the next,
 * and an outlined View button. The button builds its intent by item type. The string "agreement"
 * opens the agreement screen in More mode with the agreement id and stored signature, and any
 * other type opens the policy details by id. Both routes carry the site id and open with the same
 * slide animation.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.PolicyAgreementTypeInfo
import com.solvilin.client.databinding.PoliciesAndAgreementsItemBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.activity.PackageAgreementMode
import com.solvilin.client.view.activity.PkgAgreementActivity
import com.solvilin.client.view.activity.PolicyDetailsActivity

/**
 * The policies the client agreed to and the agreements they signed; "View" opens the policy's
 * text or the signed agreement with its signature.
 */
class PoliciesAndAgreementsAdapter(
    private val mContext: Activity,
    private val policyAgreementList: ArrayList<PolicyAgreementTypeInfo>
) : RecyclerView.Adapter<PoliciesAndAgreementsAdapter.ChildViewHolder>() {

    companion object {
        const val TAG = "PoliciesAndAgreementsAdapter"
    }

    inner class ChildViewHolder(private val binding: PoliciesAndAgreementsItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PolicyAgreementTypeInfo) {
            // The newline puts the name on its own line, above the date and site joined by a
            // bullet.
            binding.policiesAndAgreementDescription.text = "${item.name}\n${item.date} \u2022 ${item.siteName}"
            binding.btnView.setRectangleOutlinedDrawable(
                2, mContext.getColorCompat(R.color.grey12), mContext.getColorCompat(R.color.white), 50f
            )
            binding.btnView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            binding.btnView.setOnClickListener {
                // Only an exact, case-sensitive match on "agreement" picks the agreement screen;
                // an empty or any other type falls through to the policy screen.
                val intent = if (item.type == "agreement") {
                    Intent(mContext, PkgAgreementActivity::class.java)
                        .putExtra("pkgScreenMode", PackageAgreementMode.More.ordinal)
                        .putExtra("agreementID", item.id)
                        .putExtra("agreementSignature", item.agreementSignature)
                } else {
                    Intent(mContext, PolicyDetailsActivity::class.java).putExtra("policyID", item.id)
                }
                // This extra is added after the branch so that both intents carry the site id.
                intent.putExtra("siteID", item.siteID)
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChildViewHolder(PoliciesAndAgreementsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) = holder.bind(policyAgreementList[position])

    override fun getItemCount(): Int = policyAgreementList.size
}
