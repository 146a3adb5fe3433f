/*
 * Handles the positive button of a suspension dialog. If its label matches Continue, it requests a
 * credit payment for the current session with the chosen package and dates; any other label just
 * closes the dialog.
 */
package com.solvilin.client.view.activity

import android.app.Dialog
import android.view.View
import android.widget.TextView

import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.helpers.PreferenceHelper

import java.util.Arrays

class SuspensionContinueClickListener(
    private val activity: ReviewUrBookingActivity,
    private val btnPositive: TextView,
    private val customDialog: Dialog,
    private val availableDates: ArrayList<String>,
    private val sessionPackage: ValidCredit
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The branch depends on the label text shown on the button, not on which view was clicked.
        if (btnPositive.text.toString() == activity.resources.getString(R.string.btnContinue)) {
            customDialog.dismiss()
            val datesBuilder = StringBuilder()
            datesBuilder.append(Arrays.toString(availableDates.toTypedArray()))
            // For example, ["d1", "d2"] becomes "d1, d2" once the brackets from Arrays.toString
            // are removed.
            val availableDatesString =
                datesBuilder.toString().replace("[", "").replace("]", "")
            val prefs = PreferenceHelper.defaultPrefs(OFSApplication.getContext())
            // An empty site ID is sent when no recent site has been stored.
            val siteID = with(PreferenceHelper) { prefs.get<String>("recentSiteID", null) } ?: ""
            activity.sessionDetailInfo?.let {
                activity.bookingViewModel.makePaymentUsingCredits(
                    PaymentType.Sessions.value,
                    it.sessionID, PaymentModeType.ValidCredits.value, availableDatesString,
                    siteID, sessionPackage.packageSubscriptionID
                )
            }
        } else {
            customDialog.dismiss()
        }
    }

}
