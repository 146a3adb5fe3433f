package com.solvilin.client.view.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.calculateStartTimeDiff
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.callbacks.SessionCheckoutListener

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener {

    private lateinit var binding: ActivitySessionDetailBinding

    // Decides how the check-in section and the class start-time labels are shown for a session.
    private fun showCheckIn(session: SessionDetailInfo) {
        if (session.startTime.isNotEmpty() && session.endTime.isNotEmpty() && !(session.zoomJoinURL.isNotEmpty())) {
            setContainedButton(binding.btnCheckIn)
            val preferences = PreferenceHelper.defaultPrefs(this)
            val value: String? = preferences["siteDetailsResponse"]
            val type = object : TypeToken<SiteDetailsInfo>() {}.type
            val siteDetailsType = Gson().fromJson<Any>(value, type) as SiteDetailsInfo
            val currentTime = "${session.sessionDate} ${session.startTime}"
            val checkEndTime = "${session.sessionDate} ${session.endTime}"
            val currentFormattedTime = convertDate(
                currentTime,
                DateFormat.DateFormat13.value,
                DateFormat.CalendarDateFormat.value
            )
            val checkEndFormattedTime = convertDate(
                checkEndTime,
                DateFormat.DateFormat13.value,
                DateFormat.CalendarDateFormat.value
            )
            val diff = currentFormattedTime.calculateStartTimeDiff(siteDetailsType.timezone)
            var diffInMinute = 0
            var showStartTime = 0L

            if (session.checkinStatus) {
                if (diff > 0 && diff.toInt() <= 120) {
                    diffInMinute = diff.toInt()
                } else {
                    if (diff <= 0) {
                        val checkDiff = checkEndFormattedTime.calculateStartTimeDiff(siteDetailsType.timezone)
                        if (checkDiff > 0) {
                            showStartTime = checkDiff
                            diffInMinute = checkDiff.toInt()
                        }
                    }
                }

                if (diffInMinute > 0) {
                    binding.checkInLayout.visibility = View.VISIBLE
                    binding.view2.visibility = View.VISIBLE
                    if (showStartTime > 0) {
                        binding.tvClassStartTimeValue.visibility = View.GONE
                        binding.tvClassStartTimeTitle.text =
                            resources.getString(R.string.labelSessionCheckPart2)
                    } else {
                        val hour = diffInMinute.div(60)
                        val mins = diffInMinute - 60
                        if (hour == 0) {
                            binding.tvClassStartTimeValue.text =
                                " $diffInMinute ${resources.getString(R.string.labelSessionCheckPart3)}"
                        } else if (mins in 1..59) {
                            binding.tvClassStartTimeValue.text = " 1 hr $mins ${resources
                                .getString(R.string.labelSessionCheckPart3)}"
                        } else {
                            binding.tvClassStartTimeValue.text = " $hour hr"
                        }
                        binding.tvClassStartTimeTitle.text =
                            resources.getString(R.string.labelSessionCheckPart1)
                    }
                } else {
                    binding.view2.visibility = View.GONE
                    binding.checkInLayout.visibility = View.GONE
                }
            } else {
                binding.view2.visibility = View.GONE
                binding.checkInLayout.visibility = View.GONE
            }
        }
    }
}
