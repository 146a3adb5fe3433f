/*
 * Shows the outcome of a contactless check-in that was passed in the launching intent, over a
 * background colour also taken from the intent. On success, status1 and status3 are shown and
 * status2 is hidden. On failure, status1 and status3 are removed and status2 is shown. The single
 * button writes reload flags and a check-in message to the default preferences, brings
 * BottomMenuTabsActivity forward with its home tab named, and finishes this screen. The system
 * back press does nothing here.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityContactLessCheckInStatusBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.helpers.PreferenceHelper

class ContactLessCheckInStatusActivity : AppCompatActivity() {

	companion object {
		const val TAG : String = "ContactLessCheckInStatusActivity"
	}

	private lateinit var binding: ActivityContactLessCheckInStatusBinding

	private var contactLessCheckInStatus : Boolean = false
	private var backgorundColor : Int = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityContactLessCheckInStatusBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setUpIntent()
		setupUI()
	}

	private fun setUpIntent() {
		// Defaults to false, so a missing extra shows the failure layout.
		contactLessCheckInStatus = intent.getBooleanExtra("checkInStatus",false)
		// A missing colour extra gives 0, which is a fully transparent ARGB colour.
		backgorundColor = intent.getIntExtra("checkInStatusColor",0)
	}

	private fun setupUI() {

		if (contactLessCheckInStatus) {
			// checkin successfully
			binding.status1.visibility = View.VISIBLE
			binding.status3.visibility = View.VISIBLE
			// INVISIBLE, unlike GONE, keeps status2's space in the layout.
			binding.status2.visibility = View.INVISIBLE
			binding.mainLayout.setBackgroundColor(backgorundColor)
		}
		else
		{
			// checkin failure
			binding.status1.visibility = View.GONE
			binding.status3.visibility = View.GONE
			binding.status2.visibility = View.VISIBLE
			binding.mainLayout.setBackgroundColor(backgorundColor)
		}

		// The texts are set in both cases; visibility alone decides which of them appear.
		binding.status1.text = this.resources.getString(R.string.labelContactLessCheckInStatus1)
		binding.status2.text = this.resources.getString(R.string.labelContactLessCheckInStatus2)
		binding.status3.text = this.resources.getString(R.string.labelContactLessCheckInStatus3)

		setContainedButton(this,binding.btnBackToHome)
		binding.btnBackToHome.setOnClickListener(object : View.OnClickListener
		{
			override fun onClick(v: View?)
			{
				/** navigate to my home screen **/
				if (contactLessCheckInStatus) {
					val  contactLessPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
					PreferenceHelper.set(contactLessPreferences,"reloadMyBooking",false)
					PreferenceHelper.set(contactLessPreferences,"reloadExplore",false)
					PreferenceHelper.set(contactLessPreferences,"reloadHome",true)
					PreferenceHelper.set(contactLessPreferences,"checkInStatusMsg",this@ContactLessCheckInStatusActivity.resources.getString(R.string.labelCheckInComplete))

					val intent = Intent(this@ContactLessCheckInStatusActivity, BottomMenuTabsActivity::class.java)
					// CLEAR_TOP with SINGLE_TOP removes the activities above an existing
					// BottomMenuTabsActivity and gives it this intent through onNewIntent instead
					// of creating a new instance.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
					// The home tab's label string is passed as the name of the screen to reload.
					intent.putExtra("reload_screen", this@ContactLessCheckInStatusActivity.resources.getString(R.string.tabHome))

					this@ContactLessCheckInStatusActivity.startActivity(intent)
					// Finishing keeps this status screen out of the back stack.
					this@ContactLessCheckInStatusActivity.finish()
				}
				else
				{
					val  contactLessPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
					PreferenceHelper.set(contactLessPreferences,"reloadMyBooking",false)
					PreferenceHelper.set(contactLessPreferences,"reloadExplore",false)
					PreferenceHelper.set(contactLessPreferences,"reloadHome",false)
					PreferenceHelper.set(contactLessPreferences,"checkInStatusMsg",this@ContactLessCheckInStatusActivity.resources.getString(R.string.labelCheckInComplete))

					val intent = Intent(this@ContactLessCheckInStatusActivity, BottomMenuTabsActivity::class.java)
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
					intent.putExtra("reload_screen", this@ContactLessCheckInStatusActivity.resources.getString(R.string.tabHome))

					this@ContactLessCheckInStatusActivity.startActivity(intent)
					this@ContactLessCheckInStatusActivity.finish()
				}
			}
		})

	}

	/**
	 * Leaving out the super call is what stops the default finish.
	 */
	override fun onBackPressed() {
		// back navigation is disabled on this screen
	}
}
