/*
 * Binds one card per session invite with its name, date, start time, duration and site, and an
 * outlined view-invite button tinted in the secondary color. The button opens the session detail
 * screen with the session id, date and site id as extras. No result is awaited.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionInvite
import com.solvilin.client.databinding.SessioninviteItemBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.activity.SessionDetailActivity

// The member's pending session invites; "view invite" opens the session, where it is accepted or declined
class SessionInvitesAdapter(
    private val mContext: Activity,
    private val sessionInvitesList: ArrayList<SessionInvite>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Declared inner so the holder can read mContext from the adapter.
     */
    inner class ChildViewHolder(private val binding: SessioninviteItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(invite: SessionInvite) {
            binding.sessionName.text = invite.sessionName
            binding.sessionDate.text = invite.sessionDate
            binding.sessionTime.text = invite.startTime
            binding.sessionTimeDuration.text = invite.duration
            binding.siteName.text = "\u2022 " + invite.siteName
            binding.btnViewInvite.setRectangleOutlinedDrawable(
                2, mContext.getColorCompat(R.color.grey12), mContext.getColorCompat(R.color.white), 50F
            )
            binding.btnViewInvite.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            binding.btnViewInvite.setOnClickListener {
                val intent = Intent(mContext, SessionDetailActivity::class.java)
                intent.putExtra("sessionID", invite.sessionID)
                intent.putExtra("sessionDate", invite.sessionDate)
                intent.putExtra("siteID", invite.siteID)
                // This is a plain startActivity, so nothing returns here after the invite is
                // answered, and this list is not refreshed from that screen.
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChildViewHolder(SessioninviteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = sessionInvitesList.size

    /**
     * The cast holds because onCreateViewHolder only creates ChildViewHolder, even though the
     * holder type is declared as the base class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as ChildViewHolder).bind(sessionInvitesList[position])
}
