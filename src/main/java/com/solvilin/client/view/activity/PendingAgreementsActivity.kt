/*
 * Shows a scrollable list of pending agreements passed in through the launching intent. onCreate
 * inflates the layout, then setupIntent fills the list from the "pendingAgreement" extra before
 * setupUI hands that same list to the adapter, so those two calls must stay in that order. Leaving
 * by the toolbar home button or the system back key goes through backPressed, which finishes the
 * screen with the back animation pair.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.data.response.PendingAgreement
import com.solvilin.client.databinding.ActivityPendingAgreementsBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.PendingAgreementsAdapter

class PendingAgreementsActivity : AppCompatActivity() {
    /**
     * View
     */
    private lateinit var binding: ActivityPendingAgreementsBinding
    /**
     * Created empty in setupIntent, so it is initialized before setupUI reads it; the adapter is
     * given this same instance rather than a separate list.
     */
    private lateinit var pendingAgreementsList : ArrayList<PendingAgreement>
    private lateinit var pendingAgreementsAdapter: PendingAgreementsAdapter
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityPendingAgreementsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupIntent()
        setupUI()
    }

    private fun setupIntent() {
        pendingAgreementsList = arrayListOf()
        // A missing extra yields null and leaves the list empty, so the screen shows no rows
        // instead of failing.
        val list = intent.getSerializableExtra("pendingAgreement") as ArrayList<PendingAgreement>?
        if (list != null) {
            pendingAgreementsList.addAll(list)
        }
    }
    private fun setupUI() {
        statusBarColor(this@PendingAgreementsActivity, window)
        // A blank toolbar title keeps the toolbar's own title from showing next to the
        // toolbarTitle text set below.
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.pendingAgreementsTitle)
        setSupportActionBar(binding.toolbar)

        //For Pending Agreement
        pendingAgreementsAdapter = PendingAgreementsAdapter(this@PendingAgreementsActivity,pendingAgreementsList)
        val mLayoutManager = LinearLayoutManager(this)
        binding.rvPendingAgreements.layoutManager = mLayoutManager
        binding.rvPendingAgreements.itemAnimator = DefaultItemAnimator()
        binding.rvPendingAgreements.adapter = pendingAgreementsAdapter
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The system back path also calls backPressed, which finishes and applies activity_back_in and
     * activity_back_out as the closing transition.
     */
    override fun onBackPressed() {
        // finish activity after back pressed
        super.onBackPressed()
        backPressed()
    }
    fun backPressed() {
        finish()
        overridePendingTransition(
            R.anim.activity_back_in,
            R.anim.activity_back_out
        )
    }
}
