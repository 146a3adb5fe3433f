package com.solvilin.client.view.activity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import java.util.Locale

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener {
    private lateinit var binding: ActivitySessionDetailBinding

    private fun bookedStatus(session: SessionDetailInfo) {
        val status = session.bookingStatus.lowercase(Locale.ROOT)
        binding.remainingSpot.visibility = View.GONE
        binding.addToCalendarBtn.visibility = View.GONE

        if (status.isEmpty()) {
            // Not booked: show session availability based on the stored site settings
            val preferences = PreferenceHelper.defaultPrefs(this)
            val siteDetailStr = preferences.getString("siteDetailsResponse", null)
            val type = object : TypeToken<SiteDetailsInfo?>() {}.type
            val siteDetailsResponse = Gson().fromJson<SiteDetailsInfo?>(siteDetailStr, type) as SiteDetailsInfo
            val displaySessionSize = siteDetailsResponse.displaySessionSize

            if (session.sessionStatus == "open") {
                if (displaySessionSize) {
                    binding.bookStatusMessage.text =  session.remaining.toString().plus(" ").plus(resources.getString(R.string.labelSpotsLeft))
                    binding.bookStatusMessage.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                } else {
                    binding.bookStatusMessage.text = ""
                }
                binding.bookStatusImage.visibility = View.GONE

            } else if (session.sessionStatus == "waitlist") {
                binding.bookStatusMessage.visibility = View.INVISIBLE
                binding.bookStatusMessage.text = ""
                binding.bookStatusImage.visibility = View.GONE
            }

        } else {
            LogEx.d("SessionDetailActivity", "Session Booking Status : $status")

            if (status == BookingStatus.Booked.value) {
                binding.bookStatusMessage.text = resources.getString(R.string.bookStatusBooked)
                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.green))
                binding.bookStatusImage.background = ContextCompat.getDrawable(this, R.drawable.booked)
                binding.bookStatusImage.visibility = View.VISIBLE
                binding.remainingSpot.visibility = View.VISIBLE
                binding.remainingSpot.text = session.remaining.toString().plus(" ").plus(resources.getString(R.string.labelSpotsLeft))
                binding.remainingSpot.setTextColor(ContextCompat.getColor(this, R.color.secondaryColor))
                showCheckIn(session)
            } else if (status == BookingStatus.WaitList.value) {
                binding.bookStatusMessage.text = resources.getString(R.string.bookStatusWaitlist) .plus(" ").plus("\u2022").plus(" ").plus("#").plus(session.waitlistNumber)
                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))
                binding.bookStatusImage.background = ContextCompat.getDrawable(this, R.drawable.waitlist)
                binding.bookStatusImage.visibility = View.VISIBLE
            } else if (status == BookingStatus.WaitListConfirmation.value) {

                val mResult = resources.getString(R.string.bookStatusConfirm)
                val image = ImageSpan(this, R.drawable.waitlist)

                when (MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                    true -> {
                        binding.bookStatusMessage.text = mResult
                        binding.bookStatusImage.background = ContextCompat.getDrawable(this, R.drawable.waitlist)
                        binding.bookStatusImage.visibility = View.VISIBLE
                    }
                    false -> {
                        //Two word new line
                        val t = "  ".plus(mResult.split(" ")[0]).plus("\n").plus(mResult.split(" ")[1])
                        val spannable = SpannableStringBuilder(t)
                        spannable.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        binding.bookStatusMessage.text = spannable
                        binding.bookStatusImage.visibility = View.GONE
                    }
                }

                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))
            } else if (status == BookingStatus.AwaitingConfirmation.value) {

                val mResult = resources.getString(R.string.bookStatusAwaiting)
                val image = ImageSpan(this, R.drawable.waitlist)

                when(MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                    true -> {
                        //One line
                        binding.bookStatusMessage.text = mResult
                        binding.bookStatusImage.background = ContextCompat.getDrawable(this, R.drawable.waitlist)
                        binding.bookStatusImage.visibility = View.VISIBLE
                    }
                    false ->{
                        //Two word new line
                        val t = "  ".plus(mResult.split(" ")[0]).plus("\n").plus(mResult.split(" ")[1])
                        val spannable = SpannableStringBuilder(t)
                        spannable.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        binding.bookStatusMessage.text = spannable

                        //For two line no need image view
                        binding.bookStatusImage.visibility = View.GONE
                    }
                }
                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))

            } else if (status == BookingStatus.CheckedIn.value) {
                binding.bookStatusMessage.text = resources.getString(R.string.bookStatusCheckedin)
                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.green))
                binding.bookStatusImage.background = ContextCompat.getDrawable(this, R.drawable.booked)
                binding.bookStatusImage.visibility = View.VISIBLE
            } else if (status == BookingStatus.Invite.value) {

                // Free invite that already has a booking: show it as awaiting confirmation
                if(session.casualRate == 0.toDouble() && session.creditsRequired == 0 && session.bookingID.isNotEmpty() ){
                    val mResult = resources.getString(R.string.bookStatusConfirm)
                    val image = ImageSpan(this, R.drawable.waitlist)

                    when(MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                        true -> {
                            //One line
                            binding.bookStatusMessage.text = mResult
                            binding.bookStatusImage.background = ContextCompat.getDrawable(this, R.drawable.waitlist)
                            binding.bookStatusImage.visibility = View.VISIBLE
                        }
                        false ->{
                            //Two word new line
                            val t = "  ".plus(mResult.split(" ")[0]).plus("\n").plus(mResult.split(" ")[1])
                            val spannable = SpannableStringBuilder(t)
                            spannable.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                            binding.bookStatusMessage.text = spannable

                            //For two line no need image view
                            binding.bookStatusImage.visibility = View.GONE
                        }
                    }
                    binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))

                }else{
                    val mResult = resources.getString(R.string.bookStatusInvite)

                    when(MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                        true -> {
                            //One Line
                            binding.bookStatusMessage.text = resources.getString(R.string.bookStatusInvite)
                        }
                        false ->{
                            //Two word new line
                            val firstLine = mResult.split(" ")[0]
                            val secondLine = mResult.split(" ")[1]
                            binding.bookStatusMessage.text =  firstLine.plus("\n").plus(secondLine)
                        }
                    }
                    binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))

                    binding.bookStatusImage.visibility = View.GONE

                }
            }
        }
    }
}
