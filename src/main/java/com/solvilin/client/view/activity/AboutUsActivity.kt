/*
 * Builds an about screen from site details cached as a JSON string in the default preferences.
 * setupUI parses that string once into a SiteDetailsInfo and fills the logo, description, address,
 * website, phone and social rows, hiding any row whose field is null or empty. The click listeners
 * capture that parsed object or read the visible text views, then open a dialer, a browser,
 * SocialWebViewActivity, the feedback screen, or a map app through showLocationInMap, which
 * geocodes an address into a geo: URI. Toolbar home and the back key both end in backPressed,
 * which closes the screen with the reverse animation.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivityAboutusScreenBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setCircleOutlinedDrawable
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import java.util.Locale
import java.util.TimeZone

class AboutUsActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before setupUI runs; onResume also reads it, which is only valid
     * because onCreate always precedes it in the lifecycle.
     */
    private lateinit var binding: ActivityAboutusScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before setupUI, because setupUI styles the binding's views
        // and attaches listeners to them.
        binding = ActivityAboutusScreenBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setupUI()
    }

    /**
     * Runs once per creation, so every listener below keeps the siteInfo parsed here; later
     * changes to the stored preference are not seen until the activity is recreated.
     */
    private fun setupUI() {
        statusBarColor(this, window)
        binding.apply {
            toolbar.title = ""
            aboutUs.text = resources.getString(R.string.aboutUsTitle)
            setSupportActionBar(toolbar)

            val prefs = PreferenceHelper.defaultPrefs(this@AboutUsActivity)
            // The preference must already hold a JSON object: Gson returns null for a missing
            // string, and the non-null cast on the next lines would then throw.
            val siteDetailsResponse = prefs.get<String>("siteDetailsResponse")
            // The anonymous TypeToken subclass keeps the generic type information that Gson needs
            // to build a SiteDetailsInfo.
            val siteType = object : TypeToken<SiteDetailsInfo>() {}.type
            val siteInfo = Gson().fromJson<SiteDetailsInfo>(siteDetailsResponse, siteType) as SiteDetailsInfo

            // ColorHelper.secondaryColor must be a string Color.parseColor accepts, such as
            // "#RRGGBB", or this call throws.
            callUs.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            visit.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            openMaps.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

            // TextUtils.isEmpty treats both null and "" as empty, so a missing logo shows the
            // grey3 circular placeholder instead of the image view.
            if (!TextUtils.isEmpty(siteInfo.siteLogo)) {
                siteImageView.visibility = View.VISIBLE
                noSiteImgLayout.visibility = View.GONE
                Glide.with(this@AboutUsActivity)
                    .load(siteInfo.siteLogo)
                    .into(siteImageView)
            } else {
                siteImageView.visibility = View.GONE
                noSiteImgLayout.setCircleContainedDrawable(getColorCompat(this@AboutUsActivity, R.color.grey3))
                noSiteImgLayout.visibility = View.VISIBLE
            }

            // Unlike the other optional fields, an empty description hides only the description
            // view itself, not an enclosing row.
            if (!TextUtils.isEmpty(siteInfo.siteDescription))
                description.text = siteInfo.siteDescription
            else
                description.visibility = View.GONE

            if (!TextUtils.isEmpty(siteInfo.siteAddress))
                locationName.text = siteInfo.siteAddress
            else
                locationLayout.visibility = View.GONE

            if (!TextUtils.isEmpty(siteInfo.siteWebsite))
                websiteName.text = siteInfo.siteWebsite
            else
                visitLayout.visibility = View.GONE

            if (!TextUtils.isEmpty(siteInfo.sitePhone))
                mobileNo.text = siteInfo.sitePhone
            else
                callLayout.visibility = View.GONE

            // The social rows are made visible explicitly, and each one's circle is drawn with a
            // width of 4, a grey12 outline and a white fill.
            if (TextUtils.isEmpty(siteInfo.instagramURL))
                instaLayout.visibility = View.GONE
            else
                instaLayout.apply {
                    visibility = View.VISIBLE
                    instaCircleLayout.setCircleOutlinedDrawable(
                        4,
                        getColorCompat(this@AboutUsActivity, R.color.grey12),
                        getColorCompat(this@AboutUsActivity, R.color.white)
                    )
                }


            if (TextUtils.isEmpty(siteInfo.twitterURL))
                twitterLayout.visibility = View.GONE
            else
                twitterLayout.apply {
                    visibility = View.VISIBLE
                    twitterCircleLayout.setCircleOutlinedDrawable(
                        4,
                        getColorCompat(this@AboutUsActivity, R.color.grey12),
                        getColorCompat(this@AboutUsActivity, R.color.white)
                    )
                }

            if (TextUtils.isEmpty(siteInfo.facebookURL))
                fbLayout.visibility = View.GONE
            else
                fbLayout.apply {
                    visibility = View.VISIBLE
                    fbCircleLayout.setCircleOutlinedDrawable(
                        4,
                        getColorCompat(this@AboutUsActivity, R.color.grey12),
                        getColorCompat(this@AboutUsActivity, R.color.white)
                    )
                }

            setContainedButton(this@AboutUsActivity, btnSendFeedback)
            // The choice between the two screens is made at click time, but it uses the
            // feedbackLink parsed in setupUI: a non-empty link opens in SocialWebViewActivity
            // under the "url" extra, and otherwise the native feedback form is opened.
            btnSendFeedback.setOnClickListener {
                if (!TextUtils.isEmpty(siteInfo.feedbackLink)) {
                    val defaultBrowserIntent =
                        Intent(this@AboutUsActivity, SocialWebViewActivity::class.java)
                    defaultBrowserIntent.putExtra("url", siteInfo.feedbackLink)
                    startActivity(defaultBrowserIntent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else {
                    val feedback = Intent(this@AboutUsActivity, SendFeedbackActivity::class.java)
                    startActivity(feedback)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }

            callUs.setOnClickListener {
                val intent = Intent(Intent.ACTION_DIAL)
                // The number comes from the displayed text, so sitePhone "12345" becomes
                // "tel:12345"; ACTION_DIAL only opens the dialer prefilled and does not place the
                // call.
                intent.data = Uri.parse("tel:" + mobileNo.text.toString())
                startActivity(intent)
            }

            visit.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                // The website text is parsed as is, so it must carry its own scheme for a browser
                // to handle it; the row is hidden when the site has no website.
                intent.data = Uri.parse(websiteName.text.toString())
                startActivity(intent)
            }

            openMaps.setOnClickListener {
                // When siteAddress is empty this text is never set, but its row is hidden, so this
                // path normally passes the shown address.
                showLocationInMap(locationName.text.toString())
            }

            // All three social rows pass their URL under the same "url" key that the feedback
            // branch uses for SocialWebViewActivity.
            fbLayout.setOnClickListener {
                val defaultBrowserIntent =
                    Intent(this@AboutUsActivity, SocialWebViewActivity::class.java)
                defaultBrowserIntent.putExtra("url", siteInfo.facebookURL)
                startActivity(defaultBrowserIntent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }

            instaLayout.setOnClickListener {
                val defaultBrowserIntent =
                    Intent(this@AboutUsActivity, SocialWebViewActivity::class.java)
                defaultBrowserIntent.putExtra("url", siteInfo.instagramURL)
                startActivity(defaultBrowserIntent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }

            twitterLayout.setOnClickListener {
                val defaultBrowserIntent =
                    Intent(this@AboutUsActivity, SocialWebViewActivity::class.java)
                defaultBrowserIntent.putExtra("url", siteInfo.twitterURL)
                startActivity(defaultBrowserIntent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow reports android.R.id.home; it closes the screen through
        // backPressed before the default handling returns its result.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the contained styling each time the screen returns to the foreground, on top
        // of the styling applied in setupUI.
        setContainedButton(this, binding.btnSendFeedback)
    }

    override fun onBackPressed() {
        // The default back handling runs first, and then backPressed applies the reverse
        // transition animation.
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        // overridePendingTransition must follow finish so that the reverse animations apply to
        // this exit.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Geocodes at most one match; if the lookup finds nothing, no map and no message are shown,
     * and any exception, such as Geocoder's IOException when the service is unavailable, is
     * printed and swallowed.
     */
    private fun showLocationInMap(add: String) {
        try {
            if (add.isNotEmpty()) {
                val coder = Geocoder(this, Locale.getDefault())
                val addressList: List<Address>? = coder.getFromLocationName(add, 1)
                if (addressList != null && addressList.isNotEmpty()) {
                    val lat = addressList[0].latitude
                    val lng = addressList[0].longitude
                    LogEx.d("latlong", "$lat,$lng")
                    // %f gives six decimals and Locale.ENGLISH keeps '.' as the decimal separator;
                    // for example lat 12.5, lng 77.25 and "Main St" give
                    // "geo:12.500000,77.250000?q=12.500000,77.250000(Main%20St)".
                    val strUri =
                        String.format(
                            Locale.ENGLISH,
                            "geo:%f,%f?q=%f,%f(%s)", lat, lng, lat, lng, Uri.encode(add)
                        )
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(strUri))
                    // NEW_TASK starts the map app in its own task rather than on top of this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // resolveActivity returns null when no installed app handles geo: URIs, so the
                    // toast is shown instead of risking ActivityNotFoundException.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        Toast.makeText(this, "Map application not found in this device", Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                // No address given: geocode the device's time zone id instead
                val tz = TimeZone.getDefault()
                // Writes the short display name and the zone id to standard output only.
                println(
                    "TimeZone   " + tz.getDisplayName(
                        false,
                        TimeZone.SHORT
                    ) + " Timezon id :: " + tz.id
                )

                val coder = Geocoder(this, Locale.getDefault())
                // The zone id, such as "Europe/Paris", is used as the place name to geocode.
                val addressList: List<Address>? = coder.getFromLocationName(tz.id, 1)
                if (addressList != null && addressList.isNotEmpty()) {
                    val lat = addressList[0].latitude
                    val lng = addressList[0].longitude
                    LogEx.d("latlong", "$lat,$lng")
                    // The Kotlin templates insert the coordinates and the list's string form
                    // before String.format runs, so the call passes no format arguments.
                    val strUri =
                        String.format(
                            Locale.ENGLISH,
                            "geo:<$lat>,<$lng>?q=<$lat>,<$lng>($addressList)"
                        )
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(strUri))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        Toast.makeText(this, "Map application not found in this device", Toast.LENGTH_LONG).show()
                    }
                }
            }
        } catch (i: Exception) {
            i.printStackTrace()
        }
    }

    companion object {
        const val TAG = "AboutUsActivity"
    }
}
