/*
 * Shows the user's packages in a RecyclerView, one card per MyPackagesInfo entry, and opens a
 * detail screen when a card is tapped. onCreateViewHolder inflates a row binding and wraps it in
 * ChildViewHolder, and onBindViewHolder passes the entry at each position to bind. bind fills in
 * the package and site names, then chooses the status text, colors and billing lines from
 * packageType and packageStatus. It treats 1000 or more remaining credits as unlimited. Styled
 * status strings come from the local formatStatus helper, which colors only their trailing part.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.MyPackagesInfo
import com.solvilin.client.databinding.MypackagesRowBinding
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.MyPackageDetailActivity

/**
 * The list is held by reference, and the activity supplies resources and colors and starts the
 * detail screen.
 */
class MyPackagesAdapter(
	private val mContext: Activity,
	private var myPackagesList: ArrayList<MyPackagesInfo>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	companion object {
		const val TAG = "MyPackagesAdapter"
	}

	/**
	 * Built once, when the adapter is created, from the hosting activity's default preferences.
	 */
	val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(mContext)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// This method is called by the RecyclerView to create a new ViewHolder for a specific item in the list.

		val layoutBinding = MypackagesRowBinding.inflate(
			LayoutInflater.from(parent.context),
			parent,
			false
		)
		// Only this one holder type is ever created, which is what lets onBindViewHolder cast
		// without checking the view type.
		return ChildViewHolder(layoutBinding)
	}

	/**
	 * The position must fall inside myPackagesList; the cast to ChildViewHolder relies on
	 * onCreateViewHolder returning only that type.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// This method is called by the RecyclerView to bind data to a specific ViewHolder.

		val topic1 = myPackagesList[position]
		(holder as ChildViewHolder).bind(topic1)
	}

	override fun getItemCount(): Int {
		// This method should return the total count of items in the RecyclerView.
		return myPackagesList.size
	}


	inner class ChildViewHolder(private val itemControllerRowBinding: MypackagesRowBinding) :
		RecyclerView.ViewHolder(itemControllerRowBinding.root) {
		/**
		 * Rows are recycled, so any view that the chosen branch leaves untouched keeps whatever an
		 * earlier entry set on it.
		 */
		fun bind(itemName: MyPackagesInfo) {
			itemControllerRowBinding.pkgName.text = itemName.packageName
			itemControllerRowBinding.siteName.text = itemName.siteName

			// Builds the prefix followed by the suffix and colors only the suffix, so the
			// TextView's own text color still applies to the prefix.
			fun formatStatus(packageStatus: String, remaining: String, color: Int):
				SpannableStringBuilder {
				// Create a SpannableStringBuilder
				val spannableStringBuilder = SpannableStringBuilder()

				// Append the package status text
				spannableStringBuilder.append(packageStatus)

				// Append the remaining text
				spannableStringBuilder.append(remaining)

				// Apply color to the remaining text
				val colorSpan = ForegroundColorSpan(color)
				// The span starts at total length minus suffix length: a 10-character prefix and
				// an 11-character suffix give length 21 and a span from 10 to 21. With
				// exclusive-exclusive, text later inserted at either edge is not colored.
				spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length - remaining.length, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

				return spannableStringBuilder
			}

			// Types other than these two set no status or billing text and leave the row as it was
			// last bound, but the click handler below is still attached.
			when (itemName.packageType) {
				PackageType.SessionPackage.value -> {
					itemControllerRowBinding.pkgStatusLayout.visibility = View.VISIBLE
					itemControllerRowBinding.pkgStatus.visibility = View.VISIBLE

					// An on-hold session package shows the hold label and a bullet in grey,
					// followed by an orange credits suffix.
					if (itemName.packageStatus == PackageStatusType.OnHold.value) {
						itemControllerRowBinding.pkgStatus.setTextColor(
							mContext.getColorCompat(R.color.grey64)
						)
						val status = mContext.resources.getString(R.string.labelOnHold)
						val status2 = "$status \u2022 "

						// 1000 is the cutoff for the unlimited label: 999 credits shows "999 "
						// plus the remaining label, while 1000 shows the unlimited label.
						if (itemName.creditsRemaining >= 1000) {
							val status3 = mContext.resources.getString(R.string.labelUnlimited)
							itemControllerRowBinding.pkgStatus.text = formatStatus(
								status2,
								status3,
								mContext.getColorCompat(R.color.orange)
							)
						} else {
							val status3 = "${itemName.creditsRemaining} " +
								"${mContext.resources.getString(R.string.labelRemaining)}"

							itemControllerRowBinding.pkgStatus.text = formatStatus(
								status2,
								status3,
								mContext.getColorCompat(R.color.orange)
							)
						}
					} else {
						itemControllerRowBinding.pkgStatus.setTextColor(
							mContext.getColorCompat(R.color.grey64)
						)
						if (itemName.creditsRemaining >= 1000) {
							itemControllerRowBinding.pkgStatus.text = mContext.resources.getString(R.string.labelUnlimited)
						} else {
							itemControllerRowBinding.pkgStatus.text = "${itemName.creditsRemaining} " +
								"${mContext.resources.getString(R.string.labelRemaining)}"
						}
					}

					// The date is compared with the localized unending label, so it only matches
					// when the value equals that resource string in the current locale. A
					// non-empty date shows the expiry message with the date, and an empty one
					// hides both billing views.
					if (itemName.expirationDate == mContext.resources.getString(R.string.labelUnending)) {
						itemControllerRowBinding.billingCycle.text = "${mContext.resources.getString(
							R.string.labelUnending
						)} "
						itemControllerRowBinding.pkgPrice.text = "\u2022 ${itemName.amount.getPriceText()}"
					} else if (itemName.expirationDate.isNotEmpty()) {
						itemControllerRowBinding.billingCycle.text = "${mContext.resources.getString(
							R.string.labelExpiresOnMessage
						)} " +
							"${itemName.expirationDate} "
						itemControllerRowBinding.pkgPrice.text = "\u2022 ${itemName.amount.getPriceText()}"
					} else {
						itemControllerRowBinding.billingCycle.visibility = View.GONE
						itemControllerRowBinding.pkgPrice.visibility = View.GONE
					}
					// Session packages never show the schedule line.
					itemControllerRowBinding.scheduleStatusText.visibility = View.GONE
				}

				PackageType.Membership.value -> {
					itemControllerRowBinding.pkgStatusLayout.visibility = View.VISIBLE
					// When there is a next billing date, the row shows that date and the next
					// amount. Without one, the price is blanked if a cancellation date exists and
					// otherwise falls back to the base amount.
					if (itemName.nextBillingDate.isNotEmpty()) {
						itemControllerRowBinding.billingCycle.text = "${mContext.resources.getString(
							R.string.labelNextBillingOn
						)} " +
							"${itemName.nextBillingDate} "
						itemControllerRowBinding.pkgPrice.text =
							"\u2022 ${itemName.nextBillingAmount.getPriceText()}"
					} else {
						itemControllerRowBinding.billingCycle.text = ""
						if (itemName.cancellationDate.isNotEmpty()) {
							itemControllerRowBinding.pkgPrice.text = ""
						} else {
							itemControllerRowBinding.pkgPrice.text = itemName.amount.getPriceText()
						}
					}

					// Status values other than Active, Suspended and OnHold leave the pkgStatus
					// text and scheduleStatusText as they were.
					when (itemName.packageStatus) {
						PackageStatusType.Active.value -> {
							itemControllerRowBinding.pkgStatus.visibility = View.VISIBLE
							itemControllerRowBinding.scheduleStatusText.visibility = View.GONE
							// With zero or negative credits, the row shows only the status word,
							// colored green as a whole.
							if (itemName.creditsRemaining > 0) {
								val status2 = itemName.packageStatus + " \u2022 "
								if (itemName.creditsRemaining >= 1000) {
									val status3 = mContext.resources.getString(
										R.string.labelUnlimitedRemaining1
									)

									itemControllerRowBinding.pkgStatus.text = formatStatus(
										status2,
										status3,
										mContext.getColorCompat(R.color.green)
									)
								} else {
									val status3 = "${itemName.creditsRemaining} " +
										"${mContext.resources.getString(R.string.labelUnlimitedRemaining3)}"
									itemControllerRowBinding.pkgStatus.text = formatStatus(
										status2,
										status3,
										mContext.getColorCompat(R.color.green)
									)
								}
							} else {
								itemControllerRowBinding.pkgStatus.text = "${itemName.packageStatus} "
								itemControllerRowBinding.pkgStatus.setTextColor(
									mContext.getColorCompat(R.color.green)
								)
							}

							// The text set here stays visible only if the check below keeps it:
							// the final else hides it when neither suspensionEnd nor
							// cancellationDate is set, even if scheduledStatus is non-empty.
							if (itemName.scheduledStatus.isNotEmpty()) {
								itemControllerRowBinding.scheduleStatusText.visibility = View.VISIBLE
								itemControllerRowBinding.scheduleStatusText.text =
									"\u2022 ${itemName.scheduledStatus}"
							}

							// A suspension end wins over a cancellation date when both are
							// present, so the line is orange rather than red.
							if (itemName.suspensionEnd.isNotEmpty()) {
								itemControllerRowBinding.scheduleStatusText.visibility = View.VISIBLE
								itemControllerRowBinding.scheduleStatusText.setTextColor(
									mContext.getColorCompat(R.color.orange)
								)
							} else if (itemName.cancellationDate.isNotEmpty()) {
								itemControllerRowBinding.scheduleStatusText.visibility = View.VISIBLE
								itemControllerRowBinding.scheduleStatusText.setTextColor(
									mContext.getColorCompat(R.color.red)
								)
							} else {
								itemControllerRowBinding.scheduleStatusText.visibility = View.GONE
							}
						}

						PackageStatusType.Suspended.value -> {
							itemControllerRowBinding.pkgStatus.visibility = View.VISIBLE
							// With an end date, the text reads as the status, the until label,
							// then the date. Without one, the fixed suspended label is used
							// instead.
							if (itemName.suspensionEnd.isNotEmpty()) {
								itemControllerRowBinding.pkgStatus.text = "${itemName.packageStatus} " +
									"${mContext.resources.getString(R.string.labelUntil)} " +
									itemName.suspensionEnd
							} else {
								itemControllerRowBinding.pkgStatus.text = mContext.resources.getString(
									R.string.labelSuspended
								)
							}
							itemControllerRowBinding.pkgStatus.setTextColor(
								mContext.getColorCompat(R.color.orange)
							)
							itemControllerRowBinding.scheduleStatusText.visibility = View.GONE
						}

						PackageStatusType.OnHold.value -> {
							// Uses the same credit split as Active, but with the hold label as the
							// prefix and orange as the color.
							if (itemName.creditsRemaining > 0) {
								val status2 = mContext.resources.getString(R.string.labelOnHold) + " \u2022 "
								if (itemName.creditsRemaining >= 1000) {
									val status3 = mContext.resources.getString(
										R.string.labelUnlimitedRemaining1
									)
									itemControllerRowBinding.pkgStatus.text = formatStatus(
										status2,
										status3,
										mContext.getColorCompat(R.color.orange)
									)
								} else {
									val status3 = "${itemName.creditsRemaining} " +
										"${mContext.resources.getString(R.string.labelUnlimitedRemaining3)}"
									itemControllerRowBinding.pkgStatus.text = formatStatus(
										status2,
										status3,
										mContext.getColorCompat(R.color.orange)
									)
								}
							} else {
								itemControllerRowBinding.pkgStatus.text =
									mContext.resources.getString(R.string.labelOnHold)
								itemControllerRowBinding.pkgStatus.setTextColor(
									mContext.getColorCompat(R.color.orange)
								)
							}
							itemControllerRowBinding.scheduleStatusText.visibility = View.GONE
						}
					}

					if (itemName.nextBillingDate.isNotEmpty()) {
						itemControllerRowBinding.billingCycle.text = "${mContext.resources.getString(
							R.string.labelNextBillingOn
						)} " +
							"${itemName.nextBillingDate} "
						itemControllerRowBinding.pkgPrice.text =
							"\u2022 ${itemName.nextBillingAmount.getPriceText()}"
					} else {
						itemControllerRowBinding.billingCycle.text = ""
						if (itemName.cancellationDate.isNotEmpty()) {
							itemControllerRowBinding.pkgPrice.text = ""
						} else {
							itemControllerRowBinding.pkgPrice.text = itemName.amount.getPriceText()
						}
					}
				}
			}
			// The listener is replaced on every bind, so a recycled card opens the entry it is
			// currently showing.
			itemControllerRowBinding.packageCardView.setOnClickListener {
				val destination =
					Intent(mContext, MyPackageDetailActivity::class.java)
				// The detail screen receives the subscription, package and site IDs under these
				// exact keys.
				destination.putExtra("packageSubscriptionID", itemName.packageSubscriptionID)
				destination.putExtra("packageID", itemName.packageID)
				destination.putExtra("siteID", itemName.siteID)
				mContext.startActivity(destination)
				// Called right after startActivity so that the custom enter and exit animations
				// replace the default transition.
				mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
			}

		}
	}
}
