/*
 * Shows a list of upcoming sessions in a RecyclerView, one row per UpcomingInstructorSessions
 * item, and returns the picked session to the calling activity. At construction the adapter reads
 * the site details JSON from shared preferences and parses it once with Gson. Its
 * displaySessionSize flag later decides whether open sessions show their remaining spots.
 * onBindViewHolder fills the date, time, time zone chip, name and site text, wires the click
 * handlers and resets row state that recycling could carry over. It then picks the status display
 * from the lowercase session status, and hands open, waitlist and full sessions to bookedStatus,
 * which chooses the label, color, icon and Book button from the booking status. A tap on the Book
 * button, or on an enabled row whose booking is not ineligible, puts sessionID, sessionDate and
 * siteID in a result Intent with RESULT_OK and finishes mContext.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.UpcomingInstructorSessions
import com.solvilin.client.databinding.LayoutUpcomingsessionsRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Locale

/**
 * mContext is used both as the Context for resources and as the activity that receives setResult
 * and finish, so it must be the activity that is expected to return the picked session.
 */
class InstructorProfileAdapter(private val mContext: Activity, private var upcomingSessionsList: ArrayList<UpcomingInstructorSessions>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TAG = "InstructorProfileAdapter"
    }

    /**
     * Site settings are read once, when the adapter is built, and not on each bind, so a later
     * change to the stored JSON is not seen by an existing adapter.
     */
    val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(mContext)
    /**
     * Reads the key siteDetailsResponse, with null as the default when the key is absent.
     */
    val siteDetailsResponse: String? = prefs["siteDetailsResponse", null]
    /**
     * The TypeToken gives Gson the target type for the parse on the next line.
     */
    val siteType: Type = object : TypeToken<SiteDetailsInfo>() {}.type
    /**
     * In this adapter it is read only for displaySessionSize, in the no-booking branch of
     * bookedStatus.
     */
    val siteDetailsInfo: SiteDetailsInfo = Gson().fromJson(siteDetailsResponse,siteType)

    /**
     * Only one row layout is used, so viewType is ignored. attachToRoot is false because
     * RecyclerView adds the row itself, while passing parent still gives the row its layout
     * params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewBinding = LayoutUpcomingsessionsRowBinding.inflate(LayoutInflater.from(parent.context),parent, false)
        return ChildViewHolder(viewBinding)

    }

    /**
     * One row per list entry; an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return upcomingSessionsList.size
    }

    /**
     * Holders are reused for other positions, so every view property set in some branch below must
     * either be reset before the branches or set in every branch, or it carries over from the item
     * the holder showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemName = upcomingSessionsList[position]
        // The cast relies on onCreateViewHolder being the only source of holders, and it only
        // creates ChildViewHolder.
        val itemControllerChild = holder as ChildViewHolder?
        itemControllerChild!!.sessionName.text = itemName.sessionName

        // convertTime reformats the start time string from the TimeFormat1 pattern to the
        // TimeFormat2 pattern.
        itemControllerChild.startTime.text = convertTime(itemName.digitalStartTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)

        itemControllerChild.timeZoneShortName.text = itemName.digitalTimeZone
        // The chip background uses the site secondary color at alpha 25 of 255, about 10 percent
        // opacity, with a corner value of 75F. The text on the next line uses the same color fully
        // opaque.
        setRectangleContainedDrawable(itemControllerChild.timeZoneShortNameLayout, ColorUtils.setAlphaComponent(Color.parseColor(ColorHelper.secondaryColor),25),75F)
        itemControllerChild.timeZoneShortName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // A digital session, flagged either by digitalLocation or by location type "digital", gets
        // a live stream icon before its name, and this replaces the plain text set above.
        if (itemName.digitalLocation || itemName.sessionLocationType == "digital"){
            val span = ImageSpan(mContext, R.drawable.ic_live_stream)
            // The leading spaces leave room for the live stream icon span
            val setDiffImage = "  ${itemName.sessionName}"
            val spannable = SpannableStringBuilder(setDiffImage)
            // The span covers only index 0, so the first space is drawn as the icon and the second
            // stays as a gap. For example, a name Yoga becomes two spaces plus Yoga, with the icon
            // at index 0.
            spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemControllerChild.sessionName.text = spannable
        }
        // This is plain string equality, so currentDate() must return the same format as
        // digitalSessionDate for the Today label to appear.
        if (itemName.digitalSessionDate == currentDate()) {
            itemControllerChild.sessionDate.text  = mContext.resources.getString(R.string.labelToday)
        } else {
            // Any other date is reformatted from the DateFormat2 pattern to the DateFormat5
            // pattern.
            itemControllerChild.sessionDate.text = convertDate(itemName.digitalSessionDate,DateFormat.DateFormat2.value,DateFormat.DateFormat5.value)
        }

        // An empty room name shows the site alone. Otherwise site and room are joined with a
        // bullet, for example Main • Studio 2.
        if(itemName.roomName.isEmpty()){
            itemControllerChild.sessionSiteName.text  = itemName.siteName
        }else
            itemControllerChild.sessionSiteName.text  = itemName.siteName +" \u2022 "+ itemName.roomName

        // Styles the Book button as a white outlined shape. Its visibility and text are decided
        // later by the status branches.
        setRectangleOutlinedDrawable(itemControllerChild.btnBook, 4, getColorCompat(mContext,R.color.grey12), Color.WHITE,50f)
        // The Book button returns the session without the ineligibility check that the row click
        // makes.
        itemControllerChild.btnBook.setOnClickListener {
            val returnIntent = Intent()
            returnIntent.putExtra("sessionID", itemName.sessionID)
            returnIntent.putExtra("sessionDate", itemName.sessionDate)
            returnIntent.putExtra("siteID", itemName.siteID)
            // The result goes to whichever activity started mContext for a result, and finish then
            // closes this screen.
            mContext.setResult(Activity.RESULT_OK, returnIntent)
            mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            mContext.finish()

        }

        // Tapping a row with an ineligible booking only shows a toast; any other row returns the
        // same three extras as the Book button. Rows disabled by the status branches below do not
        // respond to taps.
        itemControllerChild.sessionRowLayout.setOnClickListener {
            if (itemName.bookingStatus== SessionBookStatus.InEligible.value){
                Toast.makeText(mContext,mContext.resources.getString(R.string.errorIneligiblityMessage),Toast.LENGTH_SHORT).show()
            } else {
                val returnIntent = Intent()
                returnIntent.putExtra("sessionID",itemName.sessionID)
                returnIntent.putExtra("sessionDate",itemName.sessionDate)
                returnIntent.putExtra("siteID",itemName.siteID)
                mContext.setResult(Activity.RESULT_OK,returnIntent)
                mContext.overridePendingTransition(R.anim.activity_in,R.anim.activity_out)
                mContext.finish()
            }
        }
        // Resets what a recycled holder may carry over from a closed, booked or ineligible row,
        // before the status branches set these properties again.
        itemControllerChild.sessionRowLayout.alpha = 1f
        itemControllerChild.sessionStatus.alpha = 1f
        itemControllerChild.spotNumber.visibility = View.GONE
        itemControllerChild.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        itemControllerChild.txtStatus.visibility = View.GONE
        itemControllerChild.sessionStatus.visibility = View.VISIBLE
        // Statuses are lowercased with the device locale before comparison, so the incoming casing
        // does not matter as long as the SessionStatus values are lowercase.
        when {
            // Open, waitlist and full sessions stay enabled, and bookedStatus decides the label
            // from the booking status.
            itemName.sessionStatus.lowercase(Locale.getDefault()) == SessionStatus.Open.value -> {
                itemControllerChild.sessionRowLayout.isEnabled = true
                bookedStatus(itemControllerChild, itemName)
            }
            itemName.sessionStatus.lowercase(Locale.getDefault()) == SessionStatus.Waitlist.value -> {
                itemControllerChild.sessionRowLayout.isEnabled = true
                bookedStatus(itemControllerChild, itemName)
            }
            // Closed, cancelled and complete sessions hide the Book button and show a red label.
            // The row is dimmed to 70 percent and disabled.
            itemName.sessionStatus.lowercase(Locale.getDefault()) == SessionStatus.Closed.value -> {
                itemControllerChild.btnBook.visibility = View.GONE
                itemControllerChild.sessionStatus.text = mContext.resources.getString(R.string.bookStatusClosed)
                itemControllerChild.sessionStatus.setTextColor(getColorCompat(mContext,R.color.bpDarker_red))
                itemControllerChild.sessionRowLayout.alpha = 0.7f
                itemControllerChild.sessionStatus.alpha = 0.7f
                itemControllerChild.sessionRowLayout.isEnabled = false
            }
            itemName.sessionStatus.lowercase(Locale.getDefault()) == SessionStatus.Cancelled.value -> {
                itemControllerChild.btnBook.visibility = View.GONE
                itemControllerChild.sessionStatus.text = mContext.resources.getString(R.string.bookStatusCancelled)
                itemControllerChild.sessionStatus.setTextColor(getColorCompat(mContext,R.color.bpDarker_red))
                itemControllerChild.sessionRowLayout.alpha = 0.7f
                itemControllerChild.sessionStatus.alpha = 0.7f
                itemControllerChild.sessionRowLayout.isEnabled = false
            }
            itemName.sessionStatus.lowercase(Locale.getDefault()) == SessionStatus.Complete.value -> {
                itemControllerChild.btnBook.visibility = View.GONE
                itemControllerChild.sessionStatus.text = mContext.resources.getString(R.string.bookStatusComplete)
                itemControllerChild.sessionStatus.setTextColor(getColorCompat(mContext,R.color.bpDarker_red))
                itemControllerChild.sessionRowLayout.alpha = 0.7f
                itemControllerChild.sessionStatus.alpha = 0.7f
                itemControllerChild.sessionRowLayout.isEnabled = false
            }
            itemName.sessionStatus.lowercase(Locale.getDefault()) == SessionStatus.Full.value -> {
                itemControllerChild.sessionRowLayout.isEnabled = true
                bookedStatus(itemControllerChild, itemName)
            }
            else -> {
                itemControllerChild.sessionStatus.visibility = View.GONE
                itemControllerChild.sessionRowLayout.alpha = 0.7f
                itemControllerChild.sessionStatus.alpha = 0.7f
                itemControllerChild.sessionRowLayout.isEnabled = false
            }
        }
    }

    /**
     * Called only for open, waitlist and full sessions. It hides the Book button first, so the
     * button ends up visible only in the late cancel and no-booking branches, which show it again.
     */
    private fun bookedStatus(itemControllerChild: ChildViewHolder, itemName: UpcomingInstructorSessions) {
        itemControllerChild.btnBook.visibility =View.GONE

        when {
            // A booked session shows a green label with the booked icon.
            itemName.bookingStatus == SessionBookStatus.Booked.value -> {
                itemControllerChild.sessionStatus.text = mContext.resources.getString(R.string.bookStatusBooked)
                itemControllerChild.sessionStatus.setTextColor(getColorCompat(mContext,R.color.green))
                itemControllerChild.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.booked, 0, 0, 0)
                // A positive spotID shows spotName inside a white-on-primary circle. The spot
                // button is disabled, so it only displays the spot.
                if (itemName.spotID > 0){
                    itemControllerChild.spotNumber.visibility = View.VISIBLE
                    itemControllerChild.spotNumber.text = itemName.spotName
                    itemControllerChild.spotNumber.setTextColor(Color.WHITE)
                    setCircleContainedDrawable(itemControllerChild.spotNumber, Color.parseColor(ColorHelper.primaryColor))
                    itemControllerChild.spotNumber.isEnabled = false

                }else
                    itemControllerChild.spotNumber.visibility = View.GONE


            }
            // With payment pending, the invite label is orange and has no icon.
            itemName.bookingStatus == SessionBookStatus.Invite.value -> {
                if (itemName.paymentPending){
                    setTextColorRes(itemControllerChild.sessionStatus, R.color.orange)
                    // When isStatusOneLineOrNot returns false for the session name text, the label
                    // is split at spaces across two lines. Only the first two words are kept, and
                    // the label must contain at least one space because index 1 is read.
                    if (MethodHelper.isStatusOneLineOrNot(itemControllerChild.sessionName.text.toString())) {
                        itemControllerChild.sessionStatus.text = mContext.resources.getString(R.string.bookStatusInvite)
                    } else {
                        var firstBreak = mContext.resources.getString(R.string.bookStatusInvite).split(" ")[0]
                        var secondBreak = mContext.resources.getString(R.string.bookStatusInvite).split(" ")[1]
                        itemControllerChild.sessionStatus.text = firstBreak + "\n" + secondBreak
                    }
                } else {
                    // Without pending payment, the confirm label is shown with the waitlist icon.
                    val waitListIcon = R.drawable.waitlist
                    var mTypeface = mContext.resources.getString(R.string.bookStatusConfirm)
                    val span = ImageSpan(mContext, waitListIcon)

                    // The name is read back from the TextView, so for digital sessions it includes
                    // the two leading spaces added in onBindViewHolder.
                    var status = itemControllerChild.sessionName.text.toString()
                    // On one line the icon is a compound drawable. On two lines it is an ImageSpan
                    // at index 0 of the text, as with the live stream icon: a two-word label A B
                    // becomes two spaces, A, a newline, then B.
                    if (MethodHelper.isStatusOneLineOrNot(status)) {
                        itemControllerChild.sessionStatus.text = mTypeface
                        itemControllerChild.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(waitListIcon, 0, 0, 0)
                    } else {
                        val setDiffImage =
                            "  " + mTypeface.split(" ")[0] + "\n" + mTypeface.split(" ")[1]
                        val spannable = SpannableStringBuilder(setDiffImage)
                        spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        itemControllerChild.sessionStatus.text = spannable
                    }
                    // The orange color is applied after the text in both layouts.
                    setTextColorRes(itemControllerChild.sessionStatus, R.color.orange)
                }
            }
            // Shows the waitlist label with the queue position; for example, waitlistNumber 3
            // gives the label, a bullet and #3.
            itemName.bookingStatus == SessionBookStatus.WaitList.value -> {
                itemControllerChild.sessionStatus.text = mContext.resources.getString(R.string.bookStatusWaitlist) + " \u2022 #" + itemName.waitlistNumber
                itemControllerChild.sessionStatus.setTextColor(getColorCompat(mContext,R.color.orange))
                itemControllerChild.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.waitlist, 0, 0, 0)
            }
            // Uses the same one-line or two-line layout as the confirm case above, but with the
            // awaiting label.
            itemName.bookingStatus == SessionBookStatus.AwaitingConfirmation.value -> {
                val waitListIcon = R.drawable.waitlist
                var mTypeface = mContext.resources.getString(R.string.bookStatusAwaiting)
                val span = ImageSpan(mContext, waitListIcon)

                val status = itemControllerChild.sessionName.text.toString()
                if (MethodHelper.isStatusOneLineOrNot(status)) {
                    itemControllerChild.sessionStatus.text = mTypeface
                    itemControllerChild.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(waitListIcon, 0, 0, 0)
                } else {
                    val setDiffImage = "  " + mTypeface.split(" ")[0] + "\n" + mTypeface.split(" ")[1]
                    val spannable = SpannableStringBuilder(setDiffImage)
                    spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemControllerChild.sessionStatus.text = spannable
                }
                setTextColorRes(itemControllerChild.sessionStatus,R.color.orange)
            }
            // Matches the Invite case without pending payment: confirm label, waitlist icon and
            // orange text.
            itemName.bookingStatus == SessionBookStatus.WaitListConfirmation.value -> {
                val waitListIcon = R.drawable.waitlist
                var mTypeface = mContext.resources.getString(R.string.bookStatusConfirm)
                val span = ImageSpan(mContext, waitListIcon)

                val status = itemControllerChild.sessionName.text.toString()
                if (MethodHelper.isStatusOneLineOrNot(status)) {
                    itemControllerChild.sessionStatus.text = mTypeface
                    itemControllerChild.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(waitListIcon, 0, 0, 0)
                } else {
                    val setDiffImage = "  " + mTypeface.split(" ")[0] + "\n" + mTypeface.split(" ")[1]
                    val spannable = SpannableStringBuilder(setDiffImage)
                    spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemControllerChild.sessionStatus.text = spannable
                }
                setTextColorRes(itemControllerChild.sessionStatus,R.color.orange)
            }
            // A checked-in session reuses the green booked look.
            itemName.bookingStatus == SessionBookStatus.CheckedIn.value -> {
                itemControllerChild.sessionStatus.text = mContext.resources.getString(R.string.bookStatusCheckedin)
                itemControllerChild.sessionStatus.setTextColor(getColorCompat(mContext,R.color.green))
                itemControllerChild.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.booked, 0, 0, 0)
            }
            // A cancelled booking shows a red label with no icon; the compound drawable stays
            // cleared from the reset in onBindViewHolder.
            itemName.bookingStatus == SessionBookStatus.Cancelled.value -> {
                itemControllerChild.sessionStatus.text = mContext.resources.getString(R.string.bookStatusCancelled)
                itemControllerChild.sessionStatus.setTextColor(getColorCompat(mContext,R.color.bpDarker_red))
            }
            // An ineligible booking shows a red note in txtStatus and uses sessionStatus for
            // availability. With remaining at 0 it shows the waitlist label in orange; otherwise
            // it shows a count, such as 5 followed by the spots left label, in grey.
            itemName.bookingStatus == SessionBookStatus.InEligible.value -> {
                itemControllerChild.txtStatus.visibility = View.VISIBLE
                itemControllerChild.txtStatus.text = mContext.resources.getString(R.string.bookStatusIneligible)
                setTextColorRes(itemControllerChild.txtStatus, R.color.red)
                itemControllerChild.sessionStatus.visibility = View.VISIBLE
                if (itemName.remaining == 0){
                    itemControllerChild.sessionStatus.text = mContext.resources.getString(R.string.bookStatusWaitlist).toString()
                    setTextColorRes(itemControllerChild.sessionStatus, R.color.orange)
                } else {
                    itemControllerChild.sessionStatus.text = itemName.remaining.toString() + " " + mContext.resources.getString(R.string.labelSpotsLeft)
                    itemControllerChild.sessionStatus.setTextColor(getColorCompat(mContext,R.color.grey64))
                }
            }
            // After a late cancel the session can be booked again. An open session shows the
            // rejoin button and a waitlist session shows the join waitlist button. Any other
            // session status reaching here, such as full, is shown as full, dimmed and disabled.
            itemName.bookingStatus == SessionBookStatus.LateCancel.value -> {
                if (itemName.sessionStatus.lowercase(Locale.getDefault()) == "open") {
                    itemControllerChild.btnBook.text = mContext.resources.getString(R.string.btnReJoin)
                    itemControllerChild.btnBook.visibility = View.VISIBLE
                    // INVISIBLE, unlike GONE, keeps the status label's space in the row layout.
                    itemControllerChild.sessionStatus.visibility = View.INVISIBLE
                    itemControllerChild.sessionStatus.text = ""
                    setTextColorRes(itemControllerChild.sessionStatus, R.color.grey64)
                } else if (itemName.sessionStatus.lowercase(Locale.getDefault()) == "waitlist") {
                    itemControllerChild.btnBook.text = mContext.resources.getString(R.string.btnJoinWaitlist)
                    itemControllerChild.btnBook.visibility = View.VISIBLE
                    itemControllerChild.sessionStatus.visibility = View.INVISIBLE
                    itemControllerChild.sessionStatus.text = ""
                    setTextColorRes(itemControllerChild.sessionStatus, R.color.grey64)
                } else {
                    itemControllerChild.sessionStatus.text = mContext.resources.getString(R.string.bookStatusFull)
                    setTextColorRes(itemControllerChild.sessionStatus, R.color.red)
                    itemControllerChild.btnBook.visibility = View.GONE
                    itemControllerChild.sessionRowLayout.alpha = 0.7f
                    itemControllerChild.sessionStatus.alpha = 0.7f
                    itemControllerChild.sessionRowLayout.isEnabled = false
                }
            }
            // An empty booking status means there is no booking. An open session gets the Book
            // button, and its remaining spots show only when the site's displaySessionSize is set.
            itemName.bookingStatus.isEmpty() -> {
                if (itemName.sessionStatus.lowercase(Locale.getDefault()) == "open") {
                    itemControllerChild.btnBook.text = mContext.resources.getString(R.string.btnBook)
                    itemControllerChild.btnBook.visibility = View.VISIBLE
                    if (siteDetailsInfo.displaySessionSize) {
                        itemControllerChild.sessionStatus.visibility = View.VISIBLE
                        itemControllerChild.sessionStatus.text = itemName.remaining.toString() + " " + mContext.resources.getString(R.string.labelSpotsLeft)
                    } else {
                        itemControllerChild.sessionStatus.visibility = View.INVISIBLE
                        itemControllerChild.sessionStatus.text = ""
                    }
                    setTextColorRes(itemControllerChild.sessionStatus, R.color.grey64)
                } else if (itemName.sessionStatus.lowercase(Locale.getDefault()) == "waitlist") {
                    itemControllerChild.btnBook.text = mContext.resources.getString(R.string.btnJoinWaitlist)
                    itemControllerChild.btnBook.visibility = View.VISIBLE
                    itemControllerChild.sessionStatus.visibility = View.INVISIBLE
                    itemControllerChild.sessionStatus.text = ""
                    setTextColorRes(itemControllerChild.sessionStatus, R.color.grey64)
                } else if (itemName.sessionStatus.lowercase(Locale.getDefault()) == "full") {
                    itemControllerChild.sessionStatus.text = mContext.resources.getString(R.string.bookStatusFull)
                    setTextColorRes(itemControllerChild.sessionStatus, R.color.red)
                    itemControllerChild.btnBook.visibility = View.GONE
                    itemControllerChild.sessionRowLayout.alpha = 0.7f
                    itemControllerChild.sessionStatus.alpha = 0.7f
                    itemControllerChild.sessionRowLayout.isEnabled = false
                }
            }
            else -> {
                // Any unrecognized booking status clears the label, hides the Book button, and
                // dims and disables the row.
                itemControllerChild.sessionStatus.text = ""
                itemControllerChild.btnBook.visibility = View.GONE
                itemControllerChild.sessionRowLayout.alpha = 0.7f
                itemControllerChild.sessionStatus.alpha = 0.7f
                itemControllerChild.sessionRowLayout.isEnabled = false
            }
        }

    }

    /**
     * As an inner class, each holder keeps a reference to the adapter. It caches the binding's
     * views, so binds do not look them up again.
     */
    inner class ChildViewHolder(upcomingSessionsRowBinding: LayoutUpcomingsessionsRowBinding) : RecyclerView.ViewHolder(upcomingSessionsRowBinding.root) {
        val sessionDate :TextView = upcomingSessionsRowBinding.sessionDate
        val startTime :TextView = upcomingSessionsRowBinding.startTime
        val sessionName :TextView = upcomingSessionsRowBinding.sessionName
        val sessionSiteName :TextView = upcomingSessionsRowBinding.sessionSiteName
        val sessionStatus : TextView = upcomingSessionsRowBinding.sessionStatus
        /**
         * Named txtStatus here, but bound to the layout's textStatus view.
         */
        val txtStatus : TextView = upcomingSessionsRowBinding.textStatus
        val timeZoneShortName : TextView = upcomingSessionsRowBinding.timeZoneShortName
        val btnBook :Button = upcomingSessionsRowBinding.btnBook
        val spotNumber :Button = upcomingSessionsRowBinding.spotNumber
        val sessionRowLayout : LinearLayout = upcomingSessionsRowBinding.sessionRowLayout
        val timeZoneShortNameLayout : RelativeLayout = upcomingSessionsRowBinding.timeZoneShortNameLayout
    }
}
