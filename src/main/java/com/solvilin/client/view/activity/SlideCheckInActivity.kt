/*
 * Shows a booked session's details and checks the member in once the slider is dragged all the way
 * and released. The release calls the home view model's postCheckIn. Three LiveData observers then
 * react: a result sets reload flags and a status message in the preferences and returns to the
 * tabs screen on Home; a loading flag toggles the spinner; an error resets the slider and shows a
 * message or the logout dialog. The session details must arrive as a serialised extra before
 * anything else runs.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.data.response.CheckInInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionCheckInData
import com.solvilin.client.databinding.ActivitySlideCheckInBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.home.HomeViewModel

// Check in to a booked class by sliding the bar to its end; on success Home shows the message
class SlideCheckInActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySlideCheckInBinding
    private lateinit var viewModel: HomeViewModel
    private lateinit var checkInData: SessionCheckInData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySlideCheckInBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // The screen needs this extra: the cast fails if the activity is started without it.
        checkInData = intent.getSerializableExtra("sessionCheckInData") as SessionCheckInData
        binding.sessionName.text = checkInData.sessionName
        binding.instructorName.text = checkInData.instructorName
        // With a room the line reads "site • room", e.g. "Downtown • Studio 2"; without one it is
        // just the site name.
        binding.locationName.text =
            if (checkInData.roomName.isNotEmpty()) "${checkInData.siteName} \u2022 ${checkInData.roomName}" else checkInData.siteName
        // The digital session time is shown when present; otherwise the regular session time is
        // used.
        binding.sessionTime.text = checkInData.digitalSessionTime.ifEmpty { checkInData.sessionTime }
        binding.duration.text = checkInData.duration
        binding.slideText.text = resources.getString(R.string.labelSlideToCheckIn)

        // The factory is given the application so the view model outlives configuration changes of
        // this screen.
        viewModel = ViewModelProvider(this, MyViewModelFactory(application))[HomeViewModel::class.java]
        viewModel.checkInLiveData.observe(this, renderCheckIn)
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)

        binding.slideToCheckIn.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Only a release at the very end checks in. Example: with max 100, letting go at
                // 90 snaps the bar back to 0 and sends nothing.
                if (seekBar.progress >= seekBar.max) viewModel.postCheckIn(checkInData.bookingID) else seekBar.progress = 0
            }
        })
    }

    /**
     * A null value, such as an initial or cleared one, does nothing; only a real result finishes
     * the check-in.
     */
    private val renderCheckIn = Observer<CheckInInfo?> { info ->
        if (info != null) {
            val prefs = PreferenceHelper.defaultPrefs(this)
            // These three flags tell the tabs to reload their data, since the booking's state has
            // changed.
            PreferenceHelper.set(prefs, "reloadHome", true)
            PreferenceHelper.set(prefs, "reloadMyBooking", true)
            PreferenceHelper.set(prefs, "reloadExplore", true)
            // The server's message is shown on Home; an empty one falls back to the generic
            // check-in complete text.
            PreferenceHelper.set(prefs, "checkInStatusMsg", info.message.ifEmpty { resources.getString(R.string.labelCheckInComplete) })
            val intent = Intent(this, BottomMenuTabsActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP brings an existing tabs screen to the front and closes
            // whatever sits above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Names the tab to open and reload; it is the Home tab's label string.
            intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
            startActivity(intent)
            finish()
        }
    }

    /**
     * Follows the view model's loading state; the slider is not locked while a request runs.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
    }

    /**
     * Null is ignored. Any real error first resets the slider so the member can slide again.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo?> { error ->
        if (error == null) return@Observer
        binding.slideToCheckIn.progress = 0
        // errorType is used as an index into the enum's declared order, so it must be a valid
        // ordinal or this lookup throws.
        when (NetworkErrorType.values()[error.errorType]) {
            // A server error is handled as a session problem and offers to log out rather than
            // showing a toast.
            NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
            NetworkErrorType.NoInternetMessage, NetworkErrorType.NoInternetLayout ->
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Up leaves like back, with the back transition.
     */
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
