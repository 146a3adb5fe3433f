/*
 * Gives each profile a DeviceCard of views and its own DeviceViewModel, keyed by profile name so
 * the two models of one class stay apart. Add launches ScanActivity for that card's profile; the
 * chosen address returns in the result and is passed to the shared coordinator as that profile's
 * device. Each view model's live data then drives its card. Every change recomputes the activity
 * result from both cards' connected flags.
 */
package com.solvilin.client.infinitecycle

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.renmeto.sdk.model.ConnectionState
import com.renmeto.sdk.model.DeviceProfile
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleType3Info
import com.solvilin.client.databinding.ActivityBleScreenBinding
import com.solvilin.client.extensions.getAppComponent
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setOutlinedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.infinitecycle.common.getVideoUrl
import com.solvilin.client.infinitecycle.common.putConnectionStatus
import com.solvilin.client.infinitecycle.common.putVideoUrl
import com.solvilin.client.infinitecycle.device.DeviceViewModel
import com.solvilin.client.infinitecycle.scan.ScanActivity
import com.solvilin.client.infinitecycle.video.VideoActivity

// Pairs, connects and forgets the power-meter bike and the heart-rate strap, then starts the video:
// the ride screen for the video url (from JWPlayerActivity), else for the article's video (newsFeedObj).
// Its result tells whether a device is connected.
@SuppressLint("MissingPermission")
class BleActivity : AppCompatActivity() {

    /**
     * Groups one profile's views; connected mirrors the last state shown and feeds the activity
     * result.
     */
    private class DeviceCard(
        val profile: DeviceProfile, val card: CardView, val add: Button, val connect: Button, val disconnect: Button,
        val remove: Button, val name: TextView, val address: TextView, val status: TextView, val progress: ProgressBar,
        val available: TextView
    ) {
        var connected = false
    }

    private lateinit var binding: ActivityBleScreenBinding
    private lateinit var cards: List<DeviceCard>
    /**
     * The coordinator held by the app component, also handed to both view models.
     */
    private val bleCoordinator by lazy { getAppComponent().getBleCoordinator() }
    /**
     * The key keeps both DeviceViewModel instances side by side in this activity's store, where
     * they outlive configuration changes.
     */
    private val cyclingPowerViewModel by lazyViewModel(DeviceProfile.CYCLING_POWER.name) {
        DeviceViewModel(DeviceProfile.CYCLING_POWER, bleCoordinator)
    }
    private val heartRateViewModel by lazyViewModel(DeviceProfile.HEART_RATE.name) {
        DeviceViewModel(DeviceProfile.HEART_RATE, bleCoordinator)
    }
    /**
     * Remembers which card launched the scan, because the result carries only an address.
     */
    private var scanProfile = DeviceProfile.CYCLING_POWER

    /**
     * Registered as a field, before the activity starts, as the result API requires. A result
     * without an address, such as a cancelled scan, does nothing.
     */
    private val scanDevice = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val address = it.data?.getStringExtra("deviceAddress") ?: return@registerForActivityResult
        // When there is no adapter, no device is set.
        getAppComponent().bluetoothAdapter?.let { adapter ->
            bleCoordinator.setDevice(scanProfile, adapter.getRemoteDevice(address))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBleScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbarBle.title = ""
        setSupportActionBar(binding.toolbarBle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.apply {
            cards = listOf(
                DeviceCard(DeviceProfile.CYCLING_POWER, cardCyclingPowerDevice, buttonAddCyclingPower,
                    buttonConnectCyclingPower, buttonDisconnectCyclingPower, buttonRemoveCyclingPower, textViewCpDeviceName,
                    textViewCpDeviceAddress, textViewCpConnectionStatus, progressBarCpConnectionStatus, textViewCyclingPowerAvailable),
                DeviceCard(DeviceProfile.HEART_RATE, cardHeartRateDevice, buttonAddHeartRate,
                    buttonConnectHeartRate, buttonDisconnectHeartRate, buttonRemoveHeartRate, textViewHrDeviceName,
                    textViewHrDeviceAddress, textViewHrConnectionStatus, progressBarHrConnectionStatus, textViewHeartRateAvailable)
            )
            setContainedButton(this@BleActivity, buttonVideoDemo)
            buttonVideoDemo.setOnClickListener { startVideo() }
        }
        // The indexes follow the list order above: cycling power first, heart rate second.
        setupCard(cards[0], cyclingPowerViewModel)
        setupCard(cards[1], heartRateViewModel)
    }

    private fun setupCard(card: DeviceCard, viewModel: DeviceViewModel) {
        // The card starts hidden with Add shown until the view model reports a device.
        showDevice(card, false)
        setOutlinedButton(this, card.add)
        card.add.setOnClickListener {
            scanProfile = card.profile
            scanDevice.launch(Intent(this, ScanActivity::class.java).putExtra("deviceProfile", card.profile.name))
        }
        card.connect.setOnClickListener { viewModel.onConnectClicked() }
        card.disconnect.setOnClickListener { viewModel.onDisconnectClicked() }
        // Hides the card, marks it not connected and refreshes the result right away.
        card.remove.setOnClickListener {
            bleCoordinator.forget(card.profile)
            card.connected = false
            showDevice(card, false)
            updateResult()
        }
        // Any emission means a device is set, so the card is shown.
        viewModel.deviceDataLiveData.observe(this) { data ->
            showDevice(card, true)
            card.name.text = data.device.name ?: getString(R.string.bleUnknownDevice)
            card.address.text = data.device.address
            card.status.text = getString(when (data.connectionState) {
                ConnectionState.CONNECTED -> R.string.bleConnected
                ConnectionState.CONNECTING -> R.string.bleConnecting
                ConnectionState.DISCONNECTED -> R.string.bleDisconnected
            })
            // The spinner shows only while connecting. Connect is enabled only when disconnected;
            // Disconnect is enabled while connecting or connected.
            card.progress.visibility = if (data.connectionState == ConnectionState.CONNECTING) View.VISIBLE else View.GONE
            card.connect.isEnabled = data.connectionState == ConnectionState.DISCONNECTED
            card.disconnect.isEnabled = data.connectionState != ConnectionState.DISCONNECTED
            // A null serviceAvailable means it is not yet known and hides the label; true or false
            // picks its text.
            card.available.visibility = if (data.serviceAvailable == null) View.GONE else View.VISIBLE
            card.available.setText(if (data.serviceAvailable == true) R.string.bleServiceAvailable else R.string.bleServiceUnavailable)
            card.connected = data.connectionState == ConnectionState.CONNECTED
            updateResult()
        }
    }

    private fun showDevice(card: DeviceCard, present: Boolean) {
        card.card.visibility = if (present) View.VISIBLE else View.GONE
        card.add.visibility = if (present) View.GONE else View.VISIBLE
    }

    private fun updateResult() {
        // Always RESULT_OK; the extra is true when at least one card is connected. For example,
        // heart rate connected with the bike disconnected gives true.
        setResult(Activity.RESULT_OK, Intent().putConnectionStatus(cards.any { it.connected }))
    }

    private fun startVideo() {
        // The video url extra is used first; without it, the article in newsFeedObj supplies the
        // address.
        val videoUrl = getVideoUrl(intent)
            ?: JWPlayerActivity.articleVideoUrl(this, intent.getSerializableExtra("newsFeedObj") as ArticleType3Info)
        startActivity(Intent(this, VideoActivity::class.java).putVideoUrl(videoUrl))
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the screen with the back animation; the caller receives the result last set
        // by updateResult.
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
        return super.onOptionsItemSelected(item)
    }
}
