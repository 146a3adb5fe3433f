/*
 * Shows one session's details, loaded by session id, date and site id, and runs the booking
 * actions offered by its two bottom buttons. onCreate reads the intent extras, wires the views,
 * attaches observers to a session-detail view model and a booking view model, and then requests
 * the detail. Each detail that arrives is stored in session and drawn by loadData's show steps,
 * which also put an enum ordinal in each button's tag to name its next action. A click reads that
 * tag and may pass through a policy bottom sheet, then chooses free booking, credit packages, a
 * payment screen, spot selection or a waitlist call. currentTag carries the chosen book action
 * across the sheet, the agreement screen and result callbacks, and successful bookings write
 * reload flags to shared preferences before returning to the tab screen.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionCheckInData
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.DateFormat.DateFormat19
import com.solvilin.client.extensions.DateFormat.DateFormat2
import com.solvilin.client.extensions.DateFormat.DateFormat20
import com.solvilin.client.extensions.DateFormat.DateFormat21
import com.solvilin.client.extensions.DateFormat.DateFormat23
import com.solvilin.client.extensions.DateFormat.DateFormat6
import com.solvilin.client.extensions.DateFormat.TimeFormat1
import com.solvilin.client.extensions.DateFormat.TimeFormat2
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.calculateStartTimeDiff
import com.solvilin.client.extensions.checkPermissionForReadCalendar
import com.solvilin.client.extensions.checkPermissionForWriteCalendar
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setOutlinedButton
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.helpers.addSessionDetailEvents
import com.solvilin.client.helpers.checkEventInCalendar
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.fragment.SessionBottomSheetsDialogFragment
import com.solvilin.client.view.widgets.CustomTypefaceSpan
import com.solvilin.client.view.widgets.SingleClickListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.SessionDetailViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone

/**
 * Implements SessionCheckoutListener so the bottom sheet opened by showPoliciesModal,
 * selectPaymentMethod or selectPackages can return control here through submitPolicy, getPolicy,
 * buyPackage, payCasualRate, payWithPackageCredits and joinPayLater.
 */
class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener {
    /**
     * Keys for the detail request, read in setupIntent. Each stays an empty string if its extra is
     * missing, and a request-code 1 result in onActivityResult replaces all three before
     * reloading.
     */
    private var sessionID: String = ""
    private var siteID: String = ""
    private var sessionDate: String = ""
    private var bookingID: String = ""

    /**
     * Set only by bookMultiple when policies must be accepted first. renderOnPolicySuccess reads
     * and clears it to choose between opening the multiple-booking screen and resuming the
     * single-book action, and a Book button click resets it to false.
     */
    private var isMultipleBookClicked = false

    /**
     * Set by onNewIntent. After the reloaded detail arrives, loadData replays the book action in
     * currentTag once and then clears this flag.
     */
    private var isPackagePurchased = false

    /**
     * BookButtonStatus ordinal of the last Book button click, or -1 before any click.
     * setBookButtonStatus and payWithSubscriptionID use it as an index into
     * BookButtonStatus.values(), so they need a click to have set it first. bookFreeSession and
     * payCasualRate compare it with AcceptInvite to choose the invite variant of their flow.
     */
    private var currentTag = -1
    /**
     * True while either view model reports loading. onBackPressed ignores back presses while it is
     * set.
     */
    private var progressFlag = false

    /**
     * Latest detail, assigned in loadData. Click handlers and listener callbacks read it without
     * checking, so they assume a detail has already been drawn; buyPackage is the only member that
     * checks isInitialized first.
     */
    internal lateinit var session: SessionDetailInfo
    private lateinit var binding: ActivitySessionDetailBinding
    /**
     * Bound to the same root view as binding, so the error layout's views inside the activity
     * layout can be reached through their own binding class.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding

    private lateinit var viewModel: SessionDetailViewModel
    private lateinit var bookingViewModel: BookingViewModel

    /**
     * Last sheet created by showPoliciesModal, selectPaymentMethod or selectPackages. Each of
     * those calls replaces it, and onNewIntent and joinPayLater dismiss it only after one has been
     * created.
     */
    internal lateinit var sessionBottomSheetsDialogFragment: BottomSheetDialogFragment
    /**
     * A non-null detail shows the content views and bottom bar again, hides the error layout,
     * draws everything through loadData, and logs a session view event with the session name and
     * date.
     */
    private val renderSessionDetailInfo = object : Observer<SessionDetailInfo> {
        override fun onChanged(sessionDetailInfo: SessionDetailInfo?) {
            sessionDetailInfo?.let {
                LogEx.d(TAG, "Session Detail Info " + it.toString())
                binding.mainLayout.visibility = View.VISIBLE
                binding.btnLayout.visibility = View.VISIBLE
                binding.arrowPosition.visibility = View.VISIBLE
                binding.view1.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
                loadData(sessionDetailInfo)
                GTMLogger.logSessionEvent(this@SessionDetailActivity, "Session", "view", sessionDetailInfo.sessionName, sessionDetailInfo.sessionDate)
            }
        }
    }

    /**
     * Each non-null booking response goes to postBtnAction, which switches on its bookingType to
     * decide the status message and navigation.
     */
    private val renderOnSuccess = object : Observer<BookingInfo> {
        override fun onChanged(bookingInfo: BookingInfo?) {
            bookingInfo?.let {
                postBtnAction(bookingInfo)
            }
        }
    }

