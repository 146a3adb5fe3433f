/*
 * Shows a session's resource map image and lays one button over it for each spot, placed from each
 * spot's CSS-like position string. The intent supplies the session JSON, the payment package, the
 * site ID, the edit-or-select mode and the booking event, and setupIntent must run before setupUI,
 * which reads them. setupUI parses the positions into spotAll, and addMapSpots later turns spotAll
 * into buttons using the screen size stored by setupUI. Continue either updates an existing
 * booking's spot or books through the path chosen by spotEvent. The booking and update calls
 * report back through LiveData observers, and each success sets reload flags in preferences and
 * returns to the tabs activity.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.network.UpdateResourceBookingRequest
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.Spot
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.ActivitySpotScreenBinding
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper.defaultPrefs
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.BookingViewModel

class SpotActivity : AppCompatActivity() {
    lateinit var binding: ActivitySpotScreenBinding
    lateinit var viewModel: BookingViewModel
    /**
     * Decoded from the "sessionDetailObject" extra; when it is absent, no map, spots or booking
     * calls happen, because every use is wrapped in a null check.
     */
    private var sessionInfo: SessionDetailInfo? = null
    private var siteID = ""
    /**
     * Index into SpotEvent.values(), read from the "spotEvent" extra; -1 remains if the extra is
     * missing.
     */
    private var spotEvent = -1
    /**
     * Holds every spot button created by addMapSpots, in the same order as spotAll, and is shared
     * with each button's click listener.
     */
    private var mapButton: ArrayList<Button>? = null
    private var spotAll: ArrayList<Spot>? = null
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Continue treats an empty spotID as "no spot chosen"; spotID and spotName are public and are
     * passed unchanged into every booking request.
     */
    var spotID = ""
    var spotName = ""
    /**
     * Compared against SpotState ordinals to pick between editing an existing booking's spot and
     * booking a new one; the intent value replaces this default.
     */
    private var sessionSpotState = SpotState.SelectSpot.ordinal
    private var selectedPackage: ValidCredit? = null

    companion object {
        const val TAG = "SpotActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpotScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // Order matters: setupUI reads sessionSpotState and sessionInfo, which setupIntent fills
        // in.
        setupIntent()
        setupUI()
        setupViewModel()
    }

    /**
     * Both JSON extras are parsed with Gson only when present; a missing "SessionSpotState" extra
     * yields 0.
     */
    private fun setupIntent() {
        intent?.let {
            if (it.getStringExtra("sessionDetailObject") != null) {
                sessionInfo = Gson().fromJson(
                    it.getStringExtra("sessionDetailObject"),
                    SessionDetailInfo::class.java
                )
            }
            if (it.getStringExtra("selectedPackage") != null) {
                selectedPackage = Gson().fromJson(
                    it.getStringExtra("selectedPackage"),
                    ValidCredit::class.java
                )
            }
            it.getStringExtra("siteID")?.let { id ->
                siteID = id
                LogEx.d(TAG, siteID)
            }
            sessionSpotState = it.getIntExtra("SessionSpotState", 0)
            spotEvent = it.getIntExtra("spotEvent", -1)
        }
    }

    /**
     * Sets the title for the mode, starts Continue disabled, records the screen size for later
     * spot layout, loads the map image and rewrites each spot's position string into numeric
     * fields.
     */
    private fun setupUI() {
        if (sessionSpotState == SpotState.EditSpot.ordinal) {
            binding.spotTitle.text = resources.getString(R.string.labelEditYourSpot)
        } else {
            binding.spotTitle.text = resources.getString(R.string.labelSpotHeader)
        }
        setDisabledButton(this, binding.btnContinue)
        // The full display size is stored because addMapSpots scales percentage offsets against it
        // rather than against the image view.
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        screenWidth = size.x
        screenHeight = size.y
        mapButton = ArrayList()
        sessionInfo?.let {
            LogEx.d(TAG, it.sessionName)
            val spotSelectionImage = it.resourceMap.resourceImage
            spotAll = it.resourceMap.spots
            // Spinner used as Glide's placeholder until the map image arrives; the same drawable
            // goes to SpotImageListener together with this activity.
            val circularProgressDrawable = CircularProgressDrawable(this)
            circularProgressDrawable.strokeWidth = 5f
            circularProgressDrawable.centerRadius = 25f
            circularProgressDrawable.start()

            // CENTER_INSIDE with adjustViewBounds keeps the whole map visible at its own aspect
            // ratio.
            binding.layoutImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.layoutImage.adjustViewBounds = true

            Glide.with(this)
                .load(spotSelectionImage)
                .placeholder(circularProgressDrawable)
                .listener(SpotImageListener(circularProgressDrawable, this)).into(binding.layoutImage)
            spotAll?.let { spots ->
                if (spots.size > 0) {
                    for (spot in spots) {
                        var spotPosition = spot.spotPosition
                        // Drops the last character, the trailing separator, so the split below
                        // yields no empty entry; e.g. "top: 10%; left: 25%; width: 60px; height:
                        // 60px;" becomes four style entries.
                        spotPosition = spotPosition.substring(0, spotPosition.length - 1)
                        val styles = spotPosition.split(";").toTypedArray()
                        for (style in styles) {
                            // Spaces are stripped so that " left: 25%" gives the key "left" and
                            // the value "25%".
                            val cleanStyle = style.replace(" ", "")
                            val styleName = cleanStyle.split(":").toTypedArray()
                            // Only the four known keys are stored, with "%" or "px" removed, e.g.
                            // spotLeft "25" and spotWidth "60"; any other key is ignored.
                            when (styleName[0]) {
                                "top" -> spot.spotTop = styleName[1].replace("%", "")
                                "left" -> spot.spotLeft = styleName[1].replace("%", "")
                                "width" -> spot.spotWidth = styleName[1].replace("px", "")
                                "height" -> spot.spotHeight = styleName[1].replace("px", "")
                            }
                        }
                    }
                }
            }
        }
        // With no spot chosen, Continue only shows a toast; otherwise edit mode sends an update
        // request and select mode goes through bookEvent.
        binding.btnContinue.setOnClickListener {
            if (spotID.isEmpty()) {
                Toast.makeText(
                    this,
                    resources.getString(R.string.labelPleaseSelectSpot),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if (sessionSpotState == SpotState.EditSpot.ordinal) {
                    val preferences = defaultPrefs(OFSApplication.context)
                    // A missing client ID is sent as an empty string; the request also carries the
                    // session's bookingID and roomID alongside the chosen spotID.
                    val clientId: String? = preferences["clientID"]
                    sessionInfo?.let { data ->
                        val updateRequest = UpdateResourceBookingRequest(
                            clientId ?: "", data.bookingID,
                            spotID, data.roomID
                        )
                        viewModel.updateResourceBooking(updateRequest)
                    }
                } else {
                    bookEvent()
                }
            }
        }
    }

    /**
     * Observers are bound to this activity's lifecycle; both success observers lead to navigation,
     * while the loading, error and button-state observers only update the UI.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(BookingViewModel::class.java)
        viewModel.onSessionBookingSuccess.observe(this, renderOnSuccess)
        viewModel.updateResourceBookingSuccess.observe(this, renderUpdateResourceBookingSuccess)
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        viewModel.isButtonEnabled.observe(this, onButtonEnabledObserver)
    }

    /**
     * Adds one absolutely positioned button per spot to spotView and records each one in
     * mapButton. The tag and spotTag share index i, so a tap can be traced back to its spot.
     * Nothing happens unless both spotAll and mapButton are non-null.
     */
    internal fun addMapSpots(spotView: RelativeLayout) {
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The density bucket chooses the per-device offsets, size trims and text size used below.
        val dpi = resources.displayMetrics.densityDpi
        val averta = getAvertaSemiBoldFont(this)
        spotAll?.let { spots ->
            mapButton?.let { btns ->
                for (i in spots.indices) {
                    val button = Button(this)
                    button.tag = i
                    spots[i].spotTag = i
                    button.text = spots[i].spotLabel
                    button.setTextColor(Color.WHITE)
                    button.setPadding(0, 0, 0, -1)
                    button.typeface = averta
                    // Available spots are blue and tappable, enrolled spots green and disabled,
                    // and unavailable spots red and disabled; any other status keeps the default
                    // button look and stays enabled.
                    val spotStatus = spots[i].status
                    if (spotStatus == SpotStatus.Available.value) {
                        setButtonShape(button, Color.BLUE, false, Color.DKGRAY)
                        button.isEnabled = true
                    } else if (spotStatus == SpotStatus.Enrolled.value) {
                        setButtonShape(button, getColorCompat(this, R.color.green), false, Color.DKGRAY)
                        button.isEnabled = false
                        // highlight the spot the user already holds
                        if (sessionInfo?.resourceNumber.toString() == spots[i].spotLabel) {
                            // A null resourceNumber becomes the string "null", so it matches only
                            // a spot labelled "null".
                            setButtonShape(button, getColorCompat(this, R.color.purple), false, Color.DKGRAY)
                        }
                    } else if (spotStatus == SpotStatus.Unavailable.value) {
                        setButtonShape(button, getColorCompat(this, R.color.red), false, Color.DKGRAY)
                        button.isEnabled = false
                    }
                    // Defaults for densities not matched below: horizontal positions use 90% of
                    // screen width, vertical ones 25% of screen height plus a 140 px top offset,
                    // and width and height are each trimmed by 10 dp.
                    val divideWidth = 90.0 / 100.0
                    var tempSide = 0.25
                    var offsetHeight = 140
                    var dp11 = -10
                    var dp12 = -10
                    // Each case overrides some of the defaults and sets the text size; for example
                    // XXHIGH keeps the 140 offset but uses 0.33 of the height and trims 8 dp.
                    when (dpi) {
                        DisplayMetrics.DENSITY_MEDIUM -> {
                            LogEx.e(TAG, "MDPI")
                            offsetHeight = 40
                            tempSide = 0.2
                            button.textSize = 12f
                            dp12 = -5
                            dp11 = -5
                        }
                        DisplayMetrics.DENSITY_HIGH -> {
                            LogEx.e(TAG, "HDPI")
                            button.textSize = 10f
                            dp12 = -10
                            offsetHeight = 100
                        }
                        DisplayMetrics.DENSITY_XHIGH -> {
                            LogEx.e(TAG, "XHDPI")
                            offsetHeight = 110
                            button.textSize = 12f
                            dp12 = -8
                            dp11 = -8
                        }
                        DisplayMetrics.DENSITY_XXHIGH -> {
                            LogEx.e(TAG, "XXHDPI")
                            button.textSize = 12f
                            dp12 = -8
                            dp11 = -8
                            tempSide = 0.33
                        }
                        DisplayMetrics.DENSITY_XXXHIGH -> {
                            LogEx.e(TAG, "XXXHDPI")
                            button.textSize = 12f
                            dp12 = -5
                            dp11 = -5
                            tempSide = 0.33
                        }
                        //start other dpi
                        DisplayMetrics.DENSITY_400 -> {
                            LogEx.e(TAG, "400DPI")
                            offsetHeight = 90
                            button.textSize = 14f
                            dp12 = -5
                            dp11 = -5
                        }
                        DisplayMetrics.DENSITY_420 -> {
                            LogEx.e(TAG, "420DPI")
                            button.textSize = 14f
                            tempSide = 0.28
                            dp12 = -5
                            offsetHeight = 105
                            dp11 = -5
                        }
                        DisplayMetrics.DENSITY_440 -> {
                            LogEx.e(TAG, "440DPI")
                            offsetHeight = 115
                            button.textSize = 14f
                            dp12 = -5
                            dp11 = -5
                        }
                        DisplayMetrics.DENSITY_560 -> {
                            LogEx.e(TAG, "560DPI")
                            offsetHeight = 108
                            tempSide = 0.35
                            button.textSize = 14f
                            dp12 = -5
                            dp11 = -5
                        }
                        //end other dpi
                        else -> {
                            LogEx.e(TAG, "Unknown DPI")
                            button.textSize = 12f
                            dp12 = -5
                            offsetHeight = 105
                            dp11 = -5
                        }
                    }
                    // Left margin in pixels: screenWidth 1080 and spotLeft "25" give 1080 × 0.9 ×
                    // 25 / 100 = 243.
                    val marginLeft = (screenWidth * divideWidth) * (spots[i].spotLeft?.toDouble() ?: 0.0) / 100
                    var width = spots[i].spotWidth?.toDouble() ?: 0.0
                    var height = spots[i].spotHeight?.toDouble() ?: 0.0
                    // Top margin in pixels: at XXHIGH with screenHeight 1920 and spotTop "10",
                    // 1920 × 0.33 × 10 / 100 = 63.36, then adding the 140 offset gives 203.36,
                    // stored as 203.
                    var marginTop = (screenHeight * tempSide) * (spots[i].spotTop?.toDouble() ?: 0.0) / 100
                    width += dp11
                    height += dp12
                    marginTop += offsetHeight //offset for render map screen
                    // Width and height are treated as dp after trimming: "60" − 8 = 52 dp, which
                    // at density 3.0 becomes 156 px.
                    val widthPx = dpToPx(width)
                    val heightPx = dpToPx(height)
                    LogEx.e(TAG, marginLeft.toString())
                    LogEx.e(TAG, marginTop.toString())
                    LogEx.e(TAG, widthPx.toString())
                    LogEx.e(TAG, heightPx.toString())
                    // Margins are already pixels and are truncated to Int, not rounded.
                    val layoutParam = RelativeLayout.LayoutParams(widthPx.toInt(), heightPx.toInt())
                    layoutParam.leftMargin = marginLeft.toInt()
                    layoutParam.topMargin = marginTop.toInt()
                    spotView.addView(button, layoutParam)
                    btns.add(button)
                    // Each listener receives the shared button list, the full spot list, the
                    // typeface and the container, so that a tap can restyle other buttons as well
                    // as its own.
                    button.setOnClickListener(
                        MapSpotClickListener(
                            btns,
                            button,
                            spots,
                            this,
                            averta,
                            spotView
                        )
                    )
                }
            }
        }
    }

    //change button shape designs
    internal fun setButtonShape(btn: Button, color: Int, isOutline: Boolean, outlineColor: Int) {
        // Corner radius is 5 dp and the outline is 1 dp, both converted to pixels for the current
        // screen.
        val roundOff = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5f, resources.displayMetrics
        )
        val roundOffDp = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f, resources.displayMetrics
        )
        val gd = GradientDrawable()
        gd.cornerRadius = roundOff
        gd.setColor(color)
        // Every call in this file passes isOutline false, so these buttons get a solid fill and no
        // stroke.
        if (isOutline) {
            gd.setStroke(roundOffDp.toInt(), outlineColor)
        }
        btn.background = gd
    }

    /**
     * Scales dp by the display density; 52.0 at density 3.0 returns 156f.
     */
    fun dpToPx(dp: Double): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources
                .displayMetrics
        )
    }

    /**
     * A non-null booking result counts as success, whatever its contents.
     */
    private val renderOnSuccess = Observer { data: BookingInfo? ->
        data?.let {
            postBtnAction()
        }
    }

    /**
     * Any non-null string from the update call counts as success.
     */
    private val renderUpdateResourceBookingSuccess = Observer { data: String? ->
        data?.let {
            postUpdateResourceBookingAction()
        }
    }

    private val isViewLoadingObserver = Observer { isLoading: Boolean? ->
        LogEx.d("SessionDetailActivity", "isViewLoading $isLoading")
        if (isLoading!!) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * errorType is used as an index into NetworkErrorType.values(), so it must be a valid ordinal
     * of that enum.
     */
    private val onMessageErrorObserver = Observer { error: NetworkErrorInfo ->
        LogEx.d("SessionDetailActivity", "error $error")
        when (NetworkErrorType.values()[error.errorType]) {
            NetworkErrorType.NoInternetMessage -> Toast.makeText(
                this,
                resources.getString(R.string.noInternetLongText),
                Toast.LENGTH_SHORT
            ).show()

            // A server error opens the logout dialog rather than a toast; errors whose text comes
            // from the server show error.msg.
            NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
            NetworkErrorType.NoDataMessage -> Toast.makeText(
                this,
                error.msg,
                Toast.LENGTH_SHORT
            ).show()

            NetworkErrorType.NoResponse -> Toast.makeText(this, error.msg, Toast.LENGTH_SHORT)
                .show()

            NetworkErrorType.LogicError -> Toast.makeText(this, error.msg, Toast.LENGTH_SHORT)
                .show()

            else -> {}
        }
    }

    /**
     * The view model decides whether Continue looks active; the style changes, while the click
     * handler still checks spotID itself.
     */
    private val onButtonEnabledObserver = Observer<Boolean> {
        if (it) {
            setContainedButton(this, binding.btnContinue)
        } else {
            setDisabledButton(this, binding.btnContinue)
        }
    }

    /**
     * The toolbar home arrow shares backPressed's finish-and-animate path.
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

    /**
     * Finishes with the reverse slide animation that matches the forward one used for
     * PaymentActivity.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(
            R.anim.activity_back_in,
            R.anim.activity_back_out
        )
    }

    /**
     * spotEvent must be a valid SpotEvent ordinal; each event maps to one request style, either a
     * direct view model call or a hand-off to PaymentActivity.
     */
    private fun bookEvent() {
        when (SpotEvent.values()[spotEvent]) {
            SpotEvent.CasualRate -> payCasualRate()
            SpotEvent.PayWithCredits -> bookWithCredits()
            SpotEvent.FreeSession -> bookFreeSession()
            SpotEvent.ConfirmWaitlistCredits -> confirmWaitlistWithCredits()
            SpotEvent.ConfirmDeductCredits -> confirmWithDeductCredits()
            SpotEvent.JoinPay -> spotJoinPay()
            SpotEvent.AcceptInvitePayCredits -> acceptInvitePayCredits()
            SpotEvent.AcceptInviteCasualRate -> acceptInviteCasualRate()
            SpotEvent.AcceptInviteFreeSession -> acceptInviteFreeSession()
            else -> {
            }
        }
    }

    /**
     * Invites are keyed by bookingID, whereas session bookings use sessionID; free paths pass zero
     * and empty strings for the payment fields.
     */
    private fun acceptInviteFreeSession() {
        sessionInfo?.let {
            viewModel.makePayment(
                PaymentType.Invites,
                it.bookingID, PaymentModeType.FreeSession.value,
                it.sessionDate, false,
                0, "", "", siteID, spotID, spotName
            )
        }
    }

    /**
     * Stores the session name in preferences before PaymentActivity starts, and passes bookingID
     * as the checkout ID with PaymentType.Invites by ordinal.
     */
    private fun acceptInviteCasualRate() {
        sessionInfo?.let {
            val preferences = defaultPrefs(OFSApplication.context)
            preferences["sessionStatusName"] = it.sessionName
            val intent = Intent(this, PaymentActivity::class.java).apply {
                putExtra("checkoutID", it.bookingID)
                putExtra("paymentType", PaymentType.Invites.ordinal)
                putExtra("sessionDate", it.sessionDate)
                putExtra("spotID", spotID)
                putExtra("spotName", spotName)
                putExtra("sessionLocationType", it.sessionLocationType)
            }
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * Runs only when both the session and a selected package exist; the package's subscription ID
     * pays with credits for the invite.
     */
    private fun acceptInvitePayCredits() {
        sessionInfo?.let {
            selectedPackage?.let { data ->
                viewModel.makePaymentUsingCredits(
                    PaymentType.Invites.value, it.bookingID,
                    PaymentModeType.ValidCredits.value, it.sessionDate, siteID,
                    data.packageSubscriptionID, spotID, spotName
                )
            }
        }
    }

    /**
     * Books by sessionID with the JoinPayLater mode and no upfront charge fields.
     */
    private fun spotJoinPay() {
        sessionInfo?.let {
            viewModel.makePayment(
                PaymentType.Sessions,
                it.sessionID, PaymentModeType.JoinPayLater.value,
                it.sessionDate, false,
                0, "", "", siteID, spotID, spotName
            )
        }
    }

    /**
     * Same hand-off as the invite casual rate, except that sessionID is the checkout ID and the
     * session's casualRate is added as "CheckoutPrice".
     */
    private fun payCasualRate() {
        sessionInfo?.let {
            val preferences = defaultPrefs(OFSApplication.context)
            preferences["sessionStatusName"] = it.sessionName
            val intent = Intent(this, PaymentActivity::class.java).apply {
                putExtra("checkoutID", it.sessionID)
                putExtra("CheckoutPrice", it.casualRate)
                putExtra("paymentType", PaymentType.Sessions.ordinal)
                putExtra("sessionDate", it.sessionDate)
                putExtra("spotID", spotID)
                putExtra("spotName", spotName)
                putExtra("sessionLocationType", it.sessionLocationType)
            }
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    private fun bookFreeSession() {
        sessionInfo?.let {
            viewModel.makePayment(
                PaymentType.Sessions, it.sessionID,
                PaymentModeType.FreeSession.value, it.sessionDate,
                false, 0, "", "", siteID, spotID, spotName
            )
        }
    }

    /**
     * Without a selected package, nothing is sent.
     */
    private fun bookWithCredits() {
        sessionInfo?.let {
            selectedPackage?.let { data ->
                viewModel.makePaymentUsingCredits(
                    PaymentType.Sessions.value, it.sessionID,
                    PaymentModeType.ValidCredits.value, it.sessionDate, siteID,
                    data.packageSubscriptionID, spotID, spotName
                )
            }
        }
    }

    /**
     * Confirms the waitlist entry with an empty subscription ID and no package.
     */
    private fun confirmWithDeductCredits() {
        sessionInfo?.let {
            viewModel.confirmWaitlist(
                it.waitlistID, "", spotID, spotName
            )
        }
    }

    /**
     * Confirms the waitlist entry against the selected package; nothing is sent if it is absent.
     */
    private fun confirmWaitlistWithCredits() {
        sessionInfo?.let {
            selectedPackage?.let { data ->
                viewModel.confirmWaitlist(
                    it.waitlistID, data.packageSubscriptionID, spotID, spotName
                )
            }
        }
    }

    /**
     * Sets all three reload flags and a confirmation message for the next screens, then returns to
     * the tabs activity on the My Bookings tab.
     */
    private fun postBtnAction() {
        sessionInfo?.let {
            val sessionName = it.sessionName
            val preferences = defaultPrefs(OFSApplication.context)
            preferences["reloadMyBooking"] = true
            preferences["reloadExplore"] = true
            preferences["reloadHome"] = true
            preferences["sessionStatusMsg"] = "$sessionName booking confirmed"
            val intent = Intent(this, BottomMenuTabsActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP returns to an existing tabs activity and removes the
                // screens above it from the back stack, including this one.
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
            }
            startActivity(intent)
        }
    }

    /**
     * Same return path as a new booking, except that the stored message reports a spot update.
     */
    private fun postUpdateResourceBookingAction() {
        sessionInfo?.let {
            val sessionName = it.sessionName
            val preferences = defaultPrefs(OFSApplication.context)
            preferences["reloadMyBooking"] = true
            preferences["reloadExplore"] = true
            preferences["reloadHome"] = true
            preferences["sessionStatusMsg"] = "Spot updated for $sessionName"
            val intent = Intent(this, BottomMenuTabsActivity::class.java).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
            }
            startActivity(intent)
        }
    }
}
