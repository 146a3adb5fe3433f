package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.fragment.SessionBottomSheetsDialogFragment
import com.solvilin.client.viewmodel.classes.SessionDetailViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener {
    lateinit var session: SessionDetailInfo

    lateinit var sessionBottomSheetsDialogFragment: BottomSheetDialogFragment
    private var sessionID = ""
    private var siteID = ""
    private var sessionDate = ""
    private var bookingID = ""
    private var currentTag = -1

    private lateinit var viewModel: SessionDetailViewModel

    private lateinit var bookingViewModel: BookingViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    try {
                        if (data != null) {
                            sessionID = data.getStringExtra("sessionID")?:""
                            sessionDate = data.getStringExtra("sessionDate")?:""
                            siteID = data.getStringExtra("siteID")?:""

                            // update session details
                            viewModel.getSessionDetail(sessionID, sessionDate, siteID)
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                }

                3001 -> {
                    try {
                        if (data != null && data.getStringExtra("packageValidCredit") != null) {
                            val selectedPackage = Gson().fromJson(data.getStringExtra("packageValidCredit"), ValidCredit::class.java)
                            payWithSubscriptionID(selectedPackage)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun payWithSubscriptionID(sessionPackage: ValidCredit) {
        when (BookButtonStatus.values()[currentTag]) {
            BookButtonStatus.Book -> {
                if (session.resourceBooking) {
                    if (session.resourceMap.layoutAvailable) {
                        // session not booked yet.
                        val intent = Intent(this, SpotActivity::class.java)
                        intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        val gson = Gson()
                        intent.putExtra("sessionDetailObject", gson.toJson(session))
                        intent.putExtra("selectedPackage", Gson().toJson(sessionPackage))
                        intent.putExtra("siteID", siteID)
                        intent.putExtra("spotEvent", SpotEvent.PayWithCredits.ordinal)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else {
                        Toast.makeText(this, resources.getString(R.string.noLayoutImage), Toast.LENGTH_LONG).show()
                    }
                } else {
                    bookingViewModel.makePaymentUsingCredits(
                        PaymentType.Sessions.value,
                        session.sessionID, PaymentModeType.ValidCredits.value,
                        session.sessionDate, siteID, sessionPackage.packageSubscriptionID)
                }
            }

            BookButtonStatus.JoinWaitist -> {
                // join waitlist with credits packages
                bookingViewModel.joinWaitlist(session.sessionID,
                    session.sessionDate,
                    sessionPackage.packageSubscriptionID,
                    PaymentModeType.ValidCredits.value)
            }
            BookButtonStatus.ConfirmBooking -> {
                if (session.resourceBooking) {
                    if (session.resourceMap.layoutAvailable) {
                        // session not booked yet.
                        val intent = Intent(this, SpotActivity::class.java)
                        intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        val gson = Gson()
                        intent.putExtra("sessionDetailObject", gson.toJson(session))
                        intent.putExtra("selectedPackage", Gson().toJson(sessionPackage))
                        intent.putExtra("siteID", siteID)
                        intent.putExtra("spotEvent", SpotEvent.ConfirmWaitlistCredits.ordinal)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else {
                        Toast.makeText(this, resources.getString(R.string.noLayoutImage), Toast.LENGTH_LONG).show()
                    }
                } else {
                    bookingViewModel.confirmWaitlist(session.waitlistID, sessionPackage.packageSubscriptionID)
                }
            }

            BookButtonStatus.AcceptInvite -> {
                // make invite payment using credits
                if (session.resourceBooking && session.resourceNumber == 0) {
                    if (session.resourceMap.layoutAvailable) {
                        // session not booked yet.
                        val intent = Intent(this, SpotActivity::class.java)
                        intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        val gson = Gson()
                        intent.putExtra("sessionDetailObject", gson.toJson(session))
                        intent.putExtra("selectedPackage", Gson().toJson(sessionPackage))
                        intent.putExtra("siteID", siteID)
                        intent.putExtra("spotEvent", SpotEvent.AcceptInvitePayCredits.ordinal)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else {
                        Toast.makeText(this, resources.getString(R.string.noLayoutImage), Toast.LENGTH_LONG).show()
                    }
                } else {
                    bookingViewModel.makePaymentUsingCredits(
                        PaymentType.Invites.value,
                        session.bookingID, PaymentModeType.ValidCredits.value,
                        session.sessionDate, siteID, sessionPackage.packageSubscriptionID)
                }
            }

            else -> {

            }
        }
    }

    override fun joinPayLater() {
        if (this::sessionBottomSheetsDialogFragment.isInitialized) {
            sessionBottomSheetsDialogFragment.dismiss()
        }

        if (session.resourceBooking) {
            if (session.resourceMap.layoutAvailable) {
                // session not booked yet.
                val intent = Intent(this, SpotActivity::class.java)
                intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                val gson = Gson()
                intent.putExtra("sessionDetailObject", gson.toJson(session))
                intent.putExtra("siteID", siteID)
                intent.putExtra("spotEvent", SpotEvent.JoinPay.ordinal)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                Toast.makeText(this, resources.getString(R.string.noLayoutImage), Toast.LENGTH_LONG).show()
            }

        } else {
            bookingViewModel.makePayment(PaymentType.Sessions,
                session.sessionID,
                PaymentModeType.JoinPayLater.value,
                session.sessionDate,
                resourceNumber = 0,
                siteID = siteID)
        }
    }

    private fun showPoliciesModal() {
        LogEx.d("SessionDetailActivity", "Apply polices")
        sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(0, session, 0, false)
        sessionBottomSheetsDialogFragment.show(supportFragmentManager, sessionBottomSheetsDialogFragment.tag)
    }

    private fun selectPaymentMethod() {
        sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(1, session, 0, false)
        sessionBottomSheetsDialogFragment.show(supportFragmentManager, sessionBottomSheetsDialogFragment.tag)
    }

    private fun selectPackages() {
        sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(2, session, 0, false)
        sessionBottomSheetsDialogFragment.show(supportFragmentManager, sessionBottomSheetsDialogFragment.tag)
    }

    private fun setBookButtonStatus() {
        setBookButtonStatus(currentTag)
    }

    override fun payWithPackageCredits(packageData: ValidCredit) {
        payWithCredits(packageData)
    }

    private fun postBtnAction(value: BookingInfo) {
        val currentSessionName = session.sessionName
        val sharedPreferences: SharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
        when (BookingType.values()[value.bookingType]) {
            BookingType.Book -> {
                GTMLogger.logSessionEvent(this,
                    "Session",
                    "book",
                    currentSessionName, session.sessionDate)

                PreferenceHelper.set(sharedPreferences, "reloadMyBooking", true)
                PreferenceHelper.set(sharedPreferences, "reloadExplore", true)
                PreferenceHelper.set(sharedPreferences, "reloadHome", true)
                PreferenceHelper.set(sharedPreferences, "sessionStatusMsg", "$currentSessionName booking confirmed")

                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
                startActivity(intent)
            }
            BookingType.WaitList -> {

                GTMLogger.logSessionEvent(this,
                    "Session",
                    "join_waitlist",
                    currentSessionName, session.sessionDate)

                PreferenceHelper.set(sharedPreferences, "reloadMyBooking", true)
                PreferenceHelper.set(sharedPreferences, "reloadExplore", true)
                PreferenceHelper.set(sharedPreferences, "reloadHome", true)
                PreferenceHelper.set(sharedPreferences, "sessionStatusMsg", "$currentSessionName waitlist booking confirmed")
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
                startActivity(intent)
            }

            BookingType.ConfirmWaitList -> {

                PreferenceHelper.set(sharedPreferences, "reloadMyBooking", true)
                PreferenceHelper.set(sharedPreferences, "reloadExplore", true)
                PreferenceHelper.set(sharedPreferences, "reloadHome", true)
                PreferenceHelper.set(sharedPreferences, "sessionStatusMsg", "$currentSessionName booking confirmed")

                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
                startActivity(intent)
            }
            BookingType.Cancel -> {
                PreferenceHelper.set(sharedPreferences, "reloadMyBooking", true)
                PreferenceHelper.set(sharedPreferences, "reloadExplore", true)
                PreferenceHelper.set(sharedPreferences, "reloadHome", true)
                PreferenceHelper.set(sharedPreferences, "sessionStatusMsg", "$currentSessionName booking cancelled")

                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
                startActivity(intent)
            }
            else -> {

            }
        }
    }
}
