package com.solvilin.client.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat.DateFormat19
import com.solvilin.client.extensions.DateFormat.DateFormat2
import com.solvilin.client.extensions.DateFormat.DateFormat20
import com.solvilin.client.extensions.DateFormat.DateFormat21
import com.solvilin.client.extensions.DateFormat.DateFormat23
import com.solvilin.client.extensions.DateFormat.DateFormat6
import com.solvilin.client.extensions.DateFormat.TimeFormat1
import com.solvilin.client.extensions.DateFormat.TimeFormat2
import com.solvilin.client.extensions.checkPermissionForReadCalendar
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.helpers.checkEventInCalendar
import com.solvilin.client.view.callbacks.SessionCheckoutListener

class SessionDetailActivity : AppCompatActivity(),
    SessionCheckoutListener {

    private lateinit var binding: ActivitySessionDetailBinding
    private lateinit var session: SessionDetailInfo

    // Fills the session screen: cover image, title, date, time, time zone,
    // the continuous session schedule, the live stream icon and the calendar button.
    private fun showSessionView() {
        if (session.sessionImage != "" && !session.sessionImage.contains("no_image")) {
            binding.coverImage.visibility = View.VISIBLE
            binding.coverImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.coverImage.adjustViewBounds = true
            Glide.with(this).load(session.sessionImage).into(binding.coverImage)
        } else
            binding.coverImage.visibility = View.GONE

        binding.tvSessionName.text = session.sessionName.trim()

        binding.tvSessionDate.text =
            convertDate(session.digitalSessionDate, DateFormat2.value, DateFormat6.value)

        binding.tvStartTime.text = StringBuilder().append(
            convertTime(session.digitalStartTime, TimeFormat1.value, TimeFormat2.value)
        ).append(" - ").append(
            convertTime(session.digitalEndTime, TimeFormat1.value, TimeFormat2.value)
        ).toString()


        binding.timeZoneShortName.text = session.digitalTimeZone

        setRectangleContainedDrawable(
            binding.timeZoneShortNameLayout,
            ColorUtils.setAlphaComponent(
                Color.parseColor(ColorHelper.secondaryColor), 25
            ), 75f
        )

        binding.timeZoneShortName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        bookedStatus(session)

        if (session.continuousSession) {
            binding.continuousSessionLayout.visibility = View.VISIBLE
            binding.sessionDateTimeLayout.visibility = View.GONE
            if (session.continuousSchedule.digitalEndDate == "Unending") {
                val startDate = convertDate(
                    session.continuousSchedule.digitalStartDate, DateFormat2.value, DateFormat20.value
                )
                binding.dateRange.text = startDate + " - " + "Unending"
            } else {
                val startDate = convertDate(
                    session.continuousSchedule.digitalStartDate, DateFormat2.value, DateFormat21.value
                )
                val endDate = convertDate(
                    session.continuousSchedule.digitalEndDate, DateFormat2.value, DateFormat21.value
                )
                val finalStartDate : String
                val finalEndDate : String
                if(startDate == endDate){
                    finalStartDate = convertDate(
                        session.continuousSchedule.digitalStartDate, DateFormat2.value, DateFormat19.value
                    )
                    finalEndDate = convertDate(
                        session.continuousSchedule.digitalEndDate, DateFormat2.value, DateFormat19.value
                    )
                }else {
                    finalStartDate = convertDate(
                        session.continuousSchedule.digitalStartDate, DateFormat2.value, DateFormat20.value
                    )
                    finalEndDate = convertDate(
                        session.continuousSchedule.digitalEndDate, DateFormat2.value, DateFormat20.value
                    )
                }
                binding.dateRange.text = "$finalStartDate - $finalEndDate"
            }

            binding.viewAll.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        if (session.continuousSchedule.scheduleDetail.size > 3)
            binding.viewAll.visibility = View.VISIBLE
       else
            binding.viewAll.visibility = View.GONE



            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            binding.continuousSessionList.removeAllViews()

            if (session.continuousSchedule.scheduleDetail.size > 0) {
                var count = 0
                for (detail in session.continuousSchedule.scheduleDetail) {
                    if (count < 3) {
                        val newView = inflater.inflate(R.layout.continuous_session_block_item, null)

                        val sessionDay = newView.findViewById<TextView>(R.id.sessionDay)
                        val timeRange = newView.findViewById<TextView>(R.id.timeRange)

                        var date = convertDate(
                            detail.digitalSessionDate, DateFormat2.value, DateFormat23.value
                        )
                        sessionDay.text = date

                        date = convertTime(
                            detail.digitalStartTime, TimeFormat1.value, TimeFormat2.value
                        ) + " - " + convertTime(
                            detail.digitalEndTime, TimeFormat1.value, TimeFormat2.value
                        )
                        timeRange.text = date

                        binding.continuousSessionList.addView(newView)
                        count++
                    } else
                        break

                }
            }
        } else {
            binding.continuousSessionLayout.visibility = View.GONE
            binding.sessionDateTimeLayout.visibility = View.VISIBLE
        }

        binding.viewAll.setOnClickListener {
            val continueSessionScheduleDetails = Gson().toJson(session.continuousSchedule.scheduleDetail)
            val intent1 = Intent(this, ContinuousSessionTimesActivity::class.java)
            intent1.putExtra("scheduleDetailContinueSession", continueSessionScheduleDetails)
            intent1.putExtra("sessionName", session.sessionName.trim())
            startActivity(intent1)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        if (session.digitalLocation || session.sessionLocationType == "digital") {
            val imageSpan = ImageSpan(this, R.drawable.ic_live_stream)

            // Create a SpannableStringBuilder to set the image to the textview
            val text2 = "  ${session.sessionName}"
            val spannableStringBuilder = SpannableStringBuilder(text2)
            spannableStringBuilder.setSpan(
                imageSpan,
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Set the text of the TextView
            binding.tvSessionName.text = spannableStringBuilder
        }
        if(session.bookingStatus=="booked") {
            if (checkPermissionForReadCalendar(this@SessionDetailActivity)) {
                val flag = checkEventInCalendar(session)
                if (!flag) {
                    binding.addToCalendarBtn.visibility = View.VISIBLE
                } else {
                    binding.addToCalendarBtn.visibility = View.GONE
                }
            }else{
                binding.addToCalendarBtn.visibility = View.VISIBLE
            }
        }

    }
}
