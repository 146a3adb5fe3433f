/*
 * Fills one section of a sectioned RecyclerView with a header date and a list of PrivateInfo
 * bookings, built on StatelessSection, which asks for the item count, creates holders from the two
 * given layouts and calls the bind methods for each row. Each item bind formats the start time and
 * adds a local-time hint for digital sessions in another zone. It then writes title, duration,
 * instructor and location, and resets the row's shared visual state before styling it by booking
 * status. Tapping a row opens SessionDetailActivity for that session, and the header bind shows
 * Today, Tomorrow or a reformatted date.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.PrivateInfo
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertDateLocalTime
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getAcronyms
import com.solvilin.client.extensions.getGmtOffSetString
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.extensions.tomorrowDate
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.activity.SessionDetailActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection
import java.util.TimeZone

/**
 * mContext must be an Activity because it both supplies resources and starts the detail screen
 * with a transition; header is this section's date string and is compared as text.
 */
class PrivateAdapter(private val mContext: Activity, internal val header: String, private var list: List<PrivateInfo>) :
        StatelessSection(SectionParameters.builder()
                .itemResourceId(R.layout.private_list_child)
                .headerResourceId(R.layout.private_header)
                .build()) {

    override fun getContentItemsTotal(): Int {
        return list.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemViewHolder
        val bookingInfo = list[position]
        // startTime is reformatted from TimeFormat1 to TimeFormat2; the result is shown in the
        // time field and also joined with sessionDate for the timezone conversion below.
        val time = bookingInfo.startTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)

        //Digital
        if (bookingInfo.sessionLocationType == "digital") {

            // Zones are compared as GMT strings built from rawOffset, which leaves out daylight
            // saving, so zones whose standard offsets match get no hint.
            val sessionGMT = TimeZone.getTimeZone(bookingInfo.timezone).rawOffset.getGmtOffSetString()
            val deviceTimeZone = TimeZone.getDefault().rawOffset.getGmtOffSetString()
            if (sessionGMT == deviceTimeZone) {
                // Cleared explicitly because a recycled holder may still carry the hint of another
                // digital row.
                itemHolder.sessionTimeTableLabel.text = ""
            } else {
                // sessionDate and the formatted time, joined by a space, go to
                // convertDateLocalTime with DateFormat12 and the session's timezone ID to produce
                // time2.
                val time2 = (bookingInfo.sessionDate + " " + time).convertDateLocalTime(DateFormat.DateFormat12.value, bookingInfo.timezone)
                itemHolder.sessionTimeTableLabel.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                val timezoneId = TimeZone.getDefault().displayName
                if (timezoneId != null) {
                    // Display names containing GMT are not shortened; those and a null name both
                    // fall back to the words your timezone.
                    if (timezoneId.contains("GMT")) {
                        itemHolder.sessionTimeTableLabel.text = "Session starts at $time2 your timezone"
                    } else {
                        // Any other display name is shortened with getAcronyms before being
                        // appended.
                        val timezoneAcronyms = timezoneId.getAcronyms()
                        itemHolder.sessionTimeTableLabel.text = "Session starts at $time2 $timezoneAcronyms"
                    }
                } else {
                    itemHolder.sessionTimeTableLabel.text = "Session starts at $time2 your timezone"
                }
            }
        } else {
            // Non-digital sessions never show the hint.
            itemHolder.sessionTimeTableLabel.text = ""
        }

        itemHolder.time.text = time

        itemHolder.title.text = bookingInfo.sessionName
        itemHolder.duration.text = bookingInfo.duration
        itemHolder.instructorName.text = bookingInfo.instructor
        // With a room, location reads siteName • roomName; an empty roomName shows the site alone.
        if (bookingInfo.roomName.isNotEmpty()) {
            itemHolder.location.text = bookingInfo.siteName + " " + '\u2022' + " " + bookingInfo.roomName
        } else {
            itemHolder.location.text = bookingInfo.siteName
        }
        // Every property a status branch may change is reset here first, because holders are
        // recycled and would otherwise keep the dimming, disabled layout, spot button or drawable
        // of a row bound earlier.
        itemHolder.spotNumber.visibility = View.GONE
        itemHolder.myBookingLayout.alpha = 1f
        itemHolder.status.alpha = 1f
        itemHolder.myBookingLayout.isEnabled = true
        itemHolder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        // An empty bookingStatus hides the status line and its icon; any other value makes it
        // visible before the branches style it.
        if (bookingInfo.bookingStatus.isEmpty()) {
            itemHolder.status.visibility = View.GONE
            itemHolder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            itemHolder.status.visibility = View.VISIBLE
            when {
                bookingInfo.bookingStatus == BookingStatusType.Booked.value -> {
                    itemHolder.status.setTextColor(ContextCompat.getColor(mContext, R.color.green))
                    itemHolder.status.text = mContext.resources.getString(R.string.bookStatusBooked)
                    itemHolder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.booked, 0, 0, 0)
                    // Only a positive spotID shows the spot button, labelled with spotName in
                    // white on a circle of the primary colour and disabled so it only displays.
                    if (bookingInfo.spotID > 0) {
                        itemHolder.spotNumber.visibility = View.VISIBLE
                        itemHolder.spotNumber.text = bookingInfo.spotName
                        itemHolder.spotNumber.setTextColor(Color.WHITE)

                        setCircleContainedDrawable(itemHolder.spotNumber, Color.parseColor(ColorHelper.primaryColor))
                        itemHolder.spotNumber.isEnabled = false
                    } else {
                        itemHolder.spotNumber.visibility = View.GONE
                    }

                }
                bookingInfo.bookingStatus == BookingStatusType.Invite.value -> {

                    // Without pending payment, an Invite row uses the bookStatusConfirm text with
                    // the waitlist icon; with pending payment it shows bookStatusInvite in orange
                    // with no icon, since the drawable was cleared above.
                    if (!bookingInfo.paymentPending) {

                        val orignal = mContext.resources.getString(R.string.bookStatusConfirm)
                        val joiner = ImageSpan(mContext, R.drawable.waitlist)
                        // When isStatusOneLineOrNot accepts the title text, the status stays on
                        // one line with a left drawable; otherwise it is split over two lines with
                        // the icon placed inline as a span.
                        if (MethodHelper.isStatusOneLineOrNot(itemHolder.title.text.toString())) {
                            itemHolder.status.text = orignal
                            itemHolder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.waitlist, 0, 0, 0)
                        } else {
                            // The label must contain a space, or index 1 of the split throws, and
                            // only its first two words are kept. For a label "A B" this builds "
                            // A\nB"; the span from 0 to 1 replaces the first space with the icon,
                            // and the second space separates the icon from A.
                            val on2ColumnStr = "  " + orignal.split(" ")[0] + "\n" + orignal.split(" ")[1]
                            val columnSpan = SpannableStringBuilder(on2ColumnStr)
                            columnSpan.setSpan(joiner, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            itemHolder.status.text = columnSpan
                        }
                        itemHolder.status.setTextColorRes(R.color.orange)

                    } else {

                        itemHolder.status.setTextColorRes(R.color.orange)
                        if (MethodHelper.isStatusOneLineOrNot(itemHolder.title.text.toString())) {
                            itemHolder.status.text = mContext.resources.getString(R.string.bookStatusInvite)
                        } else {
                            // Same two-word requirement as the spanned form, but the result is
                            // plain text with no icon.
                            val firstLineText = mContext.resources.getString(R.string.bookStatusInvite).split(" ")[0]
                            val secondLineText = mContext.resources.getString(R.string.bookStatusInvite).split(" ")[1]
                            val last = "$firstLineText\n$secondLineText"
                            itemHolder.status.text = last
                        }
                    }

                }

                bookingInfo.bookingStatus == BookingStatusType.WaitList.value -> {

                    itemHolder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.waitlist, 0, 0, 0)
                    itemHolder.status.setTextColor(ContextCompat.getColor(mContext, R.color.orange))
                    // The waitlist label, a bullet and the queue position: a waitlistNumber of 3
                    // ends the text with "• #3".
                    itemHolder.status.text = "${mContext.resources.getString(R.string.bookStatusWaitlist)} \u2022 " + "#${bookingInfo.waitlistNumber}"

                }
                bookingInfo.bookingStatus == BookingStatusType.Canceled.value -> {

                    // Canceled rows are dimmed to 0.7 alpha and the layout is disabled, so taps do
                    // not fire its click listener; the reset above restores both for the next
                    // binding.
                    itemHolder.myBookingLayout.alpha = 0.7f
                    itemHolder.status.alpha = 0.7f
                    itemHolder.myBookingLayout.isEnabled = false
                    itemHolder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    itemHolder.status.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                    itemHolder.status.text = mContext.resources.getString(R.string.bookStatusCancelled)
                }
                // Uses the same one-line or spanned two-line layout as the confirm branches, but
                // with the bookStatusAwaiting text.
                bookingInfo.bookingStatus == BookingStatusType.AwaitingConfirmation.value -> {
                    val orignal = mContext.resources.getString(R.string.bookStatusAwaiting)
                    val joiner = ImageSpan(mContext, R.drawable.waitlist)
                    if (MethodHelper.isStatusOneLineOrNot(itemHolder.title.text.toString())) {
                        itemHolder.status.text = orignal
                        itemHolder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.waitlist, 0, 0, 0)
                    } else {
                        val on2ColumnStr = "  " + orignal.split(" ")[0] + "\n" + orignal.split(" ")[1]
                        val columnSpan = SpannableStringBuilder(on2ColumnStr)
                        columnSpan.setSpan(joiner, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        itemHolder.status.text = columnSpan
                    }
                    itemHolder.status.setTextColorRes(R.color.orange)
                }

                // Styled exactly like an Invite row without pending payment.
                bookingInfo.bookingStatus == BookingStatusType.WaitListConfirmation.value -> {

                    val orignal = mContext.resources.getString(R.string.bookStatusConfirm)
                    val joiner = ImageSpan(mContext, R.drawable.waitlist)
                    if (MethodHelper.isStatusOneLineOrNot(itemHolder.title.text.toString())) {
                        itemHolder.status.text = orignal
                        itemHolder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.waitlist, 0, 0, 0)
                    } else {
                        val on2ColumnStr = "  " + orignal.split(" ")[0] + "\n" + orignal.split(" ")[1]
                        val columnSpan = SpannableStringBuilder(on2ColumnStr)
                        columnSpan.setSpan(joiner, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        itemHolder.status.text = columnSpan
                    }
                    itemHolder.status.setTextColorRes(R.color.orange)
                }
                bookingInfo.bookingStatus == BookingStatusType.CheckedIn.value -> {
                    itemHolder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.booked, 0, 0, 0)
                    itemHolder.status.setTextColor(ContextCompat.getColor(mContext, R.color.green))
                    itemHolder.status.text = mContext.resources.getString(R.string.bookStatusCheckedin)
                }
            }

        }

        //ON CLICK EVENT
        itemHolder.myBookingLayout.setOnClickListener {
            // A new listener is set on every bind, so the captured bookingInfo always belongs to
            // the row now shown; the detail screen receives sessionID, sessionDate and siteID
            // under those keys.
            val intent = Intent(mContext, SessionDetailActivity::class.java)
            intent.putExtra("sessionID", bookingInfo.sessionID)
            intent.putExtra("sessionDate", bookingInfo.sessionDate)
            intent.putExtra("siteID", bookingInfo.siteID)
            mContext.startActivity(intent)
            // Replaces the default transition with custom enter and exit animations; it takes
            // effect only when called right after startActivity.
            mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    /**
     * A header equal to the currentDate() or tomorrowDate() string shows the Today or Tomorrow
     * label, which requires the same text format on both sides; any other date is reformatted from
     * DateFormat2 to DateFormat7.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val headerHolder = holder as HeaderViewHolder
        if (header == currentDate()) {
            headerHolder.header.text = mContext.resources.getString(R.string.labelToday)
        } else if (header == tomorrowDate()) {
            headerHolder.header.text = mContext.resources.getString(R.string.labelTomorrow)
        } else {
            headerHolder.header.text = header.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat7.value)
        }
    }

    /**
     * Holds the header's single TextView, looked up once for each inflated header view.
     */
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        //bindings
        val header: TextView = view.findViewById(R.id.header) as TextView

    }

    /**
     * Looks up every row view once when the holder is created, so each bind only sets values;
     * spotNumber is a Button and myBookingLayout is the container that takes clicks.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //initialize textviews
        val time: TextView = itemView.findViewById(R.id.time) as TextView
        val title: TextView = itemView.findViewById(R.id.title) as TextView
        val status: TextView = itemView.findViewById(R.id.status) as TextView
        val duration: TextView = itemView.findViewById(R.id.duration) as TextView
        val instructorName: TextView = itemView.findViewById(R.id.instructorName) as TextView
        val sessionTimeTableLabel: TextView = itemView.findViewById(R.id.sessionTimeTableLabel) as TextView
        val location: TextView = itemView.findViewById(R.id.location) as TextView
        val spotNumber: Button = itemView.findViewById(R.id.spotNumber) as Button
        val myBookingLayout: LinearLayout = itemView.findViewById(R.id.myBookingLayout) as LinearLayout


    }

    companion object {
        /**
         * Tag string carrying the class name.
         */
        const val TAG = "PrivateAdapter"
    }
}
