/*
 * Starts the ZXing barcode scanner as soon as it is created and handles the scan in
 * onActivityResult. A non-empty scan result is passed as the "siteID" extra to
 * ContactLessCheckInActivity, along with the checkInType that was read from the launching intent.
 * An empty or cancelled scan shows a toast and closes the activity. checkInType is read before the
 * scan starts, so it is already set when the result arrives.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityQrCodeScanBinding
import com.solvilin.client.extensions.LogEx
import org.json.JSONException

class QRCodeScanActivity : AppCompatActivity() {

    companion object {
        const val TAG = "QRCodeScanActivity"
    }

    private lateinit var binding: ActivityQrCodeScanBinding
    private lateinit var qrScanIntegrator: IntentIntegrator
    /**
     * Stays an empty string when the launching intent has no "checkInType" extra, and is then
     * forwarded empty.
     */
    var checkInType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQrCodeScanBinding.inflate(layoutInflater)
        setContentView(binding.root)


        intent.getStringExtra("checkInType")?.let { checkInType = it }

        // initiateScan runs on every onCreate, so a recreated activity starts a new scan.
        qrScanIntegrator = IntentIntegrator(this).apply {
            setOrientationLocked(false)
            setCameraId(0)
            setBeepEnabled(false)
            setBarcodeImageEnabled(false)
            initiateScan()
        }
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // parseActivityResult returns null for results that do not belong to the scanner, and
        // those are handed to super at the end.
        val result: IntentResult? = IntentIntegrator.parseActivityResult(
            requestCode, resultCode, data
        )
        if (result != null) {
            // A cancelled scan gives null contents, so cancelling and scanning an empty code both
            // close the activity with the same message.
            if (result.contents == null || result.contents.isEmpty()) {
                Toast.makeText(
                    this,
                    resources.getString(R.string.labelQrCodeNotFount),
                    Toast.LENGTH_LONG
                ).show()
                finish()
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
            } else {
                try {
                    var intent=Intent(this, ContactLessCheckInActivity::class.java)
                    // The scanned text is forwarded exactly as read, with no parsing or checking.
                    intent.putExtra("siteID",result.contents)
                    intent.putExtra("checkInType", checkInType)
                    startActivity(
                       intent
                    )
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    // Finishing after starting the check-in screen means back from that screen
                    // skips this scanner activity.
                    finish()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogEx.e(TAG, Gson().toJson(result.contents))
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
