/*
 * Shows a list of visit records in a RecyclerView, one row per entry of the list passed in. Each
 * row is created once from the generated row binding in onCreateViewHolder. It is then filled in
 * onBindViewHolder, which picks the date label, joins site and room, and styles the status by
 * attendance type and status. Rows are recycled, so binding first resets colour, alpha and
 * visibility before the per-type rules run. Site details are also read from shared preferences and
 * parsed with Gson when the adapter is built.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.VisitHistoryInfo
import com.solvilin.client.databinding.VisitHistoryRowBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.helpers.PreferenceHelper

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * The list is kept as the reference passed in, so getItemCount and binding see whatever it holds
 * at the time they run.
 */
class VisitHistoryAdapter(
    private val mContext: Activity,
    private var visitHistoryList: ArrayList<VisitHistoryInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These initializers run once per adapter instance, before any row is bound. They read the
     * JSON string stored under siteDetailsResponse and parse it into SiteDetailsInfo through a
     * TypeToken.
     */
    val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(mContext)
    val siteDetailsResponse = prefs.getString("siteDetailsResponse", null)
    val siteType: Type = object : TypeToken<SiteDetailsInfo>() {}.type
    val siteDetailsInfo = Gson().fromJson<Any>(siteDetailsResponse, siteType) as SiteDetailsInfo
    /**
     * Holds the row's views taken from the binding, so binding a row needs no further view
     * lookups.
     */
    inner class ChildViewHolder(visitHistoryRowBinding: VisitHistoryRowBinding) :
        RecyclerView.ViewHolder(visitHistoryRowBinding.root) {
        val date: TextView = visitHistoryRowBinding.date
        val visitDescription: TextView = visitHistoryRowBinding.visitDescription
        val status: TextView = visitHistoryRowBinding.status
        val time: TextView = visitHistoryRowBinding.time
        val instructorName: TextView = visitHistoryRowBinding.instructorName
        val siteName: TextView = visitHistoryRowBinding.siteName
        val visitHistoryLayout: LinearLayout = visitHistoryRowBinding.visitHistoryLayout
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = VisitHistoryRowBinding.inflate(LayoutInflater.from(parent.context),parent, false)
        return ChildViewHolder(layoutInflater)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { //Bind data list to item view

        val visitDataObj = visitHistoryList[position]

        // Today is formatted as abbreviated month, two-digit day and four-digit year in US locale.
        // Only a stored date string in exactly that form and equal to it shows the Today label;
        // every other string goes through convertDate.
        val currentDate = SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Date())

        // The cast holds because onCreateViewHolder ignores viewType and only returns
        // ChildViewHolder.
        val _holder = holder as ChildViewHolder

        if ((visitDataObj.date == currentDate)) {
            _holder.date.text = mContext.resources.getString(R.string.labelToday)
        } else {
            _holder.date.text = ((visitDataObj.date).convertDate(
                DateFormat.DateFormat4.value,
                DateFormat.DateFormat5.value
            ))
        }

        _holder.time.text = visitDataObj.time
        _holder.visitDescription.text = visitDataObj.visitDescription

        // With a room, site and room are joined by a bullet, so site A and room 2 give "A • 2".
        // Without a room, only the site name is shown.
        if (visitDataObj.roomName.isNotEmpty()) {
            _holder.siteName.text = "${visitDataObj.siteName} \u2022 ${visitDataObj.roomName}"
        } else {
            _holder.siteName.text = "${visitDataObj.siteName}"
        }

        // Both branches assign text, so a recycled row never keeps the previous entry's instructor
        // or status.
        if (visitDataObj.instructorName.isNotEmpty()) {
            _holder.instructorName.text = visitDataObj.instructorName
        } else {
            _holder.instructorName.text = ""
        }

        if (visitDataObj.attendanceStatus.isNotEmpty()) {
            _holder.status.text = visitDataObj.attendanceStatus
        } else {
            _holder.status.text = ""
        }

        // Resets the default look before the type rules run. Without this, a recycled row last
        // drawn as a missed session would stay red and dimmed, or a row last drawn as a check-in
        // would keep its instructor and status hidden.
        _holder.status.setTextColor(getColorCompat(mContext, R.color.blue))
        _holder.visitHistoryLayout.alpha = 1f
        _holder.status.alpha = 1f
        _holder.instructorName.visibility = View.VISIBLE
        _holder.status.visibility = View.VISIBLE

        // Any attendance type other than the two handled values keeps the defaults just set.
        if (visitDataObj.attendanceType.isNotEmpty()) {
            when(visitDataObj.attendanceType){
                "generalCheckIn" -> {
                    _holder.instructorName.visibility = View.GONE
                    _holder.status.visibility = View.GONE
                }
                "session" ->{
                    _holder.instructorName.visibility = View.VISIBLE
                    _holder.status.visibility = View.VISIBLE

                    // Matches are exact and case-sensitive. "Late cancel" or "No show" turn the
                    // status red and dim the row and status to 70% opacity.
                    if (visitDataObj.attendanceStatus == "Late cancel" || visitDataObj.attendanceStatus == "No show") {
                        _holder.status.setTextColor(getColorCompat(mContext, R.color.red))
                        _holder.visitHistoryLayout.alpha = 0.7f
                        _holder.status.alpha = 0.7f
                    } else {
                        _holder.status.setTextColor(getColorCompat(mContext, R.color.blue))
                        _holder.visitHistoryLayout.alpha = 1f
                        _holder.status.alpha = 1f
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "VisitHistoryAdapter"
    }

    /**
     * Row count comes straight from the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return visitHistoryList.size
    }
}
