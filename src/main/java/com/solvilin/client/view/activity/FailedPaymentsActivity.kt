/*
 * Lists the failed payments received as a serializable extra in a RecyclerView. setupIntent fills
 * the list before setupUI hands that same list to FailedPaymentAdapter, which is shown with a
 * vertical linear layout and default item animations. The toolbar shows a title from resources in
 * place of the activity title. Both the toolbar home button and the system back press finish with
 * a reverse animation.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.data.response.FailedPayment
import com.solvilin.client.databinding.ActivityFailedPaymentsBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.FailedPaymentAdapter

class FailedPaymentsActivity : AppCompatActivity() {

	companion object {
		const val TAG : String = "FailedPaymentsActivity"
	}

	private lateinit var binding: ActivityFailedPaymentsBinding

	/**
	 * Filled once in onCreate; the adapter is built on this same list instance.
	 */
	private var failedPaymentList : ArrayList<FailedPayment> = ArrayList<FailedPayment>()
	private lateinit var failedPaymentAdapter : FailedPaymentAdapter

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityFailedPaymentsBinding.inflate(layoutInflater)
		setContentView(binding.root)

		setupIntent()
		setupUI()
	}

	private fun setupIntent() {
		// Without the extra, the list stays empty and so does the screen.
		intent.getSerializableExtra("failedPayment")?.also {
			// The extra must be an ArrayList; its elements are taken to be FailedPayment without a
			// check.
			failedPaymentList.addAll(it as ArrayList<FailedPayment>)
		}
	}

	private fun setupUI() {

		statusBarColor(this@FailedPaymentsActivity, window)


		// Blanking the built-in title leaves toolbarTitle as the only visible title.
		binding.toolbar.title = ""
		binding.toolbarTitle.text = resources.getString(R.string.failedPaymentsTitle)
		setSupportActionBar(binding.toolbar)

		failedPaymentAdapter = FailedPaymentAdapter(this,failedPaymentList)

		val failedPaymentLayoutManager = LinearLayoutManager(this)
		binding.rvFailedPayments.layoutManager = failedPaymentLayoutManager
		binding.rvFailedPayments.itemAnimator = DefaultItemAnimator()
		binding.rvFailedPayments.adapter = failedPaymentAdapter

	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {

		if (item.itemId == android.R.id.home)
		{
			backPressed()
		}

		// The base handler still runs after backPressed, and its result is returned for every
		// item.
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
