/*
 * Shows the sites the user may join, decoded from a JSON list in the launch intent. It keeps the
 * ID, name and country of the one row the list reports as chosen. The list calls back through
 * onSelectLocation, which records or clears the choice and switches the Next button between
 * enabled and disabled. Next stores the chosen site and a count of distinct sites in the
 * preferences, then opens sign-up with the site's country. This screen stays open underneath, so
 * back from sign-up returns here.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SiteListRowModel
import com.solvilin.client.databinding.ActivitySitechangeScreenBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.adapters.SiteListAdapter
import com.solvilin.client.view.callbacks.GetSelectLocation

/**
 * Sign-up with several sites: the user picks the site to join first (rows in the extra `siteList`),
 * then signs up there
 */
class SitesActivity : AppCompatActivity(), GetSelectLocation {

    private lateinit var binding: ActivitySitechangeScreenBinding
    private lateinit var siteListRows: List<SiteListRowModel>
    /**
     * The chosen site's ID; empty means nothing is chosen, and the Next handler checks exactly
     * that.
     */
    private var siteID = ""
    private var siteName = ""
    private var siteCountry = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySitechangeScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)
        setSupportActionBar(binding.toolbar)

        val type = object : TypeToken<List<SiteListRowModel>>() {}.type
        // A missing extra parses as an empty list, so the screen shows its no-data layout rather
        // than failing.
        siteListRows = Gson().fromJson(intent.getStringExtra("siteList") ?: "[]", type)

        binding.noDataLayout.visibility = if (siteListRows.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerViewSites.layoutManager = LinearLayoutManager(this)
        // This activity is passed as the selection callback, so taps on rows reach
        // onSelectLocation.
        binding.recyclerViewSites.adapter = SiteListAdapter(this, siteListRows, this)
        // Next starts disabled and is only enabled by a selection callback.
        setDisabledButton(this, binding.nextBtn)
        binding.nextBtn.setOnClickListener {
            // Kept even though the button looks disabled, because the click listener still runs
            // while no site is chosen.
            if (siteID.isNotEmpty()) {
                // Collects every site ID in the list: a banner row gives its own siteID, a state
                // row gives each city's id, and any other row gives none. Example: banner A plus a
                // state with cities A and B gives [A, A, B]. After distinct() that is 2, which
                // becomes siteCount.
                val siteIDs = siteListRows.flatMap {
                    when (it.type) {
                        SiteListRowModel.BANNER -> listOf(it.banner.siteID)
                        SiteListRowModel.STATE -> it.state.cityList?.map { city -> city.id } ?: emptyList()
                        else -> emptyList()
                    }
                }
                // Written before sign-up starts, so the next screen can read the chosen site from
                // the preferences.
                PreferenceHelper.defaultPrefs(this).apply {
                    set("recentSiteID", siteID)
                    set("siteName", siteName)
                    set("siteCount", siteIDs.distinct().size)
                }
                // Only the country travels in the intent; the site ID and name go through the
                // preferences.
                startActivity(Intent(this, SignUpActivity::class.java).putExtra("selectedSiteCountry", siteCountry))
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    /**
     * Called by the list when a row is chosen or unchosen. Unchoosing clears all three fields and
     * disables Next. With one choice at a time, the latest call decides.
     */
    override fun onSelectLocation(siteID: String, siteName: String, siteCountry: String, isSelected: Boolean) {
        this.siteID = if (isSelected) siteID else ""
        this.siteName = if (isSelected) siteName else ""
        this.siteCountry = if (isSelected) siteCountry else ""
        if (isSelected) setContainedButton(this, binding.nextBtn) else setDisabledButton(this, binding.nextBtn)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Routes the up arrow through onBackPressed so it gets the same back transition.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
