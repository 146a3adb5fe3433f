/*
 * Binds one date's sessions as a section of a sectioned RecyclerView, with a date header above the
 * rows. On construction the class parses the stored site details JSON once. onBindItemViewHolder
 * then fills a recycled row, resets its status widgets and picks a look from the session status.
 * Open, Waitlist and Full sessions go to bookedStatus, which refines the row by booking status.
 * Row and button taps share one click path, which either shows an ineligibility toast or opens
 * SessionDetailActivity, and the header binder turns the section date into a Today, Tomorrow or
 * reformatted label.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.tomorrowDate
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.SessionDetailActivity

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

import java.lang.reflect.Type
import java.util.ArrayList

/**
 * Each instance is one section: section is the date key shown in the header, and workshopsList
 * supplies the rows in order, indexed by the section-relative position the library passes to the
 * item binder.
 */
class WorkshopsAdapter(
    val mContext: Activity,
    internal val section: String,
    private val workshopsList: ArrayList<SessionInfo>
) :
    StatelessSection(
        SectionParameters.builder()
            .itemResourceId(R.layout.workshops_list_child)
            .headerResourceId(R.layout.workshops_header)
            .build()
    ) {

    companion object {
        const val TAG = "WorkshopsAdapter"
    }

    /**
     * Read during construction, so a site details JSON must already be stored under
     * "siteDetailsResponse" before the section is built.
     */
    val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(mContext)
    val siteDetailsResponse = prefs.getString("siteDetailsResponse", null)
    val siteType: Type = object : TypeToken<SiteDetailsInfo>() {}.type
    /**
     * Parsed once per section, and its digitalLocation flag decides the live-stream icon for every
     * row. bookedStatus does not use this field; it parses its own copy.
     */
    val siteDetailsInfo: SiteDetailsInfo =
        Gson().fromJson(siteDetailsResponse, siteType)

    override fun getContentItemsTotal(): Int {
        return workshopsList.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view)
    }

    /**
     * Fills one row from workshopsList[position]. The order matters: the title is set before the
     * status logic because bookedStatus reads the title's text to choose its layout, and the click
     * listeners are attached last.
     */
    override fun onBindItemViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val itemController = holder as ItemViewHolder
        val itemName = workshopsList[position]
        // The outline is re-applied on every bind; the status branches below only toggle the
        // button's visibility and text.
        itemController.btnStatus.setRectangleOutlinedDrawable(4, mContext.getColorCompat(R.color.grey12), mContext.getColorCompat(R.color.white), 75f)
        // A plain trimmed title, which is replaced by a spanned one when the digital check below
        // passes.
        itemController.title.text = itemName.sessionName.trim()
        itemController.time.text = convertTime(itemName.digitalStartTime, DateFormat.TimeFormat1.value,
            DateFormat.TimeFormat2.value)
        itemController.duration.text = itemName.duration
        itemController.timeZoneShortName.text = itemName.digitalTimeZone
        // The time zone chip fills with the secondary color at alpha 25 of 255 and uses the full
        // secondary color for its text.
        itemController.timeZoneShortNameLayout.setRectangleContainedDrawable(ColorUtils.setAlphaComponent(Color.parseColor(
            ColorHelper.getSecondaryColor()), 25), 75f)
        itemController.timeZoneShortName.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))

        // The two leading spaces let the span on index 0 to 1 draw the live-stream icon in place
        // of the first space, while the second space keeps a gap. For the name "Yoga" the text is
        // "  Yoga", and only the first character becomes the image. The untrimmed name is used
        // here.
        if (siteDetailsInfo.digitalLocation || itemName.sessionLocationType == "digital") {
            val image = ImageSpan(mContext, R.drawable.ic_live_stream)
            val text = "  " + itemName.sessionName
            val spanText = SpannableStringBuilder(text)
            spanText.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemController.title.text = spanText
        }
        // With a room, the line reads instructor, bullet, room, e.g. "Coach • Room 2". Without a
        // room it shows only the trimmed instructor.
        if (itemName.roomName.isNotEmpty())
            itemController.instructor.text = itemName.instructor.trim() + " " + "\u2022" + " " + itemName.roomName
        else itemController.instructor.text = itemName.instructor.trim()

        // Rows are recycled, so each bind first restores the defaults that the branches below
        // change: a visible, opaque status, a hidden spot badge and ineligible label, and no
        // status icon. Without this, a reused row could keep a previous session's icon, badge or
        // dimming.
        itemController.status.visibility = View.VISIBLE
        itemController.status.alpha = 1f
        itemController.classesLayout.alpha = 1f
        itemController.spotNumber.visibility = View.GONE
        itemController.txtStatus.visibility = View.GONE
        itemController.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        // An empty session status hides both the status and the button, and dims and disables the
        // row.
        if (itemName.sessionStatus.isEmpty()) {
            itemController.status.visibility = View.GONE
            itemController.btnStatus.visibility = View.GONE
            itemController.classesLayout.alpha = 0.7f
            itemController.status.alpha = 0.7f
            itemController.classesLayout.isEnabled = false
            itemController.status.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        } else {
            // The status is lower-cased before it is matched against the SessionStatus values.
            when (itemName.sessionStatus.toLowerCase()) {
                // Bookable states keep the row enabled and let bookedStatus decide the text, icon
                // and button from the booking status.
                SessionStatus.Open.value -> {
                    itemController.classesLayout.isEnabled = true
                    bookedStatus(itemName, itemController)
                }
                SessionStatus.Waitlist.value -> {
                    itemController.classesLayout.isEnabled = true
                    bookedStatus(itemName, itemController)
                }
                // Closed, cancelled and complete sessions all get red status text, a hidden button
                // and a dimmed, disabled row; only the string differs between them.
                SessionStatus.Closed.value -> {
                    itemController.btnStatus.visibility = View.GONE
                    itemController.status.text = mContext.resources.getString(R.string.bookStatusClosed)
                    itemController.status.setTextColorRes(R.color.red)
                    itemController.classesLayout.alpha = 0.7f
                    itemController.status.alpha = 0.7f
                    itemController.classesLayout.isEnabled = false
                }
                SessionStatus.Cancelled.value -> {
                    itemController.btnStatus.visibility = View.GONE
                    itemController.status.text = mContext.resources.getString(R.string.bookStatusCancelled)
                    itemController.status.setTextColorRes(R.color.red)
                    itemController.classesLayout.alpha = 0.7f
                    itemController.status.alpha = 0.7f
                    itemController.classesLayout.isEnabled = false
                }
                SessionStatus.Complete.value -> {
                    itemController.btnStatus.visibility = View.GONE
                    itemController.status.text = mContext.resources.getString(R.string.bookStatusComplete)
                    itemController.status.setTextColorRes(R.color.red)
                    itemController.classesLayout.alpha = 0.7f
                    itemController.status.alpha = 0.7f
                    itemController.classesLayout.isEnabled = false
                }
                // Full also goes through bookedStatus, so an existing booking still shows. With no
                // booking, bookedStatus's else branch shows the Full label.
                SessionStatus.Full.value -> {
                    itemController.classesLayout.isEnabled = true
                    bookedStatus(itemName, itemController)
                }
                else -> {
                    // Any other non-empty status clears the text, disables the button, and dims
                    // and disables the row.
                    itemController.btnStatus.visibility = View.GONE
                    itemController.btnStatus.isEnabled = false
                    itemController.status.text = ""
                    itemController.classesLayout.alpha = 0.7f
                    itemController.status.alpha = 0.7f
                    itemController.classesLayout.isEnabled = false
                }
            }
        }

        // The listener is set on every bind and captures this row's itemName, so it replaces the
        // one left from the row's previous session.
        itemController.classesLayout.setOnClickListener {
            // An ineligible booking stops here with a toast instead of opening the details screen.
            if (itemName.bookingStatus == SessionBookStatus.InEligible.value) {
                Toast.makeText(mContext, (mContext.resources.getString(R.string.errorIneligiblityMessage)),Toast.LENGTH_SHORT).show()
            } else {
                val preferences = PreferenceHelper.defaultPrefs(mContext)
                // The site ID comes from the stored "recentSiteID", or is an empty string when
                // none is stored.
                val siteID = preferences.getString("recentSiteID", null) ?: ""
                val newActivityIntent = Intent(mContext, SessionDetailActivity::class.java)
                newActivityIntent.putExtra("sessionID", itemName.sessionID)
                newActivityIntent.putExtra("sessionDate", itemName.sessionDate)
                newActivityIntent.putExtra("siteID", siteID)
                mContext.startActivity(newActivityIntent)
                // This is called right after startActivity so the custom enter and exit animations
                // apply to this transition.
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }

        // The button forwards its tap to the row's listener, so both taps follow the same
        // ineligible-or-open rule.
        itemController.btnStatus.setOnClickListener {
            itemController.classesLayout.performClick()
        }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val headerController = holder as HeaderViewHolder
        // Matching is by string equality. The header reads Today or Tomorrow only when section
        // equals exactly the string currentDate() or tomorrowDate() returns; any other value is
        // reformatted by convertDate from DateFormat2 to DateFormat7.
        when(section) {
            currentDate() -> {
                headerController.header.text = mContext.resources.getString(R.string.labelToday)
            }
            tomorrowDate() -> {
                headerController.header.text = mContext.resources.getString(R.string.labelTomorrow)
            }
            else -> {
                headerController.header.text = convertDate(section, DateFormat.DateFormat2.value,
                    DateFormat.DateFormat7.value)
            }
        }
    }

    /**
     * Looks up each child view once per holder so that later binds reuse the references.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val time: TextView = itemView.findViewById(R.id.time)
        val title: TextView = itemView.findViewById(R.id.title)
        val status: TextView = itemView.findViewById(R.id.status)
        val txtStatus: TextView = itemView.findViewById(R.id.textStatus)
        val duration: TextView = itemView.findViewById(R.id.duration)
        val instructor: TextView = itemView.findViewById(R.id.instructor)
        val timeZoneShortName: TextView = itemView.findViewById(R.id.timeZoneShortName)
        val btnStatus: Button = itemView.findViewById(R.id.btnStatus)
        /**
         * A Button used as a badge; bookedStatus shows it only for booked rows that have a spot.
         */
        val spotNumber: Button = itemView.findViewById(R.id.spotNumber)
        val classesLayout: LinearLayout = itemView.findViewById(R.id.classesLayout)
        val timeZoneShortNameLayout: RelativeLayout = itemView.findViewById(R.id.timeZoneShortNameLayout)
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val header: TextView = view.findViewById(R.id.header)
    }

    /**
     * Sets the status text, color, icon, spot badge and action button from the booking status. The
     * button starts hidden, and only the LateCancel branch and the empty-booking branch show it
     * again. The method must run after the title is bound, since several branches measure
     * itemController.title.
     */
    private fun bookedStatus(itemName: SessionInfo, itemController: ItemViewHolder){
        itemController.btnStatus.visibility = View.GONE
        // Parses its own SiteDetailsInfo from the same stored JSON on every call, using the
        // application context. It shadows the class field, and only its displaySessionSize is
        // read.
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        val response = prefs.getString("siteDetailsResponse", null)
        val siteType = object : TypeToken<SiteDetailsInfo>() {}.type
        val siteDetailsInfo: SiteDetailsInfo =
            Gson().fromJson(response, siteType)
        when (itemName.bookingStatus) {
            SessionBookStatus.Booked.value -> {
                itemController.status.text = mContext.resources.getString(R.string.bookStatusBooked)
                itemController.status.setTextColorRes(R.color.green)
                itemController.status.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.booked,
                    0,
                    0,
                    0
                )
                // A positive spotID shows the spot name as white text in a circle of the primary
                // color. The badge is disabled, so it is display only.
                if(itemName.spotID > 0) {
                    itemController.spotNumber.visibility = View.VISIBLE
                    itemController.spotNumber.text = itemName.spotName
                    itemController.spotNumber.setTextColor(Color.WHITE)
                    itemController.spotNumber.setCircleContainedDrawable(Color.parseColor(ColorHelper.getPrimaryColor()))
                    itemController.spotNumber.isEnabled = false
                } else {
                    itemController.spotNumber.visibility = View.GONE
                }
            }
            SessionBookStatus.Invite.value -> {
                // Without a pending payment, the status shows the confirm string in orange with
                // the waitlist icon. With a pending payment, it shows the invite string in plain
                // orange text.
                if(!itemName.paymentPending) {
                    val confirm =
                        mContext.resources.getString(R.string.bookStatusConfirm)
                    val image = ImageSpan(mContext, R.drawable.waitlist)
                    val spanText: SpannableStringBuilder?
                    //check status text is in two lines or single line
                    if (MethodHelper.isStatusOneLineOrNot(itemController.title.text.toString())) {
                        itemController.status.text = confirm
                        itemController.status.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.waitlist,
                            0,
                            0,
                            0
                        )
                    } else {
                        // Keeps only the first two space-separated words, and the icon span
                        // replaces the first of the two leading spaces. For example, "A B C"
                        // becomes "  A" then a newline then "B". The string needs at least one
                        // space, or index 1 is out of range.
                        val text = "  " + confirm.split(" ")[0] + "\n" + confirm.split(" ")[1]
                        spanText = SpannableStringBuilder(text)
                        spanText.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        itemController.status.text = spanText
                    }
                    itemController.status.setTextColorRes(R.color.orange)
                } else { //Invite for payment
                    itemController.status.setTextColorRes(R.color.orange)
                    if (MethodHelper.isStatusOneLineOrNot(itemController.title.text.toString())) {
                        itemController.status.text = mContext.resources.getString(R.string.bookStatusInvite)
                    } else {
                        val str =  mContext.resources.getString(R.string.bookStatusInvite)
                        // The same two-word split, but without an icon: "A B" becomes "A", a
                        // newline, then "B". Here too the string needs at least one space.
                        val str1 = str.split(" ")[0]
                        val str2 = str.split(" ")[1]
                        itemController.status.text = str1 + "\n" + str2
                    }
                }
            }
            SessionBookStatus.WaitList.value -> {
                // Shows the waitlist label with the user's position; waitlistNumber 3 gives the
                // label followed by " • #3".
                itemController.status.text =
                    mContext.resources.getString(R.string.bookStatusWaitlist) + " • " + "#" + itemName.waitlistNumber
                itemController.status.setTextColorRes(R.color.orange)
                itemController.status.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.waitlist,
                    0,
                    0,
                    0
                )
            }
            // Uses the same one-or-two-line layout as the Invite case, with the awaiting string.
            SessionBookStatus.AwaitingConfirmation.value -> {
                val confirm =
                    mContext.resources.getString(R.string.bookStatusAwaiting)
                val image = ImageSpan(mContext, R.drawable.waitlist)
                val spanText: SpannableStringBuilder?
                //check status text is in two lines or single line
                if (MethodHelper.isStatusOneLineOrNot(itemController.title.text.toString())) {
                    itemController.status.text = confirm
                    itemController.status.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.waitlist,
                        0,
                        0,
                        0
                    )
                } else {
                    val text = "  " + confirm.split(" ")[0] + "\n" + confirm.split(" ")[1]
                    spanText = SpannableStringBuilder(text)
                    spanText.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemController.status.text = spanText
                }
                itemController.status.setTextColorRes(R.color.orange)
            }
            // Matches the Invite case without a pending payment, using the same confirm string and
            // icon.
            SessionBookStatus.WaitListConfirmation.value -> {
                val confirm =
                    mContext.resources.getString(R.string.bookStatusConfirm)
                val image = ImageSpan(mContext, R.drawable.waitlist)
                val spanText: SpannableStringBuilder?
                //check status text is in two lines or single line
                if (MethodHelper.isStatusOneLineOrNot(itemController.title.text.toString())) {
                    itemController.status.text = confirm
                    itemController.status.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.waitlist,
                        0,
                        0,
                        0
                    )
                } else {
                    val text = "  " + confirm.split(" ")[0] + "\n" + confirm.split(" ")[1]
                    spanText = SpannableStringBuilder(text)
                    spanText.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemController.status.text = spanText
                }
                itemController.status.setTextColorRes(R.color.orange)
            }
            SessionBookStatus.CheckedIn.value -> {
                itemController.status.text =
                    mContext.resources.getString(R.string.bookStatusCheckedin)
                itemController.status.setTextColorRes(R.color.green)
                itemController.status.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.booked,
                    0,
                    0,
                    0
                )
            }
            SessionBookStatus.InEligible.value -> {
                // An ineligible row shows its red label in txtStatus and keeps status for the
                // spots count; remaining 5 reads "5 " followed by the spots-left label.
                itemController.txtStatus.visibility = View.VISIBLE
                itemController.txtStatus.text =
                    mContext.resources.getString(R.string.bookStatusIneligible)
                itemController.txtStatus.setTextColorRes(R.color.red)
                if (siteDetailsInfo.displaySessionSize) {
                    itemController.status.visibility = View.VISIBLE
                    itemController.status.text =
                        itemName.remaining.toString() + " " + mContext.resources.getString(R.string.labelSpotsLeft)
                } else {
                    // INVISIBLE rather than GONE keeps the status view's space in the layout.
                    itemController.status.visibility = View.INVISIBLE
                    itemController.status.text =
                        ""
                }
                itemController.status.setTextColorRes(R.color.grey64)
            }
            SessionBookStatus.LateCancel.value -> {
                // A late cancellation offers Rejoin for an open session and Join Waitlist for a
                // waitlisted one. Any other session status shows Full in red and dims and disables
                // the row.
                if (itemName.sessionStatus.toLowerCase() == "open") {
                    itemController.btnStatus.text =
                        mContext.resources.getString(R.string.btnReJoin)
                    itemController.btnStatus.visibility = View.VISIBLE
                    itemController.status.visibility = View.INVISIBLE
                    itemController.status.text = ""
                    itemController.status.setTextColorRes(R.color.grey64)
                } else if (itemName.sessionStatus.toLowerCase() == "waitlist") {
                    itemController.btnStatus.text =
                        mContext.resources.getString(R.string.btnJoinWaitlist)
                    itemController.btnStatus.visibility = View.VISIBLE
                    itemController.status.visibility = View.INVISIBLE
                    itemController.status.text = ""
                    itemController.status.setTextColorRes(R.color.grey64)
                } else {
                    itemController.status.text = mContext.resources.getString(R.string.bookStatusFull)
                    itemController.status.setTextColorRes(R.color.red)
                    itemController.btnStatus.visibility = View.GONE
                    itemController.classesLayout.alpha = 0.7f
                    itemController.status.alpha = 0.7f
                    itemController.classesLayout.isEnabled = false
                }
            }
            else -> {
                // No booking yet. An open session offers Book, a waitlisted one offers Join
                // Waitlist, and a full one shows Full and is dimmed. Any other session status
                // leaves the reset defaults with the button hidden.
                if (itemName.bookingStatus.isEmpty()) {
                    if (itemName.sessionStatus.toLowerCase() == "open") {
                        itemController.btnStatus.text =
                            mContext.resources.getString(R.string.btnBook)
                        itemController.btnStatus.visibility = View.VISIBLE
                        // The spots-left count is shown only when the site enables
                        // displaySessionSize; otherwise the status is blanked but keeps its space.
                        if (siteDetailsInfo.displaySessionSize) {
                            itemController.status.visibility = View.VISIBLE
                            itemController.status.text =
                                itemName.remaining.toString() + " " + mContext.resources.getString(R.string.labelSpotsLeft)
                        } else {
                            itemController.status.visibility = View.INVISIBLE
                            itemController.status.text =
                                ""
                        }
                        itemController.status.setTextColorRes(R.color.grey64)
                    } else if (itemName.sessionStatus.toLowerCase() == "waitlist") {
                        itemController.btnStatus.text =
                            mContext.resources.getString(R.string.btnJoinWaitlist)
                        itemController.btnStatus.visibility = View.VISIBLE
                        itemController.status.visibility = View.INVISIBLE
                        itemController.status.text = ""
                        itemController.status.setTextColorRes(R.color.grey64)
                    } else if (itemName.sessionStatus.toLowerCase() == "full") {
                        itemController.status.text = mContext.resources.getString(R.string.bookStatusFull)
                        itemController.status.setTextColorRes(R.color.red)
                        itemController.btnStatus.visibility = View.GONE
                        itemController.classesLayout.alpha = 0.7f
                        itemController.status.alpha = 0.7f
                        itemController.classesLayout.isEnabled = false
                    }
                } else {
                    // A non-empty booking status that matches no branch clears the text and dims
                    // and disables the row.
                    itemController.status.text = ""
                    itemController.btnStatus.visibility = View.GONE
                    itemController.classesLayout.alpha = 0.7f
                    itemController.status.alpha = 0.7f
                    itemController.classesLayout.isEnabled = false
                }
            }
        }
    }
}
