/*
 * Scans for Bluetooth LE devices and lists those found for the device profile named in the
 * deviceProfile extra; tapping a row sets RESULT_OK with that device's address and closes.
 * onCreate asks for the scan permissions, and the permission result starts the scan. Each scan
 * callback stores the result by address and resubmits the whole list to the adapter. The scan
 * button switches between requestScan and stopScan by the scanning flag, which showScanning keeps
 * in step with the progress bar and the button label, and onPause stops a running scan.
 */
package com.solvilin.client.infinitecycle.scan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.renmeto.sdk.model.DeviceProfile
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityScanBinding
import com.solvilin.client.extensions.getAppComponent
import com.solvilin.client.extensions.statusBarColor

// Finds the devices near by for one profile (extra "deviceProfile"); the one picked goes back as "deviceAddress"
@SuppressLint("MissingPermission")
class ScanActivity : AppCompatActivity() {
    private lateinit var binding: ActivityScanBinding
    /**
     * Keyed by device address, so repeat advertisements of one device replace its entry instead of
     * adding rows; LinkedHashMap keeps the order in which devices were first seen.
     */
    private val results = LinkedHashMap<String, ScanResult>()
    private var scanning = false
    /**
     * Read again on each use; null when the component has no Bluetooth adapter or the adapter
     * gives no LE scanner.
     */
    private val scanner get() = getAppComponent().bluetoothAdapter?.bluetoothLeScanner
    /**
     * The extra must name a DeviceProfile constant: a missing extra throws at !! and an unknown
     * name throws in valueOf, on first use when onCreate sets the adapter.
     */
    private val profile by lazy { DeviceProfile.valueOf(intent.getStringExtra("deviceProfile")!!) }
    private val adapter by lazy {
        ScanResultAdapter(profile) { result ->
            setResult(Activity.RESULT_OK, Intent().putExtra("deviceAddress", result.device.address))
            finish()
        }
    }

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // A device seen again overwrites its entry; three results from two addresses leave two
            // rows.
            results[result.device.address] = result
            adapter.submitList(results.values.toList())
        }
    }

    /**
     * Registered as a field so it exists before the activity starts, as the result API needs. The
     * scan starts only if every requested permission is granted; a single refusal leaves scanning
     * off.
     */
    private val permissions = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (it.values.all { granted -> granted }) startScan()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.recyclerViewDevices.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewDevices.adapter = adapter
        binding.buttonScan.setOnClickListener { if (scanning) stopScan() else requestScan() }
        requestScan()
    }

    /**
     * Android 12 (S) and later ask for BLUETOOTH_SCAN and BLUETOOTH_CONNECT; older versions need
     * fine location to get LE scan results.
     */
    private fun requestScan() {
        permissions.launch(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            else arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        )
    }

    private fun startScan() {
        // With no scanner this returns before showScanning, so the flag stays false and the button
        // keeps its start label.
        val leScanner = scanner ?: return
        // Clears old results so a restarted scan lists only devices seen from now on.
        results.clear()
        adapter.submitList(emptyList())
        leScanner.startScan(scanCallback)
        showScanning(true)
    }

    private fun stopScan() {
        // Only a running scan is stopped; onPause reaches here even when no scan was started.
        if (scanning) scanner?.stopScan(scanCallback)
        showScanning(false)
    }

    private fun showScanning(on: Boolean) {
        scanning = on
        binding.progressBar.visibility = if (on) View.VISIBLE else View.GONE
        binding.buttonScan.setText(if (on) R.string.bleStopScan else R.string.bleStartScan)
    }

    override fun onPause() {
        super.onPause()
        stopScan()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
