/*
 * Shows four on/off settings, and every change is written to the default preferences at once;
 * there is no save step. Each row is described by a triple of row layout, switch and preference
 * key. One loop then styles the switch, sets its state from the stored value, saves on change and
 * makes the whole row tappable. Up and back both leave through backPressed with the back
 * transition.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivitySettingsScreenBinding
import com.solvilin.client.extensions.setSecondaryColorOnSwitch
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set

// The member's settings (calendar sync, e-mail, SMS, push): each switch is kept in the preferences under its name
class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = resources.getString(R.string.settingsTitle)
        setSupportActionBar(binding.toolbar)

        val prefs = PreferenceHelper.defaultPrefs(this)
        binding.apply {
            // Each entry is (tappable row, its switch, preference key). Adding a setting here
            // means adding a row, a switch and a key together.
            listOf(
                Triple(calendarSyncLayout, calendarSyncToggleButton, "calendarSync"),
                Triple(emailCommunicationLayout, emailCommunicationToggleButton, "emailCommunication"),
                Triple(smsCommunicationLayout, smsCommunicationToggleButton, "smsCommunication"),
                Triple(pushNotificationsLayout, pushNotificationsToggleButton, "pushNotifications")
            ).forEach { (layout, switch, key) ->
                setSecondaryColorOnSwitch(switch)
                // A key that was never stored reads as true, so every setting starts switched on
                // on first launch.
                switch.isChecked = prefs[key, true] ?: true
                // Set after isChecked above, so restoring the saved state does not write it back
                // again.
                switch.setOnCheckedChangeListener { _, isChecked -> prefs[key] = isChecked }
                // Tapping anywhere on the row flips the switch, and that fires the listener above,
                // so the new value is saved too.
                layout.setOnClickListener { switch.toggle() }
            }
        }
    }

    /**
     * The toolbar up arrow leaves the same way as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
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
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
