/*
 * Shows a list of session invites passed in through the launching intent. onCreate inflates the
 * binding and then runs setupIntent before setupUI, because the adapter is built from the list
 * that setupIntent fills. Back navigation, whether from the toolbar home button or the system back
 * key, closes the screen with a reverse slide animation.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.solvilin.client.R
import com.solvilin.client.data.response.SessionInvite
import com.solvilin.client.databinding.ActivitySessionInvitesBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.SessionInvitesAdapter

class SessionInvitesActivity : AppCompatActivity() {

    //ViewBinding variable
    private lateinit var binding: ActivitySessionInvitesBinding
    //List variable to hold data from intents
    private lateinit var sessionInvitesList: ArrayList<SessionInvite>
    //Adapter for session invites list
    private lateinit var sessionInvitesAdapter: SessionInvitesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySessionInvitesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupIntent()
        setupUI()
    }


    //This method is used to set session variables data from the intent
    private fun setupIntent() {
        sessionInvitesList = ArrayList()
        // A missing extra leaves the list empty, so the screen shows no rows instead of failing on
        // an uninitialised list.
        intent.getSerializableExtra("sessionInvites")?.let {
            val data = it as ArrayList<SessionInvite>
            sessionInvitesList.addAll(data)
        }
    }


    //this method is used to make necessary UI changes and assign values
    private fun setupUI() {
        statusBarColor(this, window)
        // The toolbar's own title is blanked so that only the custom title view shows the heading
        // text.
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.sessionInvitesTitle)
        setSupportActionBar(binding.toolbar)

        //Setting Adapter to display session invites
        sessionInvitesAdapter = SessionInvitesAdapter(this, sessionInvitesList)
        val layoutManager = LinearLayoutManager(this)
        binding.rvSessionInvites.layoutManager = layoutManager
        binding.rvSessionInvites.itemAnimator = DefaultItemAnimator()
        binding.rvSessionInvites.adapter = sessionInvitesAdapter
    }


    companion object {
        const val TAG = "SessionInvitesActivity"
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home (up) button is handled here; other items go to the default handling.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        // This call comes right after finish so the exit uses the back animations instead of the
        // default transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
