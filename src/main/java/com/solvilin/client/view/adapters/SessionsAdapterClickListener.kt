/*
 * Two row click listeners for SessionsAdapter. The row's listener compares the session's
 * bookingStatus with SessionBookStatus.InEligible. If they match, it shows a short error toast;
 * otherwise it opens SessionDetailActivity with the session's ID and date and the last stored site
 * ID. The status button's listener holds no session of its own and replays a tap on the row, so
 * both targets follow the same branch.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.SessionDetailActivity

// Row tap of SessionsAdapter: opens the class, unless the client is ineligible for it
class SessionsAdapterClickListener(private val holder: SessionsAdapter.ChildViewHolder, private val session: SessionInfo) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The row's context is cast to Activity, so the list must live in an Activity; the cast
        // throws otherwise.
        val activity = holder.itemView.context as Activity
        if (session.bookingStatus == SessionBookStatus.InEligible.value) {
            Toast.makeText(activity, activity.resources.getString(R.string.errorIneligiblityMessage), Toast.LENGTH_SHORT).show()
        } else {
            // With no "recentSiteID" stored, the detail screen gets an empty site ID, never null.
            val siteID = PreferenceHelper.defaultPrefs(activity).getString("recentSiteID", null) ?: ""
            val intent = Intent(activity, SessionDetailActivity::class.java)
            intent.putExtra("sessionID", session.sessionID)
            intent.putExtra("sessionDate", session.sessionDate)
            intent.putExtra("siteID", siteID)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }
}

// Status button of a SessionsAdapter row: does what a tap on the row does
class SessionsAdapterClickListener2(private val holder: SessionsAdapter.ChildViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        // performClick runs whatever listener is set on the row's itemView.
        holder.itemView.performClick()
    }
}
