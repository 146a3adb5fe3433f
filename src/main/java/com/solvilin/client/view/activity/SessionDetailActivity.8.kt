package com.solvilin.client.view.activity

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setOutlinedButton
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import java.util.Locale

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener {
    private lateinit var binding: ActivitySessionDetailBinding
    lateinit var session: SessionDetailInfo

    /**
     * Method to show and set the corresponding buttons
     */
    private fun showButtonView() {
        binding.btnLayout.visibility = View.VISIBLE
        binding.arrowPosition.visibility = View.VISIBLE

        if (session.bookingStatus.isEmpty()) {
            binding.btnBookMultiple.visibility = View.GONE

            binding.btnBook.visibility = View.VISIBLE
            setContainedButton(this, binding.btnBook)
            setOutlinedButton(this, binding.btnBookMultiple)
            when (session.sessionStatus) {
                "open" -> {
                    if (session.multipleReservation) {
                        if (session.recurringSeries) {
                            if (!session.resourceBooking) {
                                binding.btnBookMultiple.visibility = View.VISIBLE
                                setOutlinedButton(this, binding.btnBookMultiple)
                                binding.btnBookMultiple.text = resources.getString(R.string.btnBookMultiple)
                                binding.btnBookMultiple.tag = BookMultipleStatus.BookMultiple.ordinal
                            }
                        }
                    }
                    binding.btnBook.text = resources.getString(R.string.btnBook)
                    binding.btnBook.tag = BookButtonStatus.Book.ordinal
                }
                "waitlist" -> {
                    binding.btnBook.text = resources.getString(R.string.btnJoinWaitlist)
                    binding.btnBook.tag = BookButtonStatus.JoinWaitist.ordinal
                }
                else -> {
                    binding.btnLayout.visibility = View.GONE
                }
            }
        } else {
            setContainedButton(this, binding.btnBook)
            setOutlinedButton(this, binding.btnBookMultiple)
            when (session.bookingStatus.lowercase(Locale.ROOT)) {
                BookingStatus.Booked.value -> {
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.VISIBLE

                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelBooking.ordinal

                    if (!session.allowCancelBooking) {
                        setDisabledButton(this, binding.btnBookMultiple)
                        binding.btnBookMultiple.text = resources.getString(R.string.labelContactYourFacilityToCancelYourSession)
                        binding.btnBookMultiple.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                    }
                    if (session.paymentPending) {
                        binding.btnBook.visibility = View.VISIBLE
                        binding.btnBook.text = resources.getString(R.string.btnPay)
                        binding.btnBook.tag = BookButtonStatus.AcceptInvite.ordinal

                        if (session.allowCancelBooking) {
                            binding.btnBookMultiple.text = resources.getString(R.string.btnCancel)
                        }
                    }
                }
                BookingStatus.WaitList.value -> {
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.VISIBLE

                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelWaitlist.ordinal
                }
                BookingStatus.WaitListConfirmation.value -> {
                    binding.btnBook.visibility = View.VISIBLE
                    binding.btnBookMultiple.visibility = View.VISIBLE

                    binding.btnBook.text = resources.getString(R.string.btnConfirmBooking)
                    binding.btnBook.tag = BookButtonStatus.ConfirmBooking.ordinal

                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelWaitlist.ordinal
                }
                BookingStatus.AwaitingConfirmation.value -> {
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.VISIBLE

                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelBooking.ordinal
                }
                BookingStatus.CheckedIn.value -> {
                    binding.view1.visibility = View.GONE
                    binding.arrowPosition.visibility = View.GONE

                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.GONE
                }
                BookingStatus.Invite.value -> {
                    binding.btnBookMultiple.visibility = View.VISIBLE

                    binding.btnBookMultiple.text = resources.getString(R.string.btnDeclineInvite)
                    binding.btnBookMultiple.tag = BookMultipleStatus.DeclineInvite.ordinal
                    if (session.bookingID.isNotEmpty()) {
                        // A priced invite without pending payment offers no accept button
                        if (!session.paymentPending && (session.casualRate != 0.0 || session.creditsRequired != 0)) {
                            binding.btnBook.visibility = View.GONE
                        } else {
                            binding.btnBook.visibility = View.VISIBLE
                            binding.btnBook.text = resources.getString(R.string.btnAcceptInvite)
                            binding.btnBook.tag = BookButtonStatus.AcceptInvite.ordinal
                        }
                    }
                }
                BookingStatus.LateCancel.value -> {
                    binding.btnBookMultiple.visibility = View.GONE
                    binding.btnBook.visibility = View.VISIBLE
                    when (session.sessionStatus) {
                        "open" -> {
                            binding.btnBook.text = resources.getString(R.string.btnReJoin)
                            binding.btnBook.tag = BookButtonStatus.ReJoin.ordinal
                        }
                        "waitlist" -> {
                            binding.btnBook.text = resources.getString(R.string.btnJoinWaitlist)
                            binding.btnBook.tag = BookButtonStatus.JoinWaitist.ordinal
                        }
                        else -> {
                            binding.btnBook.visibility = View.GONE
                        }
                    }
                }
                else -> {
                    binding.btnLayout.visibility = View.GONE
                }
            }
        }
    }

}
