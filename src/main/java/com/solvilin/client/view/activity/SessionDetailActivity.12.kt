package com.solvilin.client.view.activity

import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import java.util.Locale
import java.util.TimeZone

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener {

    private lateinit var session: SessionDetailInfo
    private var progressFlag: Boolean = false

    private fun showLocationInMap(address: String) {
        try {
            if (address.isNotEmpty()) {
                val location = Geocoder(this, Locale.getDefault()).getFromLocationName(address, 1)

                if (!location.isNullOrEmpty()) {
                    val latitude = location[0].latitude
                    val longitude = location[0].longitude

                    LogEx.d("latlong", "$latitude,$longitude")
                    val uri = String.format(
                        Locale.ENGLISH,
                        "geo:<$latitude>,<$longitude>?q=<$latitude>,<$longitude>($address)",
                    )

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        Toast.makeText(
                            this,
                            "Map application not found in this device",
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                }
            } else {
                val tz = TimeZone.getDefault()
                val l = "TimeZone   ${tz.getDisplayName(false, TimeZone.SHORT)} Timezone id :: ${tz.id}"
                println(l)
                val location = Geocoder(this, Locale.getDefault()).getFromLocationName(tz.id, 1)

                if (!location.isNullOrEmpty()) {
                    val latitude = location[0].latitude
                    val longitude = location[0].longitude

                    LogEx.d("latlong", "$latitude,$longitude")
                    val uri = String.format(
                        Locale.ENGLISH,
                        "geo:<$latitude>,<$longitude>?q=<$latitude>,<$longitude>($location)",
                    )

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        Toast.makeText(
                            this,
                            "Map application not found in this device",
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isSpotAvailable(): Boolean {
        for (spot in session.resourceMap.spots) {
            when (spot.status) {
                SpotStatus.Unavailable.value -> {
                }
                SpotStatus.Available.value -> {
                    // Selected spot is ready to enroll
                    return true
                }

                SpotStatus.Enrolled.value -> {
                    // Selected spot is enrolled already
                }
                else -> {
                }
            }
        }
        return false
    }

    companion object

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (!progressFlag) {
            super.onBackPressed()
            backPressed()
        }
    }

    fun backPressed() {
        finish()
        overridePendingTransition(
            R.anim.activity_back_in,
            R.anim.activity_back_out,
        )
    }
}
