/*
 * Hosts a BuyPackageFragment for one package. It reads the package name and session type ID from
 * the launching intent, puts them into the fragment's arguments with a fixed screen type, and adds
 * the fragment once under a tag. Back navigation finishes with a reverse animation. Successful
 * results for request code 2001 are passed on to each attached BuyPackageFragment.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityBuypackageScreenBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.fragment.BuyPackageFragment
import com.solvilin.client.view.fragment.BuyPackageScreenType

class BuyPackageActivity : AppCompatActivity() {
	companion object {
		const val TAG : String = "BuyPackageActivity"
	}

	private lateinit var binding: ActivityBuypackageScreenBinding

	private var pkgName : String = ""
	private var sessionTypeID : String = ""
	/**
	 * Never reassigned here, so the fragment always gets the WithOutTabs value.
	 */
	private var buyPackageScreenType = BuyPackageScreenType.WithOutTabs.value

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityBuypackageScreenBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// setUpIntent must run first, so that setupUI packs the intent values into the fragment
		// arguments rather than the empty defaults.
		setUpIntent()
		setupUI()
	}

	private fun setUpIntent() {
		// When an extra is missing, its empty-string default stays in place.
		intent.getStringExtra("packageName")?.also {
			pkgName = it
		}
		intent.getStringExtra("sessionTypeID")?.also {
			sessionTypeID = it
		}
	}

	private fun setupUI() {
		statusBarColor(this, window)

		val buyPackageFragment = BuyPackageFragment()

		val args = Bundle()
		args.putString("packageName", pkgName)
		args.putString("sessionTypeID", sessionTypeID)
		args.putString("buyPackageScreenType",buyPackageScreenType)
		buyPackageFragment.arguments = args

		// After recreation the fragment manager has already restored the tagged fragment, so this
		// check keeps a single copy and the new instance is simply not added.
		if (supportFragmentManager.findFragmentByTag("BuyPackageFragment") == null) {
			supportFragmentManager.beginTransaction().add(binding.fragmentContainer.id, buyPackageFragment, "BuyPackageFragment").commit()
		}
	}

	override fun onBackPressed() {
		super.onBackPressed()
		// Plays the reverse transition after the default back handling has run.
		backPressed()
	}

	fun backPressed() {
		finish()
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
	}

	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only successful results with request code 2001 go to the fragment; every other result
		// stops at the base class.
		if(resultCode == RESULT_OK)
		{
			// forward the payment result to the package fragment
			if(requestCode == 2001)
			{
				try
				{
					for(fragment: Fragment in supportFragmentManager.fragments)
					{
						if(fragment is BuyPackageFragment)
						{
							fragment.onActivityResult(requestCode,resultCode,data)
						}
					}
				}
				catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}
	}
}
