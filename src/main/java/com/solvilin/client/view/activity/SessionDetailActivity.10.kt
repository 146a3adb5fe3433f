package com.solvilin.client.view.activity

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.viewmodel.payment.BookingViewModel
import java.util.ArrayList

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener {

    companion object {
        private const val TAG = "SessionDetailActivity"
    }

    private lateinit var bookingViewModel: BookingViewModel
    lateinit var session: SessionDetailInfo
    private var sessionID: String = ""
    private var siteID: String = ""
    private var sessionDate: String = ""
    private var currentTag = -1

    private fun joinWaitList() {
        val requestedTokens = session.creditsRequired
        // Keep only the packages that have enough credits left for this session
        session.validCredits = ArrayList<ValidCredit>().apply {
            addAll(session.validCredits.filter {
                it.creditsRemaining >= requestedTokens
            })
        }

        if (session.bookingStatus.lowercase() == BookingStatus.LateCancel.value) {
            bookingViewModel.joinWaitlist(
                session.sessionID, session.sessionDate, null, PaymentModeType.ReJoin.value,
                session.bookingID
            )
        } else {
            when (session.waitlistRestrictionType) {
                WaitlistStatus.WithoutCredits.value -> {
                    LogEx.d(TAG, "Without Valid Credits")
                    bookingViewModel.joinWaitlist(
                        session.sessionID, session.sessionDate
                    )
                }
                WaitlistStatus.WithCredits.value -> {
                    LogEx.d(TAG, "With Valid Credits")
                    if (session.validCredits.size > 0) {
                        bookingViewModel.joinWaitlist(
                            session.sessionID, session.sessionDate
                        )
                    } else {
                        selectPaymentMethod()
                    }
                }
                WaitlistStatus.DeductCredits.value -> {
                    LogEx.d(TAG, "Deduct Credits")
                    if (session.validCredits.size > 1) {
                        selectPackages()
                    } else if (session.validCredits.size == 1) {
                        val validCredit = session.validCredits[0]
                        payWithCredits(validCredit)
                    } else {
                        selectPaymentMethod()
                    }
                }
            }
        }
    }

    private fun waitlistConfirmation() {
        val requestedTokens = session.creditsRequired
        // Keep only the packages that have enough credits left for this session
        session.validCredits = ArrayList<ValidCredit>().apply {
            addAll(session.validCredits.filter {
                it.creditsRemaining >= requestedTokens
            })
        }
        when (session.waitlistRestrictionType) {
            WaitlistStatus.WithCredits.value, WaitlistStatus.WithoutCredits.value -> {
                LogEx.d(TAG, "With/ Without Valid Credits")
                val casualRate = session.casualRate
                if (requestedTokens == 0 && casualRate == 0.0) {
                    bookingViewModel.confirmWaitlist(session.waitlistID, "")
                } else {
                    if (session.validCredits.size == 0) {
                        Toast.makeText(
                            OFSApplication.context, resources.getString(R.string.noValidCredits),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (session.validCredits.size == 1) {
                        val validCredit = session.validCredits[0]
                        payWithCredits(validCredit)
                    } else if (session.validCredits.size > 1) {
                        selectPackages()
                    }
                }
            }
            WaitlistStatus.DeductCredits.value -> {
                if (session.resourceBooking) {
                    if (session.resourceMap.layoutAvailable) {
                        val intent = Intent(this, SpotActivity::class.java)
                        intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        val gsonCls = Gson()
                        intent.putExtra("sessionDetailObject", gsonCls.toJson(session))
                        intent.putExtra("siteID", siteID)
                        intent.putExtra("spotEvent", SpotEvent.ConfirmDeductCredits.ordinal)
                        startActivity(intent)
                        this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.noLayoutImage),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    LogEx.d(TAG, "Deduct Credits")
                    bookingViewModel.confirmWaitlist(session.waitlistID, "")
                }
            }
        }
    }

    override fun buyPackage() {
        PreferenceHelper.defaultPrefs(OFSApplication.context).set(
            "parentBuyPackage",
            NavigatePackageType.Session.ordinal
        )
        val intent = Intent(this, BuyPackageActivity::class.java)
        if (this::session.isInitialized) {
            intent.putExtra("sessionTypeID", session.sessionTypeID)
        } else {
            intent.putExtra("sessionTypeID", "")

        }
        startActivity(intent)
        this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    override fun payCasualRate() {
        PreferenceHelper.defaultPrefs(OFSApplication.context)["sessionStatusName"] =
            session.sessionName
        if (session.resourceBooking) {
            if (session.resourceNumber == 0) {
                if (session.resourceMap.layoutAvailable) {
                    var event = SpotEvent.CasualRate.ordinal
                    if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
                        event = SpotEvent.AcceptInviteCasualRate.ordinal
                    }
                    val intent = Intent(this, SpotActivity::class.java)
                    intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                    val gsonCls = Gson()
                    intent.putExtra("sessionDetailObject", gsonCls.toJson(session))
                    intent.putExtra("siteID", siteID)
                    intent.putExtra("spotEvent", event)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.noLayoutImage),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
                    val intent = Intent(this, PaymentActivity::class.java)
                    intent.putExtra("checkoutID", session.bookingID)
                    intent.putExtra("paymentType", PaymentType.Invites.ordinal)
                    intent.putExtra("CheckoutPrice", session.casualRate)
                    intent.putExtra("sessionDate", session.sessionDate)
                    intent.putExtra("sessionLocationType", session.sessionLocationType)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else {
                    val intent = Intent(this, PaymentActivity::class.java)
                    intent.putExtra("checkoutID", session.sessionID)
                    intent.putExtra("paymentType", PaymentType.Sessions.ordinal)
                    intent.putExtra("sessionDate", session.sessionDate)
                    intent.putExtra("sessionLocationType", session.sessionLocationType)
                    intent.putExtra("CheckoutPrice", session.casualRate)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        } else {

            if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
                val intent = Intent(this, PaymentActivity::class.java)
                intent.putExtra("checkoutID", session.bookingID)
                intent.putExtra("paymentType", PaymentType.Invites.ordinal)
                intent.putExtra("CheckoutPrice", session.casualRate)
                intent.putExtra("sessionDate", session.sessionDate)
                intent.putExtra("sessionLocationType", session.sessionLocationType)
                startActivity(intent)
                this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                val intent = Intent(this, PaymentActivity::class.java)
                intent.putExtra("checkoutID", session.sessionID)
                intent.putExtra("paymentType", PaymentType.Sessions.ordinal)
                intent.putExtra("sessionDate", session.sessionDate)
                intent.putExtra("sessionLocationType", session.sessionLocationType)
                intent.putExtra("CheckoutPrice", session.casualRate)
                startActivity(intent)
                this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    private fun payWithCredits(sessionPackage: ValidCredit) {
        if (sessionPackage.packageStatus == resources.getString(R.string.labelOnHold)) {
            Toast.makeText(this, " " + sessionPackage.packageStatusMsg, Toast.LENGTH_SHORT).show()
        } else {
            if (sessionPackage.packageAgreementAccepted) {
                payWithSubscriptionID(sessionPackage)
            } else {
                val requestedPackageData = sessionPackage
                val screenMode = PackageAgreementMode.Session.ordinal
                val intent = Intent(this, PkgAgreementActivity::class.java)
                intent.putExtra("packageID", requestedPackageData.packageID)
                intent.putExtra("packageSubscriptionID", requestedPackageData.packageSubscriptionID)
                intent.putExtra("siteID", siteID)
                intent.putExtra("pkgScreenMode", screenMode)
                val gsonCls = Gson()
                val packageJson = gsonCls.toJson(requestedPackageData)
                intent.putExtra("packageValidCredit", packageJson)
                startActivityForResult(intent, 3001)
                this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

}
