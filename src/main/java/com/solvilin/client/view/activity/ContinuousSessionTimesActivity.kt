/*
 * Lists every scheduled date and time of one continuous session: the session name and a JSON array
 * of ScheduleDetail arrive as intent extras, Gson turns the array back into a list, and
 * ContinuousSessionAdapter shows it in a vertical list. The toolbar home item and system back both
 * leave through backPressed, which plays the back animation.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.ScheduleDetail
import com.solvilin.client.databinding.ActivityContinuousSessionTimesBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.ContinuousSessionAdapter

// Every date and time of a continuous session ("View all" on the class screen)
class ContinuousSessionTimesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityContinuousSessionTimesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        binding.toolbarTitle.text = intent.getStringExtra("sessionName") ?: ""
        // The TypeToken keeps the generic element type, so Gson builds ScheduleDetail objects
        // rather than plain maps; a missing extra makes fromJson return null, and the screen then
        // shows an empty list.
        val type = object : TypeToken<ArrayList<ScheduleDetail>>() {}.type
        val schedule: ArrayList<ScheduleDetail> =
            Gson().fromJson(intent.getStringExtra("scheduleDetailContinueSession"), type) ?: ArrayList()
        binding.rvSessionTimes.layoutManager = LinearLayoutManager(this)
        binding.rvSessionTimes.adapter = ContinuousSessionAdapter(schedule)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) backPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
