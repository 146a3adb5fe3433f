/*
 * Binds a list of SessionInfo records to RecyclerView rows showing title, start time, duration,
 * time zone, instructor, room and a booking state. The adapter parses cached site-details JSON
 * from preferences once, when it is built. ChildViewHolder.bind fills the fixed fields, then
 * branches on the lowercased session status, passing open, waitlist and full sessions to
 * bookedStatus. bookedStatus branches again on the booking status to pick the label, colour, icon
 * and action button. Rows that cannot be booked are dimmed to 0.7 alpha and have their container
 * disabled, and each bind attaches new click listeners to the row and its button.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.SessionListRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper

/**
 * The adapter keeps a reference to the list it is given and reads its size and items directly, so
 * any change to that list must be followed by the matching RecyclerView notify call.
 */
class SessionsAdapter(val mContext: Activity, private val sessionsList: ArrayList<SessionInfo>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These fields are set once, when the adapter is constructed, so a later change to the stored
     * site details is not seen by bind until a new adapter is created.
     */
    val prefs = PreferenceHelper.defaultPrefs(mContext)

    /**
     * Holds the JSON stored under the key siteDetailsResponse, or null when that key is absent.
     */
    val siteDetailsResponse = prefs.getString("siteDetailsResponse", null)
    /**
     * The anonymous TypeToken subclass captures SiteDetailsInfo as a reflective Type so Gson knows
     * which class to build.
     */
    val siteType = object : TypeToken<SiteDetailsInfo>() {}.type
    /**
     * The parsed site details are used by bind for the digitalLocation flag, which adds the
     * live-stream icon to every row when it is set.
     */
    val siteDetailsInfo: SiteDetailsInfo = Gson().fromJson(siteDetailsResponse, siteType)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing attachToRoot as false lets RecyclerView attach the row itself; the layout
        // parameters still come from parent.
        val itemControllerChild: SessionListRowBinding = SessionListRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ChildViewHolder(itemControllerChild)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val menuItem = sessionsList[position]
        // The cast always succeeds because onCreateViewHolder creates only ChildViewHolder
        // instances.
        val viewHolder: ChildViewHolder = holder as ChildViewHolder
        viewHolder.bind(menuItem)
    }

    override fun getItemCount(): Int {
        return sessionsList.size
    }

    /**
     * Being an inner class gives the holder access to the adapter's mContext and siteDetailsInfo,
     * and to the private bookedStatus extension.
     */
    inner class ChildViewHolder(private val itemControllerChild: SessionListRowBinding) :
        RecyclerView.ViewHolder(itemControllerChild.root) {
        fun bind(itemName: SessionInfo) {
            // The action button is restyled on every bind, before any branch below decides whether
            // it is visible.
            itemControllerChild.btnStatus.setRectangleOutlinedDrawable(
                4,
                mContext.getColorCompat(R.color.grey12),
                mContext.getColorCompat(R.color.white),
                75f
            )
            // The trimmed name set here is replaced by a spanned, untrimmed version when the
            // live-stream icon is added below.
            itemControllerChild.title.text = itemName.sessionName.trim()
            // digitalStartTime is converted from the TimeFormat1 pattern to the TimeFormat2
            // pattern for display.
            itemControllerChild.time.text = convertTime(itemName.digitalStartTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)
            itemControllerChild.duration.text = itemName.duration
            itemControllerChild.timeZoneShortName.text = itemName.digitalTimeZone
            // An alpha of 25 out of 255 gives a pale tint of the secondary colour (about 10%
            // opacity) behind the time-zone label, and the label text uses the full colour.
            itemControllerChild.timeZoneShortNameLayout.setRectangleContainedDrawable(
                ColorUtils.setAlphaComponent(Color.parseColor(ColorHelper.secondaryColor), 25),
                75f
            )
            itemControllerChild.timeZoneShortName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

            // The icon is shown for every row when the site flag is set, and otherwise only for
            // sessions whose location type is exactly the lowercase string digital.
            if (siteDetailsInfo.digitalLocation || itemName.sessionLocationType == "digital") {
                val imageSpan = ImageSpan(mContext, R.drawable.ic_live_stream)
                // Two leading spaces are added because the ImageSpan replaces only index 0; the
                // second space keeps the icon apart from the text. For example, Yoga becomes two
                // spaces plus Yoga, with the icon drawn over the first space.
                val title = "  " + itemName.sessionName
                val arabicSL = SpannableStringBuilder(title)
                arabicSL.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemControllerChild.title.text = arabicSL
            }

            // Appends the room after a bullet only when there is one. For example, instructor
            // Coach with room Studio 1 shows Coach • Studio 1, and with an empty room it shows
            // only Coach.
            if (itemName.roomName.isNotEmpty()) {
                itemControllerChild.instructor.text = itemName.instructor.trim() + " • " + itemName.roomName
            } else {
                itemControllerChild.instructor.text = itemName.instructor.trim()
            }

            // An empty session status hides both the status label and the button, dims the row and
            // clears any left icon from the label.
            if (itemName.sessionStatus.isEmpty()) {
                itemControllerChild.status.visibility = View.GONE
                itemControllerChild.btnStatus.visibility = View.GONE
                itemControllerChild.classesLayout.alpha = 0.7f
                itemControllerChild.status.alpha = 0.7f
                itemControllerChild.classesLayout.isEnabled = false
                itemControllerChild.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                // The status is lowercased before it is compared, so each SessionStatus value has
                // to be lowercase to match. Open, waitlist and full sessions stay enabled and
                // defer to bookedStatus; closed, cancelled and complete show a red label and are
                // disabled.
                when (itemName.sessionStatus.toLowerCase()) {
                    SessionStatus.Open.value -> {
                        itemControllerChild.classesLayout.isEnabled = true
                        itemControllerChild.bookedStatus(itemName)
                    }
                    SessionStatus.Waitlist.value -> {
                        itemControllerChild.classesLayout.isEnabled = true
                        itemControllerChild.bookedStatus(itemName)
                    }
                    SessionStatus.Closed.value -> {
                        itemControllerChild.btnStatus.visibility = View.GONE
                        itemControllerChild.status.text =
                            mContext.resources.getString(R.string.bookStatusClosed)
                        itemControllerChild.status.setTextColorRes(R.color.red)
                        itemControllerChild.classesLayout.alpha = 0.7f
                        itemControllerChild.status.alpha = 0.7f
                        itemControllerChild.classesLayout.isEnabled = false
                    }
                    SessionStatus.Cancelled.value -> {
                        itemControllerChild.btnStatus.visibility = View.GONE
                        itemControllerChild.status.text =
                            mContext.resources.getString(R.string.bookStatusCancelled)
                        itemControllerChild.status.setTextColorRes(R.color.red)
                        itemControllerChild.classesLayout.alpha = 0.7f
                        itemControllerChild.status.alpha = 0.7f
                        itemControllerChild.classesLayout.isEnabled = false
                    }
                    SessionStatus.Complete.value -> {
                        itemControllerChild.btnStatus.visibility = View.GONE
                        itemControllerChild.status.text =
                            mContext.resources.getString(R.string.bookStatusComplete)
                        itemControllerChild.status.setTextColorRes(R.color.red)
                        itemControllerChild.classesLayout.alpha = 0.7f
                        itemControllerChild.status.alpha = 0.7f
                        itemControllerChild.classesLayout.isEnabled = false
                    }
                    SessionStatus.Full.value -> {
                        itemControllerChild.classesLayout.isEnabled = true
                        itemControllerChild.bookedStatus(itemName)
                    }
                    else -> {
                        itemControllerChild.btnStatus.visibility = View.GONE
                        itemControllerChild.btnStatus.isEnabled = false
                        itemControllerChild.status.text = ""
                        itemControllerChild.classesLayout.alpha = 0.7f
                        itemControllerChild.status.alpha = 0.7f
                        itemControllerChild.classesLayout.isEnabled = false
                    }
                }
            }

            // Listeners are replaced on every bind, so each one receives this holder, and the
            // row's listener also receives the session now bound.
            itemControllerChild.classesLayout.setOnClickListener(SessionsAdapterClickListener(this, itemName))
            itemControllerChild.btnStatus.setOnClickListener(SessionsAdapterClickListener2(this))
        }
    }

    // Shows the booking state of a bookable session (label, colour and action button).
    private fun SessionListRowBinding.bookedStatus(sessionInfo: SessionInfo) {
        // The button starts hidden here; only the late-cancel branch and the empty-booking-status
        // branch, for open or waitlist sessions, make it visible again.
        btnStatus.visibility = View.GONE


        // The site details are parsed again here from the application context, and this local
        // value hides the adapter's field of the same name within this function. Only
        // displaySessionSize is read from it.
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        val siteDetailsResponse = prefs.getString("siteDetailsResponse", null)
        val siteType = object : TypeToken<SiteDetailsInfo>() {}.type
        val siteDetailsInfo: SiteDetailsInfo = Gson().fromJson(siteDetailsResponse, siteType)

        // Unlike the session status, the booking status is compared exactly as received, without
        // lowercasing.
        when (sessionInfo.bookingStatus) {
            SessionBookStatus.Booked.value -> {
                status.text = mContext.resources.getString(R.string.bookStatusBooked)
                status.setTextColorRes(R.color.green)
                status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.booked, 0, 0, 0)
                // A spot number is shown only when spotID is positive. It displays spotName in a
                // circle filled with the primary colour and is disabled.
                if (sessionInfo.spotID > 0) {
                    spotNumber.visibility = View.VISIBLE
                    spotNumber.text = sessionInfo.spotName
                    spotNumber.setTextColor(Color.WHITE)
                    spotNumber.setCircleContainedDrawable(Color.parseColor(ColorHelper.primaryColor))
                    spotNumber.isEnabled = false
                } else spotNumber.visibility = View.GONE
            }
            SessionBookStatus.InEligible.value -> {
                textStatus.visibility = View.VISIBLE
                textStatus.text = mContext.resources.getString(R.string.bookStatusIneligible)
                textStatus.setTextColorRes(R.color.red)
                // When displaySessionSize is set, the label reads the remaining count followed by
                // the spots-left text, for example 5 and that text. Otherwise the label is
                // INVISIBLE rather than GONE, so it keeps its space in the layout.
                if (siteDetailsInfo.displaySessionSize) {
                    status.visibility = View.VISIBLE
                    status.text =
                        "${sessionInfo.remaining} ${mContext.resources.getString(R.string.labelSpotsLeft)}"
                } else {
                    status.visibility = View.INVISIBLE
                    status.text = ""
                }

                status.setTextColorRes(R.color.grey64)
            }
            SessionBookStatus.CheckedIn.value -> {
                status.text = mContext.resources.getString(R.string.bookStatusCheckedin)
                status.setTextColorRes(R.color.green)
                status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.booked, 0, 0, 0)
            }
            SessionBookStatus.AwaitingConfirmation.value -> {
                val statusMsg = mContext.resources.getString(R.string.bookStatusAwaiting)

                val myImage = ImageSpan(mContext, R.drawable.waitlist)

                // The helper's verdict on the row's title text decides the format: one line with
                // the icon as a compound drawable, or two lines with the icon as an inline span.
                if (MethodHelper.isStatusOneLineOrNot(title.text.toString())) {
                    status.text = statusMsg
                    status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.waitlist, 0, 0, 0)
                } else {
                    // This local title hides the title view inside this block. The message must
                    // contain at least two space-separated words, or index 1 is out of range; only
                    // the first two are kept. For example, Word1 Word2 Word3 becomes two spaces,
                    // Word1, a newline, then Word2.
                    val title = "  " + statusMsg.split(" ")[0] + "\n" + statusMsg.split(" ")[1]
                    val arabicSL = SpannableStringBuilder(title)
                    arabicSL.setSpan(myImage, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    status.text = arabicSL
                }

                status.setTextColorRes(R.color.orange)
            }
            SessionBookStatus.LateCancel.value -> {
                // After a late cancel, the lowercased session status chooses the outcome: open
                // offers a rejoin button, waitlist offers a join-waitlist button, and any other
                // status shows a red full label and disables the row.
                if (sessionInfo.sessionStatus.toLowerCase() == "open") {
                    btnStatus.text = mContext.resources.getString(R.string.btnReJoin)
                    btnStatus.visibility = View.VISIBLE
                    status.visibility = View.INVISIBLE
                    status.text = ""
                    status.setTextColorRes(R.color.grey64)
                } else if (sessionInfo.sessionStatus.toLowerCase() == "waitlist") {
                    btnStatus.text = mContext.resources.getString(R.string.btnJoinWaitlist)
                    btnStatus.visibility = View.VISIBLE
                    status.visibility = View.INVISIBLE
                    status.text = ""
                    status.setTextColorRes(R.color.grey64)
                } else {
                    status.text = mContext.resources.getString(R.string.bookStatusFull)
                    status.setTextColorRes(R.color.red)
                    btnStatus.visibility = View.GONE

                    classesLayout.alpha = 0.7f
                    status.alpha = 0.7f
                    classesLayout.isEnabled = false
                }
            }
            SessionBookStatus.Invite.value -> {
                // With payment pending, the invite label is orange and is split after its first
                // word when the title needs it, with no icon. Without payment pending, the confirm
                // label is built the same way as in the waitlist-confirmation branch.
                if (sessionInfo.paymentPending) {
                    status.setTextColorRes(R.color.orange)

                    if (MethodHelper.isStatusOneLineOrNot(title.text.toString())) {
                        status.text =
                            mContext.resources.getString(R.string.bookStatusInvite)
                    } else {
                        val title = mContext.resources.getString(R.string.bookStatusInvite)
                        val title1 = title.split(" ")[0]
                        // Like the split above, this needs the invite string to contain a space;
                        // any words after the second are dropped.
                        val title2 = title.split(" ")[1]

                        status.text = "$title1\n$title2"
                    }
                } else {
                    val statusMsg = mContext.resources.getString(R.string.bookStatusConfirm)

                    val myImage = ImageSpan(mContext, R.drawable.waitlist)

                    if (MethodHelper.isStatusOneLineOrNot(title.text.toString())) {
                        status.text = statusMsg
                        status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.waitlist, 0, 0, 0)
                    } else {
                        val title = "  " + statusMsg.split(" ")[0] + "\n" + statusMsg.split(" ")[1]
                        val arabicSL = SpannableStringBuilder(title)
                        arabicSL.setSpan(myImage, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                        status.text = arabicSL
                    }

                    status.setTextColorRes(R.color.orange)
                }

            }
            SessionBookStatus.WaitListConfirmation.value -> {
                val statusMsg = mContext.resources.getString(R.string.bookStatusConfirm)

                val myImage = ImageSpan(mContext, R.drawable.waitlist)

                if (MethodHelper.isStatusOneLineOrNot(title.text.toString())) {
                    status.text = statusMsg
                    status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.waitlist, 0, 0, 0)
                } else {
                    val title = "  " + statusMsg.split(" ")[0] + "\n" + statusMsg.split(" ")[1]
                    val arabicSL = SpannableStringBuilder(title)
                    arabicSL.setSpan(myImage, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    status.text = arabicSL
                }

                status.setTextColorRes(R.color.orange)
            }
            SessionBookStatus.WaitList.value -> {
                // The waitlist position is appended after a bullet and hash, so position 3 shows
                // the waitlist text followed by • #3.
                status.text =
                    mContext.resources.getString(R.string.bookStatusWaitlist) + " • #" + sessionInfo.waitlistNumber.toString()
                status.setTextColorRes(R.color.orange)
                status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.waitlist, 0, 0, 0)
            }
            else -> {
                // An empty booking status means the user has no booking. An open session offers
                // the book button and, if enabled, the spots-left count; waitlist offers a join
                // button; full shows a red label and disables the row. Any other session status
                // leaves the hidden button and the label as they are.
                if (sessionInfo.bookingStatus.isEmpty()) {
                    if (sessionInfo.sessionStatus.toLowerCase() == "open") {
                        btnStatus.text = mContext.resources.getString(R.string.btnBook)
                        btnStatus.visibility = View.VISIBLE
                        if (siteDetailsInfo.displaySessionSize) {
                            status.visibility = View.VISIBLE
                            status.text =
                                "${sessionInfo.remaining} ${mContext.resources.getString(R.string.labelSpotsLeft)}"
                        } else {
                            status.visibility = View.INVISIBLE
                            status.text = ""
                        }
                        status.setTextColorRes(R.color.grey64)

                    } else if (sessionInfo.sessionStatus.toLowerCase() == "waitlist") {
                        btnStatus.text = mContext.resources.getString(R.string.btnJoinWaitlist)
                        btnStatus.visibility = View.VISIBLE
                        status.visibility = View.INVISIBLE
                        status.text = ""
                        status.setTextColorRes(R.color.grey64)
                    } else if (sessionInfo.sessionStatus.toLowerCase() == "full") {
                        status.text = mContext.resources.getString(R.string.bookStatusFull)
                        status.setTextColorRes(R.color.red)
                        btnStatus.visibility = View.GONE
                        classesLayout.alpha = 0.7f
                        status.alpha = 0.7f
                        classesLayout.isEnabled = false
                    }
                } else {
                    // A non-empty booking status that none of the cases above match blanks the
                    // label, hides the button and disables the row.
                    status.text = ""
                    btnStatus.visibility = View.GONE
                    classesLayout.alpha = 0.7f
                    status.alpha = 0.7f
                    classesLayout.isEnabled = false
                }
            }


        }
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the same position and does not share holders between rows.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    companion object {
        const val TAG = "SessionsAdapter"
    }

}