    /**
     * Runs after postSessionPolicies succeeds and first shows the returned message. After a
     * multiple-booking request, a single on-hold package blocks with a long toast; otherwise the
     * whole session is sent as JSON to the multiple-booking screen. After a single Book click, the
     * action stored in currentTag continues.
     */
    private val renderOnPolicySuccess = object : Observer<String> {
        override fun onChanged(value: String?) {
            Toast.makeText(this@SessionDetailActivity, value, Toast.LENGTH_SHORT).show()
            if (isMultipleBookClicked) {
                isMultipleBookClicked = false
                // The on-hold test compares packageStatus with the localized labelOnHold string,
                // so the two texts must match exactly. With two or more packages this check is
                // skipped.
                if (session.validCredits.size == 1 && session.validCredits[0].packageStatus == resources.getString(R.string.labelOnHold)) {
                    Toast.makeText(
                            this@SessionDetailActivity,
                            resources.getString(R.string.labelOnHoldMessage),
                            Toast.LENGTH_LONG
                    )
                        .show()
                } else {
                    val intent = Intent(this@SessionDetailActivity, MultipleBookingActivity::class.java)
                    intent.putExtra("sessionDetailObject", Gson().toJson(session))
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            } else {
                setBookButtonStatus()
            }
        }
    }

    /**
     * Shared by both view models. While loading, it sets progressFlag, shows the progress bar and
     * makes the window ignore touches with FLAG_NOT_TOUCHABLE. When loading ends, it clears both,
     * so a loading start with no matching end leaves the screen untouchable.
     */
    private val isViewLoadingObserver = object : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            LogEx.d(TAG, "isViewLoading " + value)

            if (value!!) {
                progressFlag = true
                binding.progressBar.visibility = View.VISIBLE
                // Block touches while loading
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                progressFlag = false
                binding.progressBar.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    /**
     * Shared by both view models. errorType is used as an index into NetworkErrorType.values(), so
     * it must be a valid ordinal of that enum. Message types show a toast. The two layout types
     * hide the content, arrow and buttons and fill the error layout. ServerError opens the logout
     * dialog, and any other type does nothing.
     */
    private val onMessageErrorObserver = object : Observer<NetworkErrorInfo> {
        override fun onChanged(error: NetworkErrorInfo?) {
            LogEx.d(TAG, "error " + error.toString())
            when (NetworkErrorType.values()[error!!.errorType]) {
                NetworkErrorType.LogicError -> {
                    Toast.makeText(this@SessionDetailActivity, (error!!.msg), Toast.LENGTH_SHORT).show()
                }
                NetworkErrorType.NoDataMessage -> {
                    Toast.makeText(this@SessionDetailActivity, (error!!.msg), Toast.LENGTH_SHORT).show()
                }
                // For no data, only the icon and the not-found title remain: the description, the
                // retry button and the purchase block are hidden.
                NetworkErrorType.NoDataLayout -> {
                    binding.mainLayout.visibility = View.GONE
                    binding.btnLayout.visibility = View.GONE
                    binding.arrowPosition.visibility = View.GONE
                    binding.view1.visibility = View.GONE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_noclassicon)
                    noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.recordNotFound)
                    noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
                }
                NetworkErrorType.NoInternetMessage -> {
                    Toast.makeText(
                        this@SessionDetailActivity, resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // The retry button styled and labelled here is the one setClickEvents wires to
                // request the same detail again with the current keys.
                NetworkErrorType.NoInternetLayout -> {
                    binding.mainLayout.visibility = View.GONE
                    binding.btnLayout.visibility = View.GONE
                    binding.arrowPosition.visibility = View.GONE
                    binding.view1.visibility = View.GONE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                    noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noConnection)
                    noInternetNoDataLayoutBinding.noInternetDescription.text =
                        resources.getString(R.string.noInternetLongText)
                    setSecondaryColorContainedButton(this@SessionDetailActivity, noInternetNoDataLayoutBinding.btnTryagain)
                    noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
                }
                NetworkErrorType.ServerError -> {
                    MethodHelper.logoutDialog(this@SessionDetailActivity)
                }
                NetworkErrorType.NoResponse -> {
                    Toast.makeText(this@SessionDetailActivity, (error!!.msg), Toast.LENGTH_SHORT).show()
                }
                else -> {
                }
            }
        }
    }

    companion object {
        const val TAG = "SessionDetailActivity"
    }

    /**
     * The order of the calls matters: setupIntent must fill the keys before setupCall sends them,
     * and setupViewModel must assign viewModel and attach the observers before setupCall requests
     * data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySessionDetailBinding.inflate(layoutInflater)
        // bind on the root works because the error views are part of the inflated activity layout.
        // This must happen before any observer can show the error layout.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)

        setupIntent()
        setupUI()
        setupViewModel()
        setupCall()
    }

    /**
     * An extra that is missing keeps the current value, which is an empty string on the first
     * launch.
     */
    private fun setupIntent() {
        sessionID = intent.getStringExtra("sessionID") ?: sessionID
        sessionDate = intent.getStringExtra("sessionDate") ?: sessionDate
        siteID = intent.getStringExtra("siteID") ?: siteID
    }

    /**
     * Sets a blank toolbar title before installing the toolbar as the action bar, registers the
     * click listeners, and then adds two listeners that switch the scroll hint arrow between its
     * up and down images.
     */
    private fun setupUI() {
        statusBarColor(window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        setClickEvents()
        // After every layout pass, this sets the down arrow if the content can still scroll
        // downwards. It never sets the up arrow; only the scroll listener does that.
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                if (binding.nestedScrollView.canScrollVertically(1)) {
                    binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowdown)
                }

            }
        })
        // Runs on every scroll change, including the small steps of a fling, and updates only the
        // arrow image.
        binding.nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Skips the update when getChildAt returns null for the last child index, for
                // example when the scroll view has no child.
                if (binding.nestedScrollView.getChildAt(binding.nestedScrollView.childCount - 1) != null) {
                    // Arrow points up once scrolled down to the bottom, otherwise down
                    if (scrollY >= binding.nestedScrollView.getChildAt(binding.nestedScrollView.childCount - 1).measuredHeight - binding.nestedScrollView.measuredHeight && scrollY > oldScrollY) {
                        LogEx.i("MyPackageDetailActivity", "onScrollChange Bottom")
                        binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowup)
                    } else {
                        LogEx.i("MyPackageDetailActivity", "onScrollChange Top")
                        binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowdown)
                    }

                }
            }
        })


    }

    /**
     * Sends the detail request for the current keys. The observers attached in setupViewModel
     * handle whatever the view model publishes in response.
     */
    private fun setupCall() {
        viewModel.getSessionDetail(sessionID, sessionDate, siteID)
    }

    /**
     * Handles the activity being brought back with a new intent. The new intent's extras are not
     * read: any open sheet is dismissed, the same keys are reloaded, and isPackagePurchased makes
     * loadData repeat the last book action once the fresh detail arrives.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogEx.d("SessionDetailActivity", "Session Detail Activity onNewIntent called")
        if (this::sessionBottomSheetsDialogFragment.isInitialized) {
            sessionBottomSheetsDialogFragment.dismiss()
        }
        isPackagePurchased = true
        setupCall()
    }

    /**
     * Both view models come from the same factory and are scoped to this activity. The loading and
     * error observers are shared, so progress from either model blocks touches and errors from
     * either model are handled the same way.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(SessionDetailViewModel::class.java)
        viewModel.sessionDetailLiveData.observe(this, renderSessionDetailInfo)
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        bookingViewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(BookingViewModel::class.java)
        bookingViewModel.onSessionBookingSuccess.observe(this, renderOnSuccess)
        bookingViewModel.onPolicySuccess.observe(this, renderOnPolicySuccess)
        bookingViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        bookingViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * These listeners are registered before any detail has loaded. Those that read session or a
     * button tag assume loadData has run by the time they are clicked.
     */
    private fun setClickEvents() {

        // Retries with the current keys. If it fails again, the error observer fills the layout
        // again.
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            viewModel.getSessionDetail(sessionID, sessionDate, siteID)
        }
        // Clears the multiple-book flag so that a later policy success takes the single-book path.
        // The tag is expected to be an Int set by showButtonView; the cast fails if no tag was
        // set.
        binding.btnBook.setOnClickListener(object : SingleClickListener() {
            override fun performClick(v: View) {
                isMultipleBookClicked = false
                bookBtnAction(binding.btnBook.tag as Int)
            }
        })
        // The tag holds a BookMultipleStatus ordinal, so this one button can mean book multiple,
        // cancel booking, cancel waitlist or decline invite, depending on the state showButtonView
        // last drew.
        binding.btnBookMultiple.setOnClickListener(object : SingleClickListener() {
            override fun performClick(v: View) {
                bookMultipleBtnAction(binding.btnBookMultiple.tag as Int)
            }
        })
        // Passes the loaded site address to showLocationInMap, which geocodes it on a background
        // thread and opens a map app.
        binding.locationAddress.setOnClickListener {
            showLocationInMap(session.siteAddress)
        }
        // With calendar write permission, the session is added as an event. If read permission is
        // also granted and the event is then found, the button is hidden and a toast confirms.
        // Without write permission, the app's system settings page opens in a new task instead of
        // a permission request.
        binding.addToCalendarBtn.setOnClickListener {

            val permissionForCalendarWrite = this.checkPermissionForWriteCalendar()
            if (permissionForCalendarWrite) {
                LogEx.d("SessionDetailActivity", "permission Accepted")
                addSessionDetailEvents(session)
                if (this.checkPermissionForReadCalendar()) {
                    if (checkEventInCalendar(session)) {
                        binding.addToCalendarBtn.visibility = View.GONE
                        Toast.makeText(this, resources.getString(R.string.labelEventAdded), Toast.LENGTH_SHORT).show()
                    }
                }

            } else if (!permissionForCalendarWrite) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + this.packageName))
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }

        }
        // Builds the check-in payload from the loaded session. The instructor name is empty when
        // there are no instructors, and both start times are converted from TimeFormat1 to
        // TimeFormat4 before SlideCheckInActivity receives the data as an extra.
        binding.btnCheckIn.setOnClickListener {
            val sessionCheckInData = SessionCheckInData(
                    session.sessionName,
                    session.instructor.firstOrNull()?.instructorName ?: "",
                    session.bookingID,
                    session.siteName,
                    session.roomName,
                    session.startTime.convertDate(DateFormat.TimeFormat1.value, DateFormat.TimeFormat4.value),
                    session.digitalStartTime.convertDate(DateFormat.TimeFormat1.value, DateFormat.TimeFormat4.value),
                    session.duration
            )
            val intent = Intent(this, SlideCheckInActivity::class.java)
            intent.putExtra("sessionCheckInData", sessionCheckInData)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        // The spot screen opens in edit mode only if isSpotAvailable finds at least one spot with
        // Available status in the resource map. Otherwise a toast says no spots can be changed.
        binding.tvSpotCountEdit.setOnClickListener {
            if (isSpotAvailable()) {
                val intent = Intent(this, SpotActivity::class.java)
                intent.putExtra("SessionSpotState", SpotState.EditSpot.ordinal)
                intent.putExtra("sessionDetailObject", Gson().toJson(session))
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                Toast.makeText(this, resources.getString(R.string.noSpotsAvailableForChange), Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Stores the detail first, because every show step reads the session field rather than the
     * parameter. The steps run in a fixed order: showSessionView also calls bookedStatus, which
     * may show the check-in block. When the flag from onNewIntent is set, the stored book action
     * runs last with the fresh data, and the flag is cleared so it runs only once.
     */
    private fun loadData(session: SessionDetailInfo) {
        this.session = session
        setContainedButton(binding.btnCheckIn)
        showSessionView()
        showInstructorView()
        showDescView()
        showSpotView()
        showButtonView()
        if (isPackagePurchased) {
            isPackagePurchased = false
            setBookButtonStatus(currentTag)
        }
    }

    // Fills the session screen: cover image, title, date, time, time zone,
    // the continuous session schedule, the live stream icon and the calendar button.
    private fun showSessionView() {
        // The cover image loads only when the URL is non-empty and does not contain "no_image".
        // Otherwise the image view is removed from the layout.
        if (session.sessionImage != "" && !session.sessionImage.contains("no_image")) {
            binding.coverImage.visibility = View.VISIBLE
            binding.coverImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.coverImage.adjustViewBounds = true
            Glide.with(this).load(session.sessionImage).into(binding.coverImage)
        } else
            binding.coverImage.visibility = View.GONE

        binding.tvSessionName.text = session.sessionName.trim()

        // Date and times use the digital fields, which match the digital time zone label shown
        // next to them. The date is converted from DateFormat2 to DateFormat6.
        binding.tvSessionDate.text =
            convertDate(session.digitalSessionDate, DateFormat2.value, DateFormat6.value)

        // Start and end are each converted from TimeFormat1 to TimeFormat2 and joined with " - ".
        binding.tvStartTime.text = StringBuilder().append(
            convertTime(session.digitalStartTime, TimeFormat1.value, TimeFormat2.value)
        ).append(" - ").append(
            convertTime(session.digitalEndTime, TimeFormat1.value, TimeFormat2.value)
        ).toString()


        binding.timeZoneShortName.text = session.digitalTimeZone

        // The time zone chip gets a rectangle fill of the secondary colour at alpha 25 out of 255,
        // about 10 percent opacity, with 75f passed as the drawable's third argument. Its text
        // uses the same colour at full opacity.
        setRectangleContainedDrawable(
            binding.timeZoneShortNameLayout,
            ColorUtils.setAlphaComponent(
                Color.parseColor(ColorHelper.secondaryColor), 25
            ), 75f
        )

        binding.timeZoneShortName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        // bookedStatus sets the status message, remaining spots and check-in block before the
        // continuous-session layout is chosen below.
        bookedStatus(session)

        // A continuous session replaces the single date and time block with a date range and a
        // preview of at most three schedule entries.
        if (session.continuousSession) {
            binding.continuousSessionLayout.visibility = View.VISIBLE
            binding.sessionDateTimeLayout.visibility = View.GONE
            // An end date equal to the literal "Unending" is shown as that word after the start
            // date, which is formatted with DateFormat20.
            if (session.continuousSchedule.digitalEndDate == "Unending") {
                val startDate = convertDate(
                    session.continuousSchedule.digitalStartDate, DateFormat2.value, DateFormat20.value
                )
                binding.dateRange.text = startDate + " - " + "Unending"
            } else {
                val startDate = convertDate(
                    session.continuousSchedule.digitalStartDate, DateFormat2.value, DateFormat21.value
                )
                val endDate = convertDate(
                    session.continuousSchedule.digitalEndDate, DateFormat2.value, DateFormat21.value
                )
                val finalStartDate : String
                val finalEndDate : String
                // Both dates are first formatted with DateFormat21 only so they can be compared.
                // If they match in that format, both are shown with DateFormat19; otherwise both
                // are shown with DateFormat20.
                if(startDate == endDate){
                    finalStartDate = convertDate(
                        session.continuousSchedule.digitalStartDate, DateFormat2.value, DateFormat19.value
                    )
                    finalEndDate = convertDate(
                        session.continuousSchedule.digitalEndDate, DateFormat2.value, DateFormat19.value
                    )
                }else {
                    finalStartDate = convertDate(
                        session.continuousSchedule.digitalStartDate, DateFormat2.value, DateFormat20.value
                    )
                    finalEndDate = convertDate(
                        session.continuousSchedule.digitalEndDate, DateFormat2.value, DateFormat20.value
                    )
                }
                binding.dateRange.text = "$finalStartDate - $finalEndDate"
            }

            binding.viewAll.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // View all is shown only when there are more than three schedule entries, because the
        // preview below stops at three.
        if (session.continuousSchedule.scheduleDetail.size > 3)
            binding.viewAll.visibility = View.VISIBLE
       else
            binding.viewAll.visibility = View.GONE



            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Removes rows from an earlier draw, because loadData can run again after a retry,
            // onNewIntent or an instructor result.
            binding.continuousSessionList.removeAllViews()

            if (session.continuousSchedule.scheduleDetail.size > 0) {
                var count = 0
                // Each row shows the day in DateFormat23 and the time range in TimeFormat2, and
                // the counter stops the loop after three rows. With five entries, rows one to
                // three are added and View all lists the full set.
                for (detail in session.continuousSchedule.scheduleDetail) {
                    if (count < 3) {
                        val newView = inflater.inflate(R.layout.continuous_session_block_item, null)

                        val sessionDay = newView.findViewById<TextView>(R.id.sessionDay)
                        val timeRange = newView.findViewById<TextView>(R.id.timeRange)

                        var date = convertDate(
                            detail.digitalSessionDate, DateFormat2.value, DateFormat23.value
                        )
                        sessionDay.text = date

                        date = convertTime(
                            detail.digitalStartTime, TimeFormat1.value, TimeFormat2.value
                        ) + " - " + convertTime(
                            detail.digitalEndTime, TimeFormat1.value, TimeFormat2.value
                        )
                        timeRange.text = date

                        binding.continuousSessionList.addView(newView)
                        count++
                    } else
                        break

                }
            }
        } else {
            binding.continuousSessionLayout.visibility = View.GONE
            binding.sessionDateTimeLayout.visibility = View.VISIBLE
        }

        // Sends the full schedule as JSON with the trimmed session name. This listener is set on
        // every draw, even when View all is hidden.
        binding.viewAll.setOnClickListener {
            val continueSessionScheduleDetails = Gson().toJson(session.continuousSchedule.scheduleDetail)
            val intent1 = Intent(this, ContinuousSessionTimesActivity::class.java)
            intent1.putExtra("scheduleDetailContinueSession", continueSessionScheduleDetails)
            intent1.putExtra("sessionName", session.sessionName.trim())
            startActivity(intent1)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        // Digital sessions get a live stream icon before the name. The text starts with two
        // spaces, and the image span replaces the first one (index 0 to 1), so the icon and the
        // name are separated by one space.
        if (session.digitalLocation || session.sessionLocationType == "digital") {
            val imageSpan = ImageSpan(this, R.drawable.ic_live_stream)

            // Create a SpannableStringBuilder to set the image to the textview
            val text2 = "  ${session.sessionName}"
            val spannableStringBuilder = SpannableStringBuilder(text2)
            spannableStringBuilder.setSpan(
                imageSpan,
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Set the text of the TextView
            binding.tvSessionName.text = spannableStringBuilder
        }
        // Only the exact lowercase status "booked" can show the calendar button here; bookedStatus
        // hid it earlier. Without read permission the calendar cannot be checked, so the button is
        // shown. With read permission, it is shown only if checkEventInCalendar does not find the
        // event.
        if(session.bookingStatus=="booked") {
            if (checkPermissionForReadCalendar(this@SessionDetailActivity)) {
                val flag = checkEventInCalendar(session)
                if (!flag) {
                    binding.addToCalendarBtn.visibility = View.VISIBLE
                } else {
                    binding.addToCalendarBtn.visibility = View.GONE
                }
            }else{
                binding.addToCalendarBtn.visibility = View.VISIBLE
            }
        }

    }

    /**
     * The status is lowercased with the root locale before it is compared with BookingStatus
     * values. remainingSpot and the calendar button are hidden first, so each draw starts from the
     * same state.
     */
    private fun bookedStatus(session: SessionDetailInfo) {
        val status = session.bookingStatus.lowercase(Locale.ROOT)
        binding.remainingSpot.visibility = View.GONE
        binding.addToCalendarBtn.visibility = View.GONE

        // An empty status means the user has no booking. The spot count depends on the site
        // settings stored as JSON under "siteDetailsResponse". That entry must exist, because Gson
        // returns null for a null string and the cast to SiteDetailsInfo then throws.
        if (status.isEmpty()) {
            // Not booked: show session availability based on the stored site settings
            val preferences = PreferenceHelper.defaultPrefs(this)
            val siteDetailStr = preferences.getString("siteDetailsResponse", null)
            val type = object : TypeToken<SiteDetailsInfo?>() {}.type
            val siteDetailsResponse = Gson().fromJson<SiteDetailsInfo?>(siteDetailStr, type) as SiteDetailsInfo
            val displaySessionSize = siteDetailsResponse.displaySessionSize

            // For an open session with sizes enabled, a remaining count of 4 shows "4 " followed
            // by the spots-left label in the secondary colour. A waitlist session hides the text
            // but keeps its space. Any other session status leaves the message as it was.
            if (session.sessionStatus == "open") {
                if (displaySessionSize) {
                    binding.bookStatusMessage.text =  session.remaining.toString().plus(" ").plus(resources.getString(R.string.labelSpotsLeft))
                    binding.bookStatusMessage.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                } else {
                    binding.bookStatusMessage.text = ""
                }
                binding.bookStatusImage.visibility = View.GONE

            } else if (session.sessionStatus == "waitlist") {
                binding.bookStatusMessage.visibility = View.INVISIBLE
                binding.bookStatusMessage.text = ""
                binding.bookStatusImage.visibility = View.GONE
            }

        } else {
            LogEx.d("SessionDetailActivity", "Session Booking Status : $status")

            // Booked shows the green booked state and the remaining spot count, then showCheckIn
            // decides whether the check-in block appears.
            if (status == BookingStatus.Booked.value) {
                binding.bookStatusMessage.text = resources.getString(R.string.bookStatusBooked)
                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.green))
                binding.bookStatusImage.background = ContextCompat.getDrawable(this, R.drawable.booked)
                binding.bookStatusImage.visibility = View.VISIBLE
                binding.remainingSpot.visibility = View.VISIBLE
                binding.remainingSpot.text = session.remaining.toString().plus(" ").plus(resources.getString(R.string.labelSpotsLeft))
                binding.remainingSpot.setTextColor(ContextCompat.getColor(this, R.color.secondaryColor))
                showCheckIn(session)
            } else if (status == BookingStatus.WaitList.value) {
                // The waitlist text adds a bullet and the queue position, so position 3 gives the
                // waitlist label followed by " • #3".
                binding.bookStatusMessage.text = resources.getString(R.string.bookStatusWaitlist) .plus(" ").plus("\u2022").plus(" ").plus("#").plus(session.waitlistNumber)
                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))
                binding.bookStatusImage.background = ContextCompat.getDrawable(this, R.drawable.waitlist)
                binding.bookStatusImage.visibility = View.VISIBLE
            } else if (status == BookingStatus.WaitListConfirmation.value) {

                val mResult = resources.getString(R.string.bookStatusConfirm)
                val image = ImageSpan(this, R.drawable.waitlist)

                // isStatusOneLineOrNot decides by the session name. When it returns false, the
                // label is split on spaces onto two lines with its icon drawn inline, so the
                // separate status image is hidden. Only the first two words are kept, and the
                // string resource needs at least two words or the split index fails.
                when (MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                    true -> {
                        binding.bookStatusMessage.text = mResult
                        binding.bookStatusImage.background = ContextCompat.getDrawable(this, R.drawable.waitlist)
                        binding.bookStatusImage.visibility = View.VISIBLE
                    }
                    false -> {
                        //Two word new line
                        val t = "  ".plus(mResult.split(" ")[0]).plus("\n").plus(mResult.split(" ")[1])
                        // For example, a label "Please confirm" becomes "  Please\nconfirm", and
                        // the image span covers the first of the two leading spaces.
                        val spannable = SpannableStringBuilder(t)
                        spannable.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        binding.bookStatusMessage.text = spannable
                        binding.bookStatusImage.visibility = View.GONE
                    }
                }

                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))
            } else if (status == BookingStatus.AwaitingConfirmation.value) {

                val mResult = resources.getString(R.string.bookStatusAwaiting)
                val image = ImageSpan(this, R.drawable.waitlist)

                when(MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                    true -> {
                        //One line
                        binding.bookStatusMessage.text = mResult
                        binding.bookStatusImage.background = ContextCompat.getDrawable(this, R.drawable.waitlist)
                        binding.bookStatusImage.visibility = View.VISIBLE
                    }
                    false ->{
                        //Two word new line
                        val t = "  ".plus(mResult.split(" ")[0]).plus("\n").plus(mResult.split(" ")[1])
                        val spannable = SpannableStringBuilder(t)
                        spannable.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        binding.bookStatusMessage.text = spannable

                        //For two line no need image view
                        binding.bookStatusImage.visibility = View.GONE
                    }
                }
                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))

            } else if (status == BookingStatus.CheckedIn.value) {
                binding.bookStatusMessage.text = resources.getString(R.string.bookStatusCheckedin)
                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.green))
                binding.bookStatusImage.background = ContextCompat.getDrawable(this, R.drawable.booked)
                binding.bookStatusImage.visibility = View.VISIBLE
            } else if (status == BookingStatus.Invite.value) {

                // Free invite that already has a booking: show it as awaiting confirmation
                if(session.casualRate == 0.toDouble() && session.creditsRequired == 0 && session.bookingID.isNotEmpty() ){
                    // Uses the same confirm label and the same one-line or two-line layout as the
                    // waitlist-confirmation branch above.
                    val mResult = resources.getString(R.string.bookStatusConfirm)
                    val image = ImageSpan(this, R.drawable.waitlist)

                    when(MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                        true -> {
                            //One line
                            binding.bookStatusMessage.text = mResult
                            binding.bookStatusImage.background = ContextCompat.getDrawable(this, R.drawable.waitlist)
                            binding.bookStatusImage.visibility = View.VISIBLE
                        }
                        false ->{
                            //Two word new line
                            val t = "  ".plus(mResult.split(" ")[0]).plus("\n").plus(mResult.split(" ")[1])
                            val spannable = SpannableStringBuilder(t)
                            spannable.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                            binding.bookStatusMessage.text = spannable

                            //For two line no need image view
                            binding.bookStatusImage.visibility = View.GONE
                        }
                    }
                    binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))

                }else{
                    // Priced invites, and invites without a booking id, show the invite label with
                    // no icon. When the name needs it, the label's first two words go on separate
                    // lines.
                    val mResult = resources.getString(R.string.bookStatusInvite)

                    when(MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                        true -> {
                            //One Line
                            binding.bookStatusMessage.text = resources.getString(R.string.bookStatusInvite)
                        }
                        false ->{
                            //Two word new line
                            val firstLine = mResult.split(" ")[0]
                            val secondLine = mResult.split(" ")[1]
                            binding.bookStatusMessage.text =  firstLine.plus("\n").plus(secondLine)
                        }
                    }
                    binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))

                    binding.bookStatusImage.visibility = View.GONE

                }
            }
        }
    }

    // Decides how the check-in section and the class start-time labels are shown for a session.
    private fun showCheckIn(session: SessionDetailInfo) {
        // Runs only when both start and end times are present and the join URL is empty. The site
        // time zone comes from the same stored site-details JSON as bookedStatus, so that entry
        // must exist.
        if (session.startTime.isNotEmpty() && session.endTime.isNotEmpty() && !(session.zoomJoinURL.isNotEmpty())) {
            setContainedButton(binding.btnCheckIn)
            val preferences = PreferenceHelper.defaultPrefs(this)
            val value: String? = preferences["siteDetailsResponse"]
            val type = object : TypeToken<SiteDetailsInfo>() {}.type
            val siteDetailsType = Gson().fromJson<Any>(value, type) as SiteDetailsInfo
            // currentTime holds the session's date and start time, not the clock; checkEndTime
            // holds the date and end time. Both are converted from DateFormat13 to
            // CalendarDateFormat before the differences are taken.
            val currentTime = "${session.sessionDate} ${session.startTime}"
            val checkEndTime = "${session.sessionDate} ${session.endTime}"
            val currentFormattedTime = convertDate(
                currentTime,
                DateFormat.DateFormat13.value,
                DateFormat.CalendarDateFormat.value
            )
            val checkEndFormattedTime = convertDate(
                checkEndTime,
                DateFormat.DateFormat13.value,
                DateFormat.CalendarDateFormat.value
            )
            // Each string is passed to calculateStartTimeDiff with the site time zone. The code
            // below treats the result as minutes, takes positive values as still ahead, and uses
            // 120 as the upper bound for the start.
            val diff = currentFormattedTime.calculateStartTimeDiff(siteDetailsType.timezone)
            var diffInMinute = 0
            var showStartTime = 0L

            // With check-in enabled, a start difference from 1 to 120 is used directly. Zero or
            // less falls back to the end difference, and a positive end difference marks the class
            // as in progress through showStartTime. A start difference above 120 leaves
            // diffInMinute at 0, which hides the block.
            if (session.checkinStatus) {
                if (diff > 0 && diff.toInt() <= 120) {
                    diffInMinute = diff.toInt()
                } else {
                    if (diff <= 0) {
                        val checkDiff = checkEndFormattedTime.calculateStartTimeDiff(siteDetailsType.timezone)
                        if (checkDiff > 0) {
                            showStartTime = checkDiff
                            diffInMinute = checkDiff.toInt()
                        }
                    }
                }

                if (diffInMinute > 0) {
                    binding.checkInLayout.visibility = View.VISIBLE
                    binding.view2.visibility = View.VISIBLE
                    // While the class is in progress, only the part-2 title is shown and the
                    // countdown value is hidden.
                    if (showStartTime > 0) {
                        binding.tvClassStartTimeValue.visibility = View.GONE
                        binding.tvClassStartTimeTitle.text =
                            resources.getString(R.string.labelSessionCheckPart2)
                    } else {
                        // Worked values: 45 gives hour 0 and " 45 " with the minutes label. 90
                        // gives hour 1 and mins 30, so " 1 hr 30 " with the label. 60 gives mins
                        // 0, so " 1 hr". 120 gives hour 2 and mins 60, so " 2 hr". diffInMinute is
                        // at most 120 here, so hour is 0, 1 or 2.
                        val hour = diffInMinute.div(60)
                        val mins = diffInMinute - 60
                        if (hour == 0) {
                            binding.tvClassStartTimeValue.text =
                                " $diffInMinute ${resources.getString(R.string.labelSessionCheckPart3)}"
                        } else if (mins in 1..59) {
                            binding.tvClassStartTimeValue.text = " 1 hr $mins ${resources
                                .getString(R.string.labelSessionCheckPart3)}"
                        } else {
                            binding.tvClassStartTimeValue.text = " $hour hr"
                        }
                        binding.tvClassStartTimeTitle.text =
                            resources.getString(R.string.labelSessionCheckPart1)
                    }
                } else {
                    binding.view2.visibility = View.GONE
                    binding.checkInLayout.visibility = View.GONE
                }
            } else {
                binding.view2.visibility = View.GONE
                binding.checkInLayout.visibility = View.GONE
            }
        }
    }

    // Fills in the instructor names and images, the view-more action and the location text.
    private fun showInstructorView() {
        // Names are joined according to how many there are. Five instructors give "A, B and 3
        // more", two give "A, B", and one gives just that name. With none, the text view keeps
        // what it had before.
        var names: String
        val instructorNames = setInstructorName(session.instructor)
        if (instructorNames.size != 0) {
            if (instructorNames.size > 2) {
                names =
                    instructorNames[0].toString() + ", " + instructorNames[1].toString() + " and " + (instructorNames.size - 2) + " more"
                binding.tvInstructorName.text = names
            } else if (instructorNames.size == 2) {
                names = instructorNames[0].toString() + ", " + instructorNames[1].toString()
                binding.tvInstructorName.text = names
            } else if (instructorNames.size == 1) {
                names = instructorNames[0].toString()
                binding.tvInstructorName.text = names
            }
        }

        // Passes the profile URLs in the same order as the names above, then applies fixed display
        // settings to the stacked avatar view.
        binding.stackImageView.setImageLists(setImageResources(session.instructor))
        binding.stackImageView.setMaxVisibleImage(2)
        binding.stackImageView.setImageGap(-15)
        binding.stackImageView.setImageDimen(35)
        binding.stackImageView.setImageBorderWidth(2)
        binding.stackImageView.setImageBorderColor(R.color.white)
        binding.stackImageView.setImageLoaderVisibility(false)
        binding.stackImageView.setImageLoaderDimen(16)
        binding.stackImageView.setImageLoaderColor(R.color.white)
        binding.stackImageView.setImagePHVisibility(true)
        binding.stackImageView.setImagePHDimen(24)
        binding.stackImageView.setImagePlaceHolder(R.drawable.policiesdrawable)
        binding.stackImageView.setImageBackgroundColor(R.color.grey12)
        binding.stackImageView.setCountDimen(35)
        binding.stackImageView.setCountBorderColor(R.color.white)
        binding.stackImageView.setCountViewPosition(2)
        binding.stackImageView.setCountBorderWidth(2)
        binding.stackImageView.setCountBgColor(R.color.grey40)
        binding.stackImageView.setCountTextSize(15)
        binding.stackImageView.setCountTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        binding.stackImageView.setCountTextFont(R.font.averta_regular)
        binding.stackImageView.setCountImageDimen(30)
        binding.stackImageView.setCountImageInsteadOfText(false)
        binding.stackImageView.setOverlapType(4)

        // Whether the view-more link appears depends on a bundled boolean resource, not on session
        // data.
        if (resources.getBoolean(R.bool.isInstructorProfilesDisplay))
            binding.tvInstructorViewMore.visibility = View.VISIBLE
        else
            binding.tvInstructorViewMore.visibility = View.GONE

        // Several instructors open the list screen, one instructor opens that profile directly,
        // and none does nothing. Both screens use request code 1, and an OK result from either
        // reloads the detail with the keys it returns.
        binding.tvInstructorViewMore.setOnClickListener {
            if (session.instructor.size > 1) {
                val intent = Intent(this, InstructorsActivity::class.java)
                intent.putExtra("instructorList", session.instructor)
                intent.putExtra("instructorScreenType", InstructorScreenType.SessionDetail.value)
                startActivityForResult(intent, 1)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else if (session.instructor.size == 1) {
                val intent = Intent(this, InstructorProfileActivity::class.java)
                intent.putExtra("instructorID", session.instructor[0].instructorID)
                intent.putExtra("instructorScreenType", InstructorScreenType.SessionDetail.value)
                startActivityForResult(intent, 1)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }

        }

        // Digital sessions show the live label and disable the address tap. A physical session
        // with an empty address hides the whole location block; otherwise the address is shown in
        // the secondary colour and can be tapped.
        if (session.sessionLocationType == "digital") {
            binding.locationAddress.text = this.resources.getString(R.string.labelLive)
            binding.locationAddress.isEnabled = false
        } else {
            if (session.siteAddress.length > 0) {
                binding.locationAddress.text = session.siteAddress
                binding.locationAddress.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                binding.locationAddress.isEnabled = true
            } else {
                binding.locationLayout.visibility = View.GONE
            }

        }
        // The room is added after a bullet when present, so site "Main" and room "Studio 2" give
        // "Main • Studio 2".
        if (session.roomName.length > 0) {
            binding.locationName.text = session.siteName + " \u2022 " + session.roomName
        } else {
            binding.locationName.text = session.siteName
        }

    }

    //    Session Description
    private fun showDescView() {
        // A non-empty description is shown in full: read-more is hidden and the line limit is set
        // to Integer.MAX_VALUE.
        if (session.sessionDescription.isEmpty()) {
            binding.descriptionLayout.visibility = View.GONE
        } else {
            binding.descriptionLayout.visibility = View.VISIBLE
            binding.readMore.visibility = View.GONE
            binding.descriptionDetail.maxLines = Integer.MAX_VALUE
            binding.descriptionDetail.text = session.sessionDescription
        }
        // Items to bring and supplied items are each shown as one bullet followed by the raw text
        // from the session.
        if (session.itemsBring.isNotEmpty()) {
            binding.toBringLayout.visibility = View.VISIBLE
            binding.toBringValue.text = StringBuilder().append("• ").append(session.itemsBring).toString()
        } else binding.toBringLayout.visibility = View.GONE
        if (session.itemSupplied.isNotEmpty()) {
            binding.itemSuppliedValue.text =
                StringBuilder().append("• ").append(session.itemSupplied).toString()
        } else binding.itemSuppliedLayout.visibility = View.GONE
        // Each custom description adds a vertical block with a semibold label and regular text.
        // The blocks have 24 px top and bottom margins and a minimum height of 48 px per line, and
        // both fonts are loaded from assets for every entry.
        if (session.customDescription.size == 0 || session.customDescription.isNullOrEmpty()) {
            binding.customHeaderLayout.visibility = View.GONE
        } else {
            binding.customHeaderLayout.visibility = View.VISIBLE
            for (description in session.customDescription) {
                val childLayout = LinearLayout(this)
                val childParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                childLayout.layoutParams = childParam
                (childLayout.layoutParams as LinearLayout.LayoutParams).setMargins(
                    0,
                    24,
                    0,
                    24
                )
                childLayout.orientation = LinearLayout.VERTICAL
                val label = TextView(this)
                label.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                label.text = description.label
                label.setTextColor(getColorCompat(R.color.grey64))
                label.textSize = 14F
                label.typeface = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
                label.minHeight = 48
                val desc = TextView(this)
                desc.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                desc.text = description.description
                desc.setTextColor(getColorCompat(R.color.grey80))
                desc.typeface = Typeface.createFromAsset(assets, "fonts/averta_regular.otf")
                desc.minHeight = 48
                childLayout.addView(label)
                childLayout.addView(desc)
                binding.customHeaderLayout.addView(childLayout)
            }
        }
    }

    //    Spot Number
    private fun showSpotView() {
        // A resource number of 0 means no spot is held and hides the spot block. Otherwise the
        // number is shown plain and with a "#" prefix, so 7 appears as "7" and "#7".
        if (session.resourceNumber == 0) {
            binding.spotCountLayout.visibility = View.GONE
        } else {
            binding.tvSpotCountEdit.visibility = View.VISIBLE
            binding.tvSpotCountEdit.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            binding.spotCountLayout.visibility = View.VISIBLE
            binding.resourceNumberCount.text = session.resourceNumber.toString()
            binding.spotCountValue.text = StringBuilder().append('#').append(session.resourceNumber).toString()
        }

        // Each property becomes "label value", with the value in semibold through a span that
        // starts after the label and its trailing space.
        if (session.customProperties.size == 0) {
            binding.bookingPropertyLayout.visibility = View.GONE
        } else {
            binding.bookingPropertyLayout.visibility = View.GONE
            for (property in session.customProperties) {
                val childLayout = LinearLayout(this)
                val childParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                childLayout.layoutParams = childParam
                childLayout.orientation = LinearLayout.HORIZONTAL
                val divider = View(this)
                divider.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                divider.setBackgroundColor(getColorCompat(R.color.grey12))
                (divider.layoutParams as LinearLayout.LayoutParams).setMargins(0,
                    24,
                    0,
                    24)
                // For label "Size" and value "M", labelStr is "Size " (length 5) and itemStr is
                // "Size M" (length 6), so the semibold span covers index 5 to 6.
                val labelStr = property.fieldLabel + " "
                val itemStr = labelStr + property.fieldValue
                val bldr = SpannableString(itemStr)
                val startIndex: Int = labelStr.length
                val endIndex: Int = itemStr.length
                val typefaceSpan =
                    CustomTypefaceSpan("", Typeface.createFromAsset(assets,
                        "fonts/averta_semibold.otf"))
                bldr.setSpan(typefaceSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                val fieldValue = TextView(this)
                fieldValue.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                fieldValue.text = bldr
                fieldValue.setTextColor(getColorCompat(R.color.grey64))
                fieldValue.textSize = 14F
                fieldValue.typeface = Typeface.createFromAsset(assets, "fonts/averta_regular.otf")
                fieldValue.minHeight = 48
                // Only properties with a value are added, each followed by a 1 px divider with 24
                // px margins. The section becomes visible at the first such property.
                if (property.fieldValue.isNotEmpty()) {
                    binding.bookingPropertyLayout.visibility = View.VISIBLE
                    binding.bookingChildLayout.visibility = View.VISIBLE
                    childLayout.addView(fieldValue)
                    binding.bookingChildLayout.addView(childLayout)
                    binding.bookingChildLayout.addView(divider)
                } else if (binding.bookingPropertyLayout.visibility != View.VISIBLE) binding.bookingChildLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Method to show and set the corresponding buttons
     */
    private fun showButtonView() {
        // Redraws both buttons from the booking status and the session status. Each visible
        // button's tag is set to an ordinal that the click handlers turn back into
        // BookButtonStatus or BookMultipleStatus.
        binding.btnLayout.visibility = View.VISIBLE
        binding.arrowPosition.visibility = View.VISIBLE

        // Without a booking, the second button is hidden by default. Any session status other than
        // open or waitlist hides the whole button bar.
        if (session.bookingStatus.isEmpty()) {
            binding.btnBookMultiple.visibility = View.GONE

            binding.btnBook.visibility = View.VISIBLE
            setContainedButton(this, binding.btnBook)
            setOutlinedButton(this, binding.btnBookMultiple)
            when (session.sessionStatus) {
                "open" -> {
                    // Book multiple appears only for an open session that allows multiple
                    // reservations, belongs to a recurring series and does not use resource
                    // booking.
                    if (session.multipleReservation) {
                        if (session.recurringSeries) {
                            if (!session.resourceBooking) {
                                binding.btnBookMultiple.visibility = View.VISIBLE
                                setOutlinedButton(this, binding.btnBookMultiple)
                                binding.btnBookMultiple.text = resources.getString(R.string.btnBookMultiple)
                                binding.btnBookMultiple.tag = BookMultipleStatus.BookMultiple.ordinal
                            }
                        }
                    }
                    binding.btnBook.text = resources.getString(R.string.btnBook)
                    binding.btnBook.tag = BookButtonStatus.Book.ordinal
                }
                "waitlist" -> {
                    binding.btnBook.text = resources.getString(R.string.btnJoinWaitlist)
                    binding.btnBook.tag = BookButtonStatus.JoinWaitist.ordinal
                }
                else -> {
                    binding.btnLayout.visibility = View.GONE
                }
            }
        } else {
            // With a booking, the lowercased status chooses the buttons. A status that is not
            // listed here hides the whole bar.
            setContainedButton(this, binding.btnBook)
            setOutlinedButton(this, binding.btnBookMultiple)
            when (session.bookingStatus.lowercase(Locale.ROOT)) {
                BookingStatus.Booked.value -> {
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.VISIBLE

                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelBooking.ordinal

                    // When cancelling is not allowed, the button is disabled and shows the
                    // contact-facility message in the secondary colour. Its cancel tag stays set.
                    if (!session.allowCancelBooking) {
                        setDisabledButton(this, binding.btnBookMultiple)
                        binding.btnBookMultiple.text = resources.getString(R.string.labelContactYourFacilityToCancelYourSession)
                        binding.btnBookMultiple.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                    }
                    // A pending payment adds a Pay button tagged AcceptInvite, so it goes through
                    // bookSession and the invite variants in payCasualRate and
                    // payWithSubscriptionID. When cancelling is allowed, the second button then
                    // reads as a plain cancel.
                    if (session.paymentPending) {
                        binding.btnBook.visibility = View.VISIBLE
                        binding.btnBook.text = resources.getString(R.string.btnPay)
                        binding.btnBook.tag = BookButtonStatus.AcceptInvite.ordinal

                        if (session.allowCancelBooking) {
                            binding.btnBookMultiple.text = resources.getString(R.string.btnCancel)
                        }
                    }
                }
                BookingStatus.WaitList.value -> {
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.VISIBLE

                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelWaitlist.ordinal
                }
                // Waitlist confirmation offers confirm on the Book button and cancel on the second
                // button, which uses the waitlist cancel tag rather than the booking one.
                BookingStatus.WaitListConfirmation.value -> {
                    binding.btnBook.visibility = View.VISIBLE
                    binding.btnBookMultiple.visibility = View.VISIBLE

                    binding.btnBook.text = resources.getString(R.string.btnConfirmBooking)
                    binding.btnBook.tag = BookButtonStatus.ConfirmBooking.ordinal

                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelWaitlist.ordinal
                }
                BookingStatus.AwaitingConfirmation.value -> {
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.VISIBLE

                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelBooking.ordinal
                }
                // A checked-in booking hides both buttons, the arrow and the divider above the
                // bar.
                BookingStatus.CheckedIn.value -> {
                    binding.view1.visibility = View.GONE
                    binding.arrowPosition.visibility = View.GONE

                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.GONE
                }
                // An invite always offers decline on the second button. The Book button is set
                // only when a booking id exists; with an empty id it keeps the visibility it had
                // before.
                BookingStatus.Invite.value -> {
                    binding.btnBookMultiple.visibility = View.VISIBLE

                    binding.btnBookMultiple.text = resources.getString(R.string.btnDeclineInvite)
                    binding.btnBookMultiple.tag = BookMultipleStatus.DeclineInvite.ordinal
                    if (session.bookingID.isNotEmpty()) {
                        // A priced invite without pending payment offers no accept button
                        if (!session.paymentPending && (session.casualRate != 0.0 || session.creditsRequired != 0)) {
                            binding.btnBook.visibility = View.GONE
                        } else {
                            binding.btnBook.visibility = View.VISIBLE
                            binding.btnBook.text = resources.getString(R.string.btnAcceptInvite)
                            binding.btnBook.tag = BookButtonStatus.AcceptInvite.ordinal
                        }
                    }
                }
                // A late-cancelled booking offers re-join for an open session and join waitlist
                // for a waitlisted one, and hides the Book button for any other session status.
                BookingStatus.LateCancel.value -> {
                    binding.btnBookMultiple.visibility = View.GONE
                    binding.btnBook.visibility = View.VISIBLE
                    when (session.sessionStatus) {
                        "open" -> {
                            binding.btnBook.text = resources.getString(R.string.btnReJoin)
                            binding.btnBook.tag = BookButtonStatus.ReJoin.ordinal
                        }
                        "waitlist" -> {
                            binding.btnBook.text = resources.getString(R.string.btnJoinWaitlist)
                            binding.btnBook.tag = BookButtonStatus.JoinWaitist.ordinal
                        }
                        else -> {
                            binding.btnBook.visibility = View.GONE
                        }
                    }
                }
                else -> {
                    binding.btnLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Returns the names typed as Any, in instructor-list order, for showInstructorView to join by
     * index.
     */
    private fun setInstructorName(instructor: ArrayList<SessionDetailInstructor>): ArrayList<Any> {
        val instructorName = arrayListOf<Any>()
        instructor.forEach {
            instructorName.add(it.instructorName)
        }
        return instructorName
    }

    /**
     * Returns the profile image URLs in the same order as the names, for the stacked avatar view.
     */
    private fun setImageResources(instructor: ArrayList<SessionDetailInstructor>): ArrayList<Any> {
        val instructorUrls = arrayListOf<Any>()
        instructor.forEach {
            instructorUrls.add(it.instructorProfile)
        }
        return instructorUrls
    }

    /**
     * Called by the bottom sheet with the accepted policies. The view model's policy success then
     * continues the flow in renderOnPolicySuccess.
     */
    override fun submitPolicy(policyString: String) {
        bookingViewModel.postSessionPolicies(policyString)
    }

    /**
     * Opens the policy detail screen with the policy id and this screen's site id.
     */
    override fun getPolicy(policyID: String) {
        val intent = Intent(this@SessionDetailActivity,PolicyDetailsActivity::class.java)
        intent.putExtra("policyID",policyID)
        intent.putExtra("siteID",siteID)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * The tag is stored before anything else, because the policy sheet, the agreement result and
     * the spot flows read currentTag later. If the session has policies, the action waits until
     * the policies succeed.
     */
    private fun bookBtnAction(tag: Int) {
        currentTag = tag
        if (session.policies.size > 0) {
            showPoliciesModal()
        } else {
            setBookButtonStatus(tag = currentTag)
        }
    }

    /**
     * tag must be a valid BookButtonStatus ordinal. Book, Pay and Accept invite all reach
     * bookSession, where currentTag tells the invite paths apart.
     */
    private fun setBookButtonStatus(tag: Int) {
        when (BookButtonStatus.values()[tag]) {
            BookButtonStatus.Book -> bookSession()
            BookButtonStatus.ReJoin -> reJoinSession()
            BookButtonStatus.JoinWaitist -> joinWaitList()
            BookButtonStatus.ConfirmBooking -> waitlistConfirmation()
            BookButtonStatus.AcceptInvite -> bookSession()
            else -> {}
        }
    }

    /**
     * The outcome does not depend on paymentRequired, because each pair of branches matches. With
     * credits required, more than one usable package opens the picker, exactly one pays with it
     * unless it is on hold, and none opens the payment method sheet. With no credits, a positive
     * rate opens the payment method sheet and a zero rate books for free. Negative values match no
     * branch.
     */
    private fun bookSession() {
        val sessionCredits = session.creditsRequired
        val sessionRate = session.casualRate
        // Keep only the packages that still hold enough credits for this session
        var credits: ArrayList<ValidCredit> = session.validCredits
        // Replaces session.validCredits with the filtered list, so the sheet and later screens see
        // only usable packages. Requiring 2 credits with packages holding 5, 1 and 3 leaves two
        // packages, which opens the picker.
        credits = credits.filter {
            it.creditsRemaining >= sessionCredits
        } as ArrayList<ValidCredit>
        session.validCredits = credits
        val paymentRequired: Boolean = session.paymentRequired

        if (paymentRequired && sessionCredits > 0 && credits.size > 1) {
            selectPackages()
        }
        if (paymentRequired && sessionCredits > 0 && credits.size == 1) {
            if (credits[0].packageStatus == resources.getString(R.string.labelOnHold))
                Toast.makeText(this, resources.getString(R.string.labelOnHoldMessage), Toast.LENGTH_LONG).show()
            else
                payWithCredits(credits[0])

        }

        if (paymentRequired && sessionCredits > 0 && credits.size == 0) {
            selectPaymentMethod()

        }

        if (paymentRequired && sessionCredits == 0 && sessionRate > 0) {
            selectPaymentMethod()

        }

        if (paymentRequired && sessionCredits == 0 && sessionRate == 0.0) {
            bookFreeSession()

        }

        if (!paymentRequired && sessionCredits == 0 && sessionRate == 0.0) {
            bookFreeSession()
        }

        if (!paymentRequired && sessionCredits == 0 && sessionRate > 0) {
            selectPaymentMethod()
        }
        if (!paymentRequired && sessionCredits > 0 && credits.size > 1) {
            selectPackages()

        }

        if (!paymentRequired && sessionCredits > 0 && credits.size == 1) {
            if (credits[0].packageStatus == resources.getString(R.string.labelOnHold))
                Toast.makeText(this, resources.getString(R.string.labelOnHoldMessage), Toast.LENGTH_LONG).show()
            else
                payWithCredits(credits[0])
        }

        if (!paymentRequired && sessionCredits > 0 && credits.size == 0) {
            selectPaymentMethod()
        }
    }

    /**
     * Re-joins by the existing booking id through the credit payment call in re-join mode, with
     * empty package and extra fields.
     */
    private fun reJoinSession() {
        bookingViewModel.makePaymentUsingCredits(PaymentType.Sessions.value, session.bookingID, PaymentModeType.ReJoin.value, "", siteID, "","","","","")
    }

    /**
     * A resource-booked session with no spot must pick one first. With a layout, the spot screen
     * gets the session JSON and an event meaning either free session or free invite. Without a
     * layout, a toast is shown and nothing is booked. Otherwise a free payment is made.
     */
    private fun bookFreeSession() {
        if (session.resourceBooking) {
            if (session.resourceNumber == 0) {
                if (session.resourceMap.layoutAvailable) {
                    var eventCount = SpotEvent.FreeSession.ordinal
                    if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
                        eventCount =  SpotEvent.AcceptInviteFreeSession.ordinal
                    }
                    val intent = Intent(this, SpotActivity::class.java)
                    intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                    val json: String = Gson().toJson(session)
                    intent.putExtra("sessionDetailObject", json)
                    intent.putExtra("siteID", siteID)
                    intent.putExtra("spotEvent", eventCount)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    return
                } else {
                    Toast.makeText(this, resources.getString(R.string.noLayoutImage), Toast.LENGTH_LONG).show()
                }
                return
            }
        }
        // A free invite is paid against the booking id with the Invites type; a free session is
        // paid against the session id with the Sessions type.
        if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
            bookingViewModel.makePayment(PaymentType.Invites, session.bookingID, PaymentModeType.FreeSession.value, session.sessionDate, false, 0,"","",siteID,"","","","","")
        } else {
            bookingViewModel.makePayment(PaymentType.Sessions, session.sessionID, PaymentModeType.FreeSession.value, session.sessionDate, false, 0,"","",siteID,"","","","","")
        }
    }

    /**
     * tag must be a valid BookMultipleStatus ordinal, as set by showButtonView.
     */
    private fun bookMultipleBtnAction(tag: Int) {

        when (BookMultipleStatus.values()[tag]) {
            BookMultipleStatus.BookMultiple -> {
                LogEx.d("SessionDetailActivity","Book Multiple Button click")
                bookMultiple()
            }
            BookMultipleStatus.CancelBooking -> {
                LogEx.d("SessionDetailActivity","Cancel Booking Button click")
                cancelBooking()
            }
            BookMultipleStatus.CancelWaitlist ->{
                LogEx.d("SessionDetailActivity","Cancel Wailtlist Button click")
                cancelWaitlist()
            }
            BookMultipleStatus.DeclineInvite -> {
                LogEx.d("SessionDetailActivity","Decline Invite Button click")
                declineInvite()}
            else -> {}
        }

    }
    /**
     * When the session has policies, the flag sends the policy success to the multiple-booking
     * screen. Without policies, a single on-hold package blocks here; otherwise the session is
     * sent as JSON to that screen.
     */
    private fun bookMultiple() {
        if (session.policies.size > 0) {
            isMultipleBookClicked = true
            showPoliciesModal()
        } else {
            if (session.validCredits.size == 1) {
                if (session.validCredits[0].packageStatus == resources.getString(R.string.labelOnHold)) {
                    Toast.makeText(this, resources.getString(R.string.labelOnHoldMessage), Toast.LENGTH_LONG).show()
                    return
                }

            }
            val intent = Intent(this, MultipleBookingActivity::class.java)
            val json: String = Gson().toJson(session)
            intent.putExtra("sessionDetailObject", json)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * A cancellation status of "lateCancel" first asks for confirmation with a late-cancel message
     * naming the session. Any other status cancels at once. Both paths need a non-empty booking
     * id.
     */
    private fun cancelBooking() {
        var closeWindowStatus = false
        if (session.cancellationStatus == "lateCancel") {
            closeWindowStatus = true
        }
        var alertMessage = ""
        if (closeWindowStatus) {
            alertMessage = resources.getString(R.string.labelLateCancelPart, session.sessionName)
            val yes = resources.getString(R.string.btnLateCancel)
            val no = resources.getString(R.string.btnNo)
            MethodHelper.alertDialogMultiple(this, "", alertMessage, yes, no) { which ->
                LogEx.d("Which",which.toString())
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (session.bookingID.isNotEmpty()) {
                        bookingViewModel.cancelBooking(session.bookingID)
                    }
                }
            }
        } else {
            if (session.bookingID.isNotEmpty()) {
                bookingViewModel.cancelBooking(session.bookingID)
            }
        }
    }

    /**
     * Does nothing when there is no waitlist id.
     */
    private fun cancelWaitlist(){
        if(session.waitlistID.isNotEmpty()) {
            bookingViewModel.declineWaitlist(session.waitlistID)
        }
    }
    /**
     * Declines using the keys from the launching intent, not the fields of the loaded session.
     */
    private fun declineInvite(){
        bookingViewModel.declineInvite(sessionID, sessionDate)
    }

    /**
     * A late-cancelled booking re-joins the waitlist using its booking id. Otherwise
     * waitlistRestrictionType decides the path, and a type that matches none of the three cases
     * does nothing.
     */
    private fun joinWaitList() {
        val requestedTokens = session.creditsRequired
        // Keep only the packages that have enough credits left for this session
        session.validCredits = ArrayList<ValidCredit>().apply {
            addAll(session.validCredits.filter {
                it.creditsRemaining >= requestedTokens
            })
        }

        // Lowercased with the default locale here, while bookedStatus and showButtonView use the
        // root locale.
        if (session.bookingStatus.lowercase() == BookingStatus.LateCancel.value) {
            bookingViewModel.joinWaitlist(
                session.sessionID, session.sessionDate, "", PaymentModeType.ReJoin.value,
                session.bookingID
            )
        } else {
            // Without credits joins directly. With credits joins only if a usable package remains,
            // otherwise it asks for a payment method. Deduct credits uses the same none, one or
            // many package choice as bookSession, but without the on-hold check.
            when (session.waitlistRestrictionType) {
                WaitlistStatus.WithoutCredits.value -> {
                    LogEx.d(TAG, "Without Valid Credits")
                    bookingViewModel.joinWaitlist(
                        session.sessionID, session.sessionDate
                    )
                }
                WaitlistStatus.WithCredits.value -> {
                    LogEx.d(TAG, "With Valid Credits")
                    if (session.validCredits.size > 0) {
                        bookingViewModel.joinWaitlist(
                            session.sessionID, session.sessionDate
                        )
                    } else {
                        selectPaymentMethod()
                    }
                }
                WaitlistStatus.DeductCredits.value -> {
                    LogEx.d(TAG, "Deduct Credits")
                    if (session.validCredits.size > 1) {
                        selectPackages()
                    } else if (session.validCredits.size == 1) {
                        val validCredit = session.validCredits[0]
                        payWithCredits(validCredit)
                    } else {
                        selectPaymentMethod()
                    }
                }
            }
        }
    }

    /**
     * Works on the filtered packages, as joinWaitList does. An unmatched restriction type does
     * nothing.
     */
    private fun waitlistConfirmation() {
        val requestedTokens = session.creditsRequired
        // Keep only the packages that have enough credits left for this session
        session.validCredits = ArrayList<ValidCredit>().apply {
            addAll(session.validCredits.filter {
                it.creditsRemaining >= requestedTokens
            })
        }
        // For the with-credits and without-credits types, a free session is confirmed directly.
        // Otherwise a usable package is needed: none shows a toast, one pays with it, and several
        // open the picker.
        when (session.waitlistRestrictionType) {
            WaitlistStatus.WithCredits.value, WaitlistStatus.WithoutCredits.value -> {
                LogEx.d(TAG, "With/ Without Valid Credits")
                val casualRate = session.casualRate
                if (requestedTokens == 0 && casualRate == 0.0) {
                    bookingViewModel.confirmWaitlist(session.waitlistID, "")
                } else {
                    if (session.validCredits.size == 0) {
                        Toast.makeText(
                            OFSApplication.context, resources.getString(R.string.noValidCredits),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (session.validCredits.size == 1) {
                        val validCredit = session.validCredits[0]
                        payWithCredits(validCredit)
                    } else if (session.validCredits.size > 1) {
                        selectPackages()
                    }
                }
            }
            // Deduct credits confirms without a package. A resource-booked session first goes to
            // spot selection, or shows a toast if it has no layout.
            WaitlistStatus.DeductCredits.value -> {
                if (session.resourceBooking) {
                    if (session.resourceMap.layoutAvailable) {
                        val intent = Intent(this, SpotActivity::class.java)
                        intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        val gsonCls = Gson()
                        intent.putExtra("sessionDetailObject", gsonCls.toJson(session))
                        intent.putExtra("siteID", siteID)
                        intent.putExtra("spotEvent", SpotEvent.ConfirmDeductCredits.ordinal)
                        startActivity(intent)
                        this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.noLayoutImage),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    LogEx.d(TAG, "Deduct Credits")
                    bookingViewModel.confirmWaitlist(session.waitlistID, "")
                }
            }
        }
    }

    /**
     * Stores the Session ordinal of NavigatePackageType under "parentBuyPackage" before opening
     * the buy screen. The session type id is passed, or an empty string if no detail has loaded.
     */
    override fun buyPackage() {
        PreferenceHelper.defaultPrefs(OFSApplication.context).set(
            "parentBuyPackage",
            NavigatePackageType.Session.ordinal
        )
        val intent = Intent(this, BuyPackageActivity::class.java)
        if (this::session.isInitialized) {
            intent.putExtra("sessionTypeID", session.sessionTypeID)
        } else {
            intent.putExtra("sessionTypeID", "")

        }
        startActivity(intent)
        this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Stores the session name under "sessionStatusName" first. A resource-booked session with no
     * spot goes to spot selection with a casual-rate event, using the invite variant when
     * currentTag is AcceptInvite. Every other case opens the payment screen, with casualRate as
     * the price.
     */
    override fun payCasualRate() {
        PreferenceHelper.defaultPrefs(OFSApplication.context)["sessionStatusName"] =
            session.sessionName
        if (session.resourceBooking) {
            if (session.resourceNumber == 0) {
                if (session.resourceMap.layoutAvailable) {
                    var event = SpotEvent.CasualRate.ordinal
                    if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
                        event = SpotEvent.AcceptInviteCasualRate.ordinal
                    }
                    val intent = Intent(this, SpotActivity::class.java)
                    intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                    val gsonCls = Gson()
                    intent.putExtra("sessionDetailObject", gsonCls.toJson(session))
                    intent.putExtra("siteID", siteID)
                    intent.putExtra("spotEvent", event)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.noLayoutImage),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                // Invites check out against the booking id with the Invites payment type; sessions
                // check out against the session id with the Sessions type.
                if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
                    val intent = Intent(this, PaymentActivity::class.java)
                    intent.putExtra("checkoutID", session.bookingID)
                    intent.putExtra("paymentType", PaymentType.Invites.ordinal)
                    intent.putExtra("CheckoutPrice", session.casualRate)
                    intent.putExtra("sessionDate", session.sessionDate)
                    intent.putExtra("sessionLocationType", session.sessionLocationType)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else {
                    val intent = Intent(this, PaymentActivity::class.java)
                    intent.putExtra("checkoutID", session.sessionID)
                    intent.putExtra("paymentType", PaymentType.Sessions.ordinal)
                    intent.putExtra("sessionDate", session.sessionDate)
                    intent.putExtra("sessionLocationType", session.sessionLocationType)
                    intent.putExtra("CheckoutPrice", session.casualRate)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        } else {

            // Makes the same payment screen choice as above, for sessions without resource
            // booking.
            if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
                val intent = Intent(this, PaymentActivity::class.java)
                intent.putExtra("checkoutID", session.bookingID)
                intent.putExtra("paymentType", PaymentType.Invites.ordinal)
                intent.putExtra("CheckoutPrice", session.casualRate)
                intent.putExtra("sessionDate", session.sessionDate)
                intent.putExtra("sessionLocationType", session.sessionLocationType)
                startActivity(intent)
                this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                val intent = Intent(this, PaymentActivity::class.java)
                intent.putExtra("checkoutID", session.sessionID)
                intent.putExtra("paymentType", PaymentType.Sessions.ordinal)
                intent.putExtra("sessionDate", session.sessionDate)
                intent.putExtra("sessionLocationType", session.sessionLocationType)
                intent.putExtra("CheckoutPrice", session.casualRate)
                startActivity(intent)
                this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    /**
     * An on-hold package shows its status message. If its agreement is already accepted, payment
     * continues at once. Otherwise the agreement screen opens with request code 3001 and the
     * package JSON, and an OK result resumes in payWithSubscriptionID with the package it returns.
     */
    private fun payWithCredits(sessionPackage: ValidCredit) {
        if (sessionPackage.packageStatus == resources.getString(R.string.labelOnHold)) {
            Toast.makeText(this, " " + sessionPackage.packageStatusMsg, Toast.LENGTH_SHORT).show()
        } else {
            if (sessionPackage.packageAgreementAccepted) {
                payWithSubscriptionID(sessionPackage)
            } else {
                val requestedPackageData = sessionPackage
                val screenMode = PackageAgreementMode.Session.ordinal
                val intent = Intent(this, PkgAgreementActivity::class.java)
                intent.putExtra("packageID", requestedPackageData.packageID)
                intent.putExtra("packageSubscriptionID", requestedPackageData.packageSubscriptionID)
                intent.putExtra("siteID", siteID)
                intent.putExtra("pkgScreenMode", screenMode)
                val gsonCls = Gson()
                val packageJson = gsonCls.toJson(requestedPackageData)
                intent.putExtra("packageValidCredit", packageJson)
                startActivityForResult(intent, 3001)
                this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    /**
     * Only RESULT_OK is handled. Any exception in either branch is printed and otherwise ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Replaces all three keys with the returned extras, using empty strings for
                // missing ones, and reloads the detail.
                1 -> {
                    try {
                        if (data != null) {
                            sessionID = data.getStringExtra("sessionID")?:""
                            sessionDate = data.getStringExtra("sessionDate")?:""
                            siteID = data.getStringExtra("siteID")?:""

                            // update session details
                            viewModel.getSessionDetail(sessionID, sessionDate, siteID)
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                }

                // Parses the returned package JSON and continues the payment. currentTag is
                // unchanged since the click, so the same book action is resumed.
                3001 -> {
                    try {
                        if (data != null && data.getStringExtra("packageValidCredit") != null) {
                            val selectedPackage = Gson().fromJson(data.getStringExtra("packageValidCredit"), ValidCredit::class.java)
                            payWithSubscriptionID(selectedPackage)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * currentTag must be a valid BookButtonStatus ordinal. Book and ConfirmBooking require spot
     * selection for any resource-booked session, while AcceptInvite requires it only when no spot
     * is held. Without a layout, a toast stops the flow. Other cases call the view model with the
     * package subscription id, and an unlisted tag does nothing.
     */
    private fun payWithSubscriptionID(sessionPackage: ValidCredit) {
        when (BookButtonStatus.values()[currentTag]) {
            BookButtonStatus.Book -> {
                if (session.resourceBooking) {
                    if (session.resourceMap.layoutAvailable) {
                        // session not booked yet.
                        val intent = Intent(this, SpotActivity::class.java)
                        intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        val gson = Gson()
                        intent.putExtra("sessionDetailObject", gson.toJson(session))
                        intent.putExtra("selectedPackage", Gson().toJson(sessionPackage))
                        intent.putExtra("siteID", siteID)
                        intent.putExtra("spotEvent", SpotEvent.PayWithCredits.ordinal)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else {
                        Toast.makeText(this, resources.getString(R.string.noLayoutImage), Toast.LENGTH_LONG).show()
                    }
                } else {
                    bookingViewModel.makePaymentUsingCredits(
                        PaymentType.Sessions.value,
                        session.sessionID, PaymentModeType.ValidCredits.value,
                        session.sessionDate, siteID, sessionPackage.packageSubscriptionID)
                }
            }

            // The waitlist join uses the package's subscription id in valid-credits mode and never
            // needs spot selection.
            BookButtonStatus.JoinWaitist -> {
                // join waitlist with credits packages
                bookingViewModel.joinWaitlist(session.sessionID,
                    session.sessionDate,
                    sessionPackage.packageSubscriptionID,
                    PaymentModeType.ValidCredits.value)
            }
            BookButtonStatus.ConfirmBooking -> {
                if (session.resourceBooking) {
                    if (session.resourceMap.layoutAvailable) {
                        // session not booked yet.
                        val intent = Intent(this, SpotActivity::class.java)
                        intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        val gson = Gson()
                        intent.putExtra("sessionDetailObject", gson.toJson(session))
                        intent.putExtra("selectedPackage", Gson().toJson(sessionPackage))
                        intent.putExtra("siteID", siteID)
                        intent.putExtra("spotEvent", SpotEvent.ConfirmWaitlistCredits.ordinal)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else {
                        Toast.makeText(this, resources.getString(R.string.noLayoutImage), Toast.LENGTH_LONG).show()
                    }
                } else {
                    bookingViewModel.confirmWaitlist(session.waitlistID, sessionPackage.packageSubscriptionID)
                }
            }

            // The invite payment is charged against the booking id rather than the session id.
            BookButtonStatus.AcceptInvite -> {
                // make invite payment using credits
                if (session.resourceBooking && session.resourceNumber == 0) {
                    if (session.resourceMap.layoutAvailable) {
                        // session not booked yet.
                        val intent = Intent(this, SpotActivity::class.java)
                        intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        val gson = Gson()
                        intent.putExtra("sessionDetailObject", gson.toJson(session))
                        intent.putExtra("selectedPackage", Gson().toJson(sessionPackage))
                        intent.putExtra("siteID", siteID)
                        intent.putExtra("spotEvent", SpotEvent.AcceptInvitePayCredits.ordinal)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else {
                        Toast.makeText(this, resources.getString(R.string.noLayoutImage), Toast.LENGTH_LONG).show()
                    }
                } else {
                    bookingViewModel.makePaymentUsingCredits(
                        PaymentType.Invites.value,
                        session.bookingID, PaymentModeType.ValidCredits.value,
                        session.sessionDate, siteID, sessionPackage.packageSubscriptionID)
                }
            }

            else -> {

            }
        }
    }

    /**
     * Dismisses the sheet first. A resource-booked session picks a spot with the join-pay event.
     * Other sessions book now and pay later; the site id is passed by name and the remaining
     * parameters keep their defaults.
     */
    override fun joinPayLater() {
        if (this::sessionBottomSheetsDialogFragment.isInitialized) {
            sessionBottomSheetsDialogFragment.dismiss()
        }

        if (session.resourceBooking) {
            if (session.resourceMap.layoutAvailable) {
                // session not booked yet.
                val intent = Intent(this, SpotActivity::class.java)
                intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                val gson = Gson()
                intent.putExtra("sessionDetailObject", gson.toJson(session))
                intent.putExtra("siteID", siteID)
                intent.putExtra("spotEvent", SpotEvent.JoinPay.ordinal)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                Toast.makeText(this, resources.getString(R.string.noLayoutImage), Toast.LENGTH_LONG).show()
            }

        } else {
            bookingViewModel.makePayment(PaymentType.Sessions,
                session.sessionID,
                PaymentModeType.JoinPayLater.value,
                session.sessionDate,
                siteID = siteID)
        }
    }

    /**
     * Passes 0 with the session, while the payment and package helpers below pass 1 and 2. Each
     * call replaces the stored sheet reference.
     */
    private fun showPoliciesModal() {
        LogEx.d("SessionDetailActivity", "Apply polices")
        sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(0, session, 0, false)
        sessionBottomSheetsDialogFragment.show(supportFragmentManager, sessionBottomSheetsDialogFragment.tag)
    }

    private fun selectPaymentMethod() {
        sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(1, session, 0, false)
        sessionBottomSheetsDialogFragment.show(supportFragmentManager, sessionBottomSheetsDialogFragment.tag)
    }

    private fun selectPackages() {
        sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(2, session, 0, false)
        sessionBottomSheetsDialogFragment.show(supportFragmentManager, sessionBottomSheetsDialogFragment.tag)
    }

    /**
     * Overload used by callbacks that resume the action stored from the last Book click.
     */
    private fun setBookButtonStatus() {
        setBookButtonStatus(currentTag)
    }

    /**
     * Called by the package sheet with the chosen package, which then goes through the on-hold and
     * agreement checks of payWithCredits.
     */
    override fun payWithPackageCredits(packageData: ValidCredit) {
        payWithCredits(packageData)
    }

    /**
     * bookingType must be a valid BookingType ordinal. Book, waitlist, confirm-waitlist and cancel
     * results all set the three reload flags and a status message naming the session. They then
     * bring the tab screen to the front on the bookings tab and clear the activities above it.
     * Only book and join-waitlist log a session event, and other types do nothing.
     */
    private fun postBtnAction(value: BookingInfo) {
        val currentSessionName = session.sessionName
        val sharedPreferences: SharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
        when (BookingType.values()[value.bookingType]) {
            BookingType.Book -> {
                GTMLogger.logSessionEvent(this,
                    "Session",
                    "book",
                    currentSessionName, session.sessionDate)

                PreferenceHelper.set(sharedPreferences, "reloadMyBooking", true)
                PreferenceHelper.set(sharedPreferences, "reloadExplore", true)
                PreferenceHelper.set(sharedPreferences, "reloadHome", true)
                PreferenceHelper.set(sharedPreferences, "sessionStatusMsg", "$currentSessionName booking confirmed")

                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
                startActivity(intent)
            }
            BookingType.WaitList -> {

                GTMLogger.logSessionEvent(this,
                    "Session",
                    "join_waitlist",
                    currentSessionName, session.sessionDate)

                PreferenceHelper.set(sharedPreferences, "reloadMyBooking", true)
                PreferenceHelper.set(sharedPreferences, "reloadExplore", true)
                PreferenceHelper.set(sharedPreferences, "reloadHome", true)
                PreferenceHelper.set(sharedPreferences, "sessionStatusMsg", "$currentSessionName waitlist booking confirmed")
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
                startActivity(intent)
            }

            BookingType.ConfirmWaitList -> {

                PreferenceHelper.set(sharedPreferences, "reloadMyBooking", true)
                PreferenceHelper.set(sharedPreferences, "reloadExplore", true)
                PreferenceHelper.set(sharedPreferences, "reloadHome", true)
                PreferenceHelper.set(sharedPreferences, "sessionStatusMsg", "$currentSessionName booking confirmed")

                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
                startActivity(intent)
            }
            BookingType.Cancel -> {
                PreferenceHelper.set(sharedPreferences, "reloadMyBooking", true)
                PreferenceHelper.set(sharedPreferences, "reloadExplore", true)
                PreferenceHelper.set(sharedPreferences, "reloadHome", true)
                PreferenceHelper.set(sharedPreferences, "sessionStatusMsg", "$currentSessionName booking cancelled")

                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
                startActivity(intent)
            }
            else -> {

            }
        }
    }

    /**
     * Geocoding runs on a new thread because the call can block, and only the first match is used.
     * Starting the map app, or showing a toast when no app handles the URI, is sent back to the UI
     * thread. Any exception is printed and nothing is shown.
     */
    private fun showLocationInMap(address: String) {
        Thread {
        try {
            if (address.isNotEmpty()) {
                val location = Geocoder(this, Locale.getDefault()).getFromLocationName(address, 1)

                if (!location.isNullOrEmpty()) {
                    val latitude = location[0].latitude
                    val longitude = location[0].longitude

                    LogEx.d("latlong", "$latitude,$longitude")
                    // Puts the coordinates in both the centre and the query, labelled with the
                    // encoded address. Latitude 1.5, longitude 2.5 and address "Main St" give
                    // "geo:1.5,2.5?q=1.5,2.5(Main%20St)"; the English locale keeps the decimal
                    // points.
                    val uri = String.format(
                        Locale.ENGLISH,
                        "geo:%s,%s?q=%s,%s(%s)",
                        latitude, longitude, latitude, longitude, Uri.encode(address),
                    )

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    runOnUiThread {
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
            } else {
                // With no address, the device's default time zone id is geocoded instead, and the
                // label is the encoded string form of the result list.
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
                        "geo:%s,%s?q=%s,%s(%s)",
                        latitude, longitude, latitude, longitude, Uri.encode(location.toString()),
                    )

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    runOnUiThread {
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
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        }.start()
    }

    /**
     * Returns true at the first spot whose status is Available. Unavailable, enrolled and other
     * statuses are skipped, and an empty spot list gives false.
     */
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

    /**
     * The toolbar's home item finishes with the back transition, and the default menu handling
     * still runs afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back is ignored while a view model is loading. Otherwise the default back handling runs, and
     * backPressed then applies the back transition.
     */
    override fun onBackPressed() {
        if (!progressFlag) {
            super.onBackPressed()
            backPressed()
        }
    }

    /**
     * Finishes the activity and plays the back-in and back-out transition. Used by the toolbar
     * home item and by the back press.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(
            R.anim.activity_back_in,
            R.anim.activity_back_out,
        )
    }
}
