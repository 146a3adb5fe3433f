package com.solvilin.client.view.activity

import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.viewmodel.payment.BookingViewModel

class SessionDetailActivity : AppCompatActivity(),SessionCheckoutListener {
    private lateinit var bookingViewModel: BookingViewModel
    private lateinit var session: SessionDetailInfo
    private var sessionID: String = ""
    private var siteID: String = ""
    private var sessionDate: String = ""
    private var bookingID: String = ""
    private var currentTag: Int = -1

    private fun setInstructorName(instructor: ArrayList<SessionDetailInstructor>): ArrayList<Any> {
        val instructorName = arrayListOf<Any>()
        instructor.forEach {
            instructorName.add(it.instructorName)
        }
        return instructorName
    }

    private fun setImageResources(instructor: ArrayList<SessionDetailInstructor>): ArrayList<Any> {
        val instructorUrls = arrayListOf<Any>()
        instructor.forEach {
            instructorUrls.add(it.instructorProfile)
        }
        return instructorUrls
    }

    override fun submitPolicy(policyString: String) {
        bookingViewModel.postSessionPolicies(policyString)
    }

    override fun getPolicy(policyID: String) {
        val intent = Intent(this@SessionDetailActivity,PolicyDetailsActivity::class.java)
        intent.putExtra("policyID",policyID)
        intent.putExtra("siteID",siteID)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    private fun bookBtnAction(tag: Int) {
        currentTag = tag
        if (session.policies.size > 0) {
            showPoliciesModal()
        } else {
            setBookButtonStatus(tag = currentTag)
        }
    }

    private fun setBookButtonStatus(tag: Int) {
        when (BookButtonStatus.values()[tag]) {
            BookButtonStatus.Book -> bookSession()
            BookButtonStatus.ReJoin -> reJoinSession()
            BookButtonStatus.JoinWaitist -> joinWaitList()
            BookButtonStatus.ConfirmBooking -> waitlistConfirmation()
            BookButtonStatus.AcceptInvite -> bookSession()
            else -> {}
        }
    }

    private fun bookSession() {
        val sessionCredits = session.creditsRequired
        val sessionRate = session.casualRate
        // Keep only the packages that still hold enough credits for this session
        var credits: ArrayList<ValidCredit> = session.validCredits
        credits = credits.filter {
            it.creditsRemaining >= sessionCredits
        } as ArrayList<ValidCredit>
        session.validCredits = credits
        val paymentRequired: Boolean = session.paymentRequired

        if (paymentRequired && sessionCredits > 0 && credits.size > 1) {
            selectPackages()
        }
        if (paymentRequired && sessionCredits > 0 && credits.size == 1) {
            if (credits[0].packageStatus == resources.getString(R.string.labelOnHold))
                Toast.makeText(this, resources.getString(R.string.labelOnHoldMessage), Toast.LENGTH_LONG).show()
            else
                payWithCredits(credits[0])

        }

        if (paymentRequired && sessionCredits > 0 && credits.size == 0) {
            selectPaymentMethod()

        }

        if (paymentRequired && sessionCredits == 0 && sessionRate > 0) {
            selectPaymentMethod()

        }

        if (paymentRequired && sessionCredits == 0 && sessionRate == 0.0) {
            bookFreeSession()

        }

        if (!paymentRequired && sessionCredits == 0 && sessionRate == 0.0) {
            bookFreeSession()
        }

        if (!paymentRequired && sessionCredits == 0 && sessionRate > 0) {
            selectPaymentMethod()
        }
        if (!paymentRequired && sessionCredits > 0 && credits.size > 1) {
            selectPackages()

        }

        if (!paymentRequired && sessionCredits > 0 && credits.size == 1) {
            if (credits[0].packageStatus == resources.getString(R.string.labelOnHold))
                Toast.makeText(this, resources.getString(R.string.labelOnHoldMessage), Toast.LENGTH_LONG).show()
            else
                payWithCredits(credits[0])
        }

        if (!paymentRequired && sessionCredits > 0 && credits.size == 0) {
            selectPaymentMethod()
        }
    }

    private fun reJoinSession() {
        bookingViewModel.makePaymentUsingCredits(PaymentType.Sessions.value, session.bookingID, PaymentModeType.ReJoin.value, null, siteID, "",null,null,null,null)
    }

    private fun bookFreeSession() {
        if (session.resourceBooking) {
            if (session.resourceNumber == 0) {
                if (session.resourceMap.layoutAvailable) {
                    var eventCount = SpotEvent.FreeSession.ordinal
                    if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
                        eventCount =  SpotEvent.AcceptInviteFreeSession.ordinal
                    }
                    val intent = Intent(this, SpotActivity::class.java)
                    intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                    val json: String = Gson().toJson(session)
                    intent.putExtra("sessionDetailObject", json)
                    intent.putExtra("siteID", siteID)
                    intent.putExtra("spotEvent", eventCount)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    return
                } else {
                    Toast.makeText(this, resources.getString(R.string.noLayoutImage), Toast.LENGTH_LONG).show()
                }
                return
            }
        }
        if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
            bookingViewModel.makePayment(PaymentType.Invites, session.bookingID, PaymentModeType.FreeSession.value, session.sessionDate, false, 0,null,null,siteID,null,null,null,null,null)
        } else {
            bookingViewModel.makePayment(PaymentType.Sessions, session.sessionID, PaymentModeType.FreeSession.value, session.sessionDate, false, 0,null,null,siteID,null,null,null,null,null)
        }
    }

    private fun bookMultipleBtnAction(tag: Int) {

        when (BookMultipleStatus.values()[tag]) {
            BookMultipleStatus.BookMultiple -> {
                LogEx.d("SessionDetailActivity","Book Multiple Button click")
                bookMultiple()
            }
            BookMultipleStatus.CancelBooking -> {
                LogEx.d("SessionDetailActivity","Cancel Booking Button click")
                cancelBooking()
            }
            BookMultipleStatus.CancelWaitlist ->{
                LogEx.d("SessionDetailActivity","Cancel Wailtlist Button click")
                cancelWaitlist()
            }
            BookMultipleStatus.DeclineInvite -> {
                LogEx.d("SessionDetailActivity","Decline Invite Button click")
                declineInvite()}
            else -> {}
        }

    }
    private var isMultipleBookClicked: Boolean = false
    private fun bookMultiple() {
        if (session.policies.size > 0) {
            isMultipleBookClicked = true
            showPoliciesModal()
        } else {
            if (session.validCredits.size == 1) {
                if (session.validCredits[0].packageStatus == resources.getString(R.string.labelOnHold)) {
                    Toast.makeText(this, resources.getString(R.string.labelOnHoldMessage), Toast.LENGTH_LONG).show()
                    return
                }

            }
            val intent = Intent(this, MultipleBookingActivity::class.java)
            val json: String = Gson().toJson(session)
            intent.putExtra("sessionDetailObject", json)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    private fun cancelBooking() {
        var closeWindowStatus = false
        if (session.cancellationStatus == "lateCancel") {
            closeWindowStatus = true
        }
        var alertMessage = ""
        if (closeWindowStatus) {
            alertMessage = resources.getString(R.string.labelLateCancelPart, session.sessionName)
            val yes = resources.getString(R.string.btnLateCancel)
            val no = resources.getString(R.string.btnNo)
            MethodHelper.alertDialogMultiple(this, "", alertMessage, yes, no) { which ->
                LogEx.d("Which",which.toString())
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (session.bookingID.isNotEmpty()) {
                        bookingViewModel.cancelBooking(session.bookingID)
                    }
                }
            }
        } else {
            if (session.bookingID.isNotEmpty()) {
                bookingViewModel.cancelBooking(session.bookingID)
            }
        }
    }

    private fun cancelWaitlist(){
        if(session.waitlistID.isNotEmpty()) {
            bookingViewModel.declineWaitlist(session.waitlistID)
        }
    }
    private fun declineInvite(){
        bookingViewModel.declineInvite(sessionID, sessionDate)
    }

}
