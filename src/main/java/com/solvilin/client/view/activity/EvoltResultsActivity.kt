/*
 * Parses the JSON in the evoltResultList extra into EvoltDataInfo items and shows them through
 * EvoltResultAdapter in a vertical list, titled with the evoltResultsTitle string. The toolbar's
 * home item and the back key both go through backPressed, which finishes with the back slide
 * animation.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.EvoltDataInfo
import com.solvilin.client.databinding.ActivityEvoltResultsBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.EvoltResultAdapter

// Every body scan of the member (extra evoltResultList: the scans as JSON), newest first as the Evolt API lists them
class EvoltResultsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEvoltResultsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEvoltResultsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.evoltResultsTitle)
        setSupportActionBar(binding.toolbar)

        val results = ArrayList<EvoltDataInfo>()
        // A missing extra leaves the list empty and the screen still opens; the type object from
        // WeightEvoltDataListType tells Gson the element type of the list.
        intent.getStringExtra("evoltResultList")?.let {
            results.addAll(Gson().fromJson<ArrayList<EvoltDataInfo>>(it, WeightEvoltDataListType().type))
        }
        binding.rvEvoltResults.layoutManager = LinearLayoutManager(this)
        binding.rvEvoltResults.itemAnimator = DefaultItemAnimator()
        // The adapter gets the same list object; nothing here adds to it after this point.
        binding.rvEvoltResults.adapter = EvoltResultAdapter(results, this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The default handling runs first; backPressed then finishes and applies the back
        // transition.
        backPressed()
    }

    fun backPressed() {
        finish()
        // Must follow finish so the closing animation replaces the default one.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
