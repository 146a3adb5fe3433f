/*
 * One StatelessSection per day, from the sectioned RecyclerView library, with its own header and
 * item layouts. The library calls getContentItemsTotal, the holder factories and the bind methods,
 * and passes item positions relative to this section. Each item shows the class's time, name,
 * duration, instructor, location and time zone. It also shows a status label whose text, colour
 * and icon depend on bookingStatus, and a tap opens the class's detail screen.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.MyBookingInfo
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.extensions.tomorrowDate
import com.solvilin.client.view.activity.SessionDetailActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

// One day of My bookings: header Today / Tomorrow / the date, then the bookings of that day; a tap opens the class
class MyBookingsAdapter(private val mContext: Activity, internal val header: String, private val list: List<MyBookingInfo>) :
    StatelessSection(
        SectionParameters.builder()
            .itemResourceId(R.layout.mybookings_list_child)
            .headerResourceId(R.layout.workshops_header)
            .build()
    ) {

    /**
     * Item positions the library passes to onBindItemViewHolder run from 0 to list.size − 1 within
     * this section, so they index list directly.
     */
    override fun getContentItemsTotal(): Int = list.size

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = ItemViewHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as ItemViewHolder
        val booking = list[position]
        // The start time is parsed with the TimeFormat1 pattern and shown in the TimeFormat2
        // pattern.
        row.time.text = booking.digitalStartTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)
        row.title.text = booking.sessionName
        row.duration.text = booking.duration
        row.instructorName.text = booking.instructor
        // Example: siteName "Downtown" and roomName "Studio 2" give "Downtown • Studio 2"; an
        // empty room name shows only the site.
        row.location.text = if (booking.roomName.isNotEmpty()) "${booking.siteName} \u2022 ${booking.roomName}" else booking.siteName
        row.sessionTimeTableLabel.text = booking.digitalTimeZone
        // The spot is hidden, the status is made visible and its icons are cleared before the
        // when. A recycled row may still hold the previous booking's spot, icon or hidden status,
        // and only the branches below turn them back on.
        row.spotNumber.visibility = View.GONE
        row.status.visibility = View.VISIBLE
        row.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        when (booking.bookingStatus) {
            BookingStatusType.Booked.value -> {
                row.status.text = mContext.resources.getString(R.string.bookStatusBooked)
                row.status.setTextColorRes(R.color.green)
                row.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.booked, 0, 0, 0)
                // A spot appears only when spotID is positive. It is a filled primary-colour
                // circle with white text and is disabled, so it only displays the spot and does
                // nothing when tapped.
                if (booking.spotID > 0) {
                    row.spotNumber.visibility = View.VISIBLE
                    row.spotNumber.text = booking.spotName
                    row.spotNumber.setTextColor(Color.WHITE)
                    row.spotNumber.setCircleContainedDrawable(Color.parseColor(ColorHelper.primaryColor))
                    row.spotNumber.isEnabled = false
                }
            }
            BookingStatusType.CheckedIn.value -> {
                row.status.text = mContext.resources.getString(R.string.bookStatusCheckedin)
                row.status.setTextColorRes(R.color.green)
                row.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.booked, 0, 0, 0)
            }
            BookingStatusType.WaitList.value -> {
                // Example: waitlistNumber 3 shows the waitlist label followed by " • #3".
                row.status.text = "${mContext.resources.getString(R.string.bookStatusWaitlist)} \u2022 #${booking.waitlistNumber}"
                row.status.setTextColorRes(R.color.orange)
                row.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.waitlist, 0, 0, 0)
            }
            // These two statuses share the orange colour and waitlist icon; only the label text
            // differs between them.
            BookingStatusType.WaitListConfirmation.value, BookingStatusType.AwaitingConfirmation.value -> {
                row.status.text = mContext.resources.getString(
                    if (booking.bookingStatus == BookingStatusType.WaitListConfirmation.value) R.string.bookStatusConfirm else R.string.bookStatusAwaiting
                )
                row.status.setTextColorRes(R.color.orange)
                row.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.waitlist, 0, 0, 0)
            }
            BookingStatusType.Invite.value -> {
                // For an invite, paymentPending picks the invite label and otherwise the confirm
                // label. No icon is set, so the row keeps the cleared state from above.
                row.status.text = mContext.resources.getString(if (booking.paymentPending) R.string.bookStatusInvite else R.string.bookStatusConfirm)
                row.status.setTextColorRes(R.color.orange)
            }
            else -> row.status.visibility = View.GONE
        }
        // The detail screen gets the sessionID, sessionDate and siteID of the booking bound in
        // this call.
        row.myBookingLayout.setOnClickListener {
            val intent = Intent(mContext, SessionDetailActivity::class.java)
            intent.putExtra("sessionID", booking.sessionID)
            intent.putExtra("sessionDate", booking.sessionDate)
            intent.putExtra("siteID", booking.siteID)
            mContext.startActivity(intent)
            mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = HeaderViewHolder(view)

    /**
     * The header is compared as a string with currentDate() and tomorrowDate(), so it must be in
     * the same format they return. Any other day is converted from the DateFormat2 pattern to
     * DateFormat7.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as HeaderViewHolder).header.text = when (header) {
            currentDate() -> mContext.resources.getString(R.string.labelToday)
            tomorrowDate() -> mContext.resources.getString(R.string.labelTomorrow)
            else -> header.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat7.value)
        }
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val header: TextView = view.findViewById(R.id.header)
    }

    /**
     * The views are looked up by id once, when the holder is created, and each bind reuses them.
     */
    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val myBookingLayout: View = view.findViewById(R.id.myBookingLayout)
        val time: TextView = view.findViewById(R.id.time)
        val title: TextView = view.findViewById(R.id.title)
        val duration: TextView = view.findViewById(R.id.duration)
        val instructorName: TextView = view.findViewById(R.id.instructorName)
        val location: TextView = view.findViewById(R.id.location)
        val sessionTimeTableLabel: TextView = view.findViewById(R.id.sessionTimeTableLabel)
        val status: TextView = view.findViewById(R.id.status)
        val spotNumber: Button = view.findViewById(R.id.spotNumber)
    }
}
