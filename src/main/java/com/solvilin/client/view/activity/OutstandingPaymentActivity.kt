/*
 * Shows a scrollable list of outstanding payments passed in through the launching intent. onCreate
 * inflates the layout, then setupIntent fills the list from the "outstandingPayment" extra before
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
import com.solvilin.client.data.response.OutstandingPayment
import com.solvilin.client.databinding.ActivityOutstandingPaymentBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.OutstandingPaymentAdapter

class OutstandingPaymentActivity : AppCompatActivity() {
    /**
     * View
     */
    private lateinit var binding: ActivityOutstandingPaymentBinding
    /**
     * Created empty in setupIntent, so it is initialized before setupUI reads it; the adapter is
     * given this same instance rather than a separate list.
     */
    private lateinit var outstandingPaymentList : ArrayList<OutstandingPayment>
    private lateinit var outstandingPaymentAdapter: OutstandingPaymentAdapter
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityOutstandingPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupIntent()
        setupUI()
    }

    private fun setupIntent() {
        outstandingPaymentList = arrayListOf()
        // A missing extra yields null and leaves the list empty, so the screen shows no rows
        // instead of failing.
        val list = intent.getSerializableExtra("outstandingPayment") as ArrayList<OutstandingPayment>?
        if (list != null) {
            outstandingPaymentList.addAll(list)
        }
    }
    private fun setupUI() {
        statusBarColor(this@OutstandingPaymentActivity, window)
        // A blank toolbar title keeps the toolbar's own title from showing next to the
        // toolbarTitle text set below.
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.outStandingPaymentsTitle)
        setSupportActionBar(binding.toolbar)

        //For Outstanding Payments
        outstandingPaymentAdapter = OutstandingPaymentAdapter(this@OutstandingPaymentActivity,outstandingPaymentList)
        val mLayoutManager = LinearLayoutManager(this)
        binding.rvOutstandingPayments.layoutManager = mLayoutManager
        binding.rvOutstandingPayments.itemAnimator = DefaultItemAnimator()
        binding.rvOutstandingPayments.adapter = outstandingPaymentAdapter
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home runs backPressed to close with the back animation, yet the super result is still
        // returned to the framework.
        if (id == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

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
    companion object {
        const val TAG = "OutstandingPaymentActivity"
    }
}
