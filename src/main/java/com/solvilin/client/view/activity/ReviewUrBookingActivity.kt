/*
 * Shows a summary of a session booking chosen on an earlier screen (session name, time, place,
 * instructors and the selected dates) and carries out the booking when the confirm button is
 * pressed. The session arrives as JSON and the dates as a string list in the launching intent, and
 * both are read before the view model and the views are set up. Confirming follows one of three
 * paths: a free session is booked directly, a single package with enough credits goes through an
 * agreement screen (if not yet accepted), an expiry check and suspension or cancellation checks
 * before credits are spent, and several packages open a bottom sheet whose choice comes back
 * through payWithPackageCredits. Booking results reach the screen through view-model observers:
 * success stores reload flags and returns to the tab screen, loading blocks touches, and errors
 * show a toast or a logout dialog.
 */
package com.solvilin.client.view.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.ActivityReviewurbokingScreenBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.ReviewUrBookingAdapter
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.fragment.SessionBottomSheetsDialogFragment
import com.solvilin.client.view.widgets.SingleClickListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.BookingViewModel
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale

/**
 * Implements SessionCheckoutListener so that the package bottom sheet opened from selectPackages
 * can hand the chosen package back to this screen.
 */
class ReviewUrBookingActivity : AppCompatActivity(), SessionCheckoutListener {

    internal lateinit var binding: ActivityReviewurbokingScreenBinding
    /**
     * Booking dates as strings in DateFormat2 pattern, taken from the intent; every later parse,
     * filter and payment request works on this list.
     */
    private var selectedItems = ArrayList<String>()
    /**
     * Assigned only in selectPackages, so it must not be read before a bottom sheet has been
     * shown.
     */
    private lateinit var sessionBottomSheetsDialogFragment: BottomSheetDialogFragment
    /**
     * Null when the intent had no extras or no session JSON; every block that needs the session is
     * skipped in that case.
     */
    internal var sessionDetailInfo: SessionDetailInfo? = null
    internal lateinit var bookingViewModel: BookingViewModel


    companion object {
        const val TAG = "ReviewUrBookingActivity"
    }

    /**
     * The order matters: setupUI reads sessionDetailInfo and selectedItems, which setupIntent
     * fills, and the observers from setupViewModel must exist before any booking request is sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReviewurbokingScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupIntent()
        setupViewModel()
        setupUI()
    }

    private fun setupIntent() {
        // Starts from an empty list so that a launch without extras shows no dates rather than
        // stale ones.
        selectedItems.clear()
        if (intent.extras != null) {
            val sessionDetailInfoString =
                intent.getStringExtra("sessionDetailObject")
            // Gson returns null for a null JSON string, which leaves sessionDetailInfo null
            // instead of throwing.
            sessionDetailInfo = Gson().fromJson(
                sessionDetailInfoString,
                SessionDetailInfo::class.java
            )
            // The cast is to a non-null list, so whenever extras are present the selectedItemsList
            // extra must be present as well.
            selectedItems =
                intent.getSerializableExtra("selectedItemsList") as java.util.ArrayList<String>
        }
    }

    private fun setupViewModel() {
        bookingViewModel = ViewModelProvider(
            this,
            MyViewModelFactory(application)
        )[BookingViewModel::class.java]
        // Observers are bound to this activity's lifecycle, so results only reach the views while
        // the screen is started.
        bookingViewModel.onSessionBookingSuccess.observe(this, renderOnSuccess)
        bookingViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        bookingViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.reviewUrBookingTitle)
        setSupportActionBar(binding.toolbar)

        setContainedButton(this, binding.btnConfirmAndBook)
        // The click only starts the decision logic; the request itself is sent by one of the
        // payment methods it routes to.
        binding.btnConfirmAndBook.setOnClickListener(object : SingleClickListener() {
            override fun performClick(v: View) {
                confirmBookingBtnAction()
            }
        })

        // Everything about the session itself is filled in only when the session JSON could be
        // read; the date section below runs in either case.
        sessionDetailInfo?.let { sessionDetailsInfo ->
            //SessionName
            binding.sessionName.text = sessionDetailsInfo.sessionName

            //TimeRange
            if (sessionDetailsInfo.endTime.isNotEmpty()) {
                // Whether a range is shown depends on endTime, while the displayed times come from
                // the digital start and end fields, each converted from TimeFormat1 to
                // TimeFormat2.
                binding.timeRange.text =
                    sessionDetailsInfo.digitalStartTime.convertTime(
                        DateFormat.TimeFormat1.value,
                        DateFormat.TimeFormat2.value
                    ) + " - " +
                            sessionDetailsInfo.digitalEndTime.convertTime(
                                DateFormat.TimeFormat1.value,
                                DateFormat.TimeFormat2.value
                            )
            } else {
                binding.timeRange.text =
                    "${
                        sessionDetailsInfo.digitalStartTime.convertTime(
                            DateFormat.TimeFormat1.value,
                            DateFormat.TimeFormat2.value
                        )
                    }"
            }

            //LocationName
            if (sessionDetailsInfo.roomName.isNotEmpty()) {
                // Produces "Site (Room)" when a room name exists, otherwise the site name alone.
                binding.locationName.text =
                    sessionDetailsInfo.siteName + " (" + sessionDetailsInfo.roomName + ")"
            } else {
                binding.locationName.text = "${sessionDetailsInfo.siteName}"
            }

            //InstructorName
            val instructorNames = setInstructorName(sessionDetailsInfo.instructor)
            // With four instructors A, B, C and D the text becomes "A,B and 2 more"; with two it
            // is "A,B"; with none the text view keeps its layout default.
            if (instructorNames.size != 0) {
                if (instructorNames.size > 2) {
                    binding.instructorName.text = instructorNames[0].toString() +
                            "," + instructorNames[1].toString() + " and " + (instructorNames.size - 2) + " more"

                } else if (instructorNames.size == 2) {
                    binding.instructorName.text = instructorNames[0].toString() +
                            "," + instructorNames[1].toString()

                } else if (instructorNames.size == 1) {
                    binding.instructorName.text = "${instructorNames[0]}"

                }
            }


            //InstructorImage
            binding.stackImageView.setImageLists(setImageResources(sessionDetailsInfo.instructor))
            // Two visible images match the two names spelled out in the instructor text above.
            binding.stackImageView.setMaxVisibleImage(2)
            binding.stackImageView.setImageGap(-15)
            binding.stackImageView.setImageDimen(56)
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
            // Unlike the other colour setters here, which receive resource ids, this one receives
            // an already resolved colour int.
            binding.stackImageView.setCountTextColor(Color.parseColor("#FFFFFF"))
            binding.stackImageView.setCountTextFont(R.font.averta_regular)
            binding.stackImageView.setCountImageDimen(30)
            binding.stackImageView.setCountImageInsteadOfText(false)
            binding.stackImageView.setOverlapType(4)
        }

        //Date
        if (selectedItems.size == 1) {
            // A single date is shown as plain text converted from DateFormat2 to DateFormat14; any
            // other count, including zero, uses the grid below.
            binding.recyclerViewReviewBooking.visibility = View.GONE
            binding.dateLayout.visibility = View.VISIBLE
            binding.date.text = selectedItems[0].convertDate(
                DateFormat.DateFormat2.value,
                DateFormat.DateFormat14.value
            )
        } else {
            // Sorting is by the raw strings, so the order is the character order of the
            // DateFormat2 text.
            val selectedDates =
                selectedItems.sortedBy { it }.toCollection(ArrayList<String>())
            binding.recyclerViewReviewBooking.visibility = View.VISIBLE
            binding.dateLayout.visibility = View.GONE
            // Each call adds one more decoration; it is safe here because setupUI runs once per
            // onCreate.
            binding.recyclerViewReviewBooking.addItemDecoration(SpacesItemDecoration(25))
            val homeAdapter = ReviewUrBookingAdapter(this, selectedDates)
            // Two columns, so n dates take ceil(n/2) rows.
            val layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
            binding.recyclerViewReviewBooking.layoutManager = layoutManager
            binding.recyclerViewReviewBooking.adapter = homeAdapter
        }

    }

    /**
     * Chooses the booking path from the session's price and packages; nothing happens when
     * sessionDetailInfo is null.
     */
    private fun confirmBookingBtnAction() {
        sessionDetailInfo?.let {
            // Holds the credits needed for all selected dates: for example, 2 credits per session
            // with 3 dates needs 6.
            val creditsRemaining = it.creditsRequired * selectedItems.size
            val validCredit = it.validCredits
            val casualRate = it.casualRate
            // Only a session costing both zero credits and a zero casual rate counts as free and
            // skips every package check.
            if (it.creditsRequired == 0 && casualRate == 0.0) {
                bookFreeSession(it)
            } else {
                // A paid session with no usable package cannot be booked here, so only an error
                // toast is shown.
                if (validCredit.size == 0) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.errorMultipleBooking),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (validCredit.size == 1) {
                    //If package credit is enough then directly booked
                    if (validCredit[0].creditsRemaining >= creditsRemaining) {
                        payWithCredits(validCredit[0])
                    } else {
                        // Counts how many dates the package can still cover, by integer division:
                        // 5 remaining credits at 2 per session gives n = 2, which uses the plural
                        // message; n = 1 uses the singular one.
                        val n: Int = validCredit[0].creditsRemaining / it.creditsRequired
                        if (n == 1)
                            Toast.makeText(
                                this,
                                resources.getString(R.string.errorMultipleBooking1) + " " + n + " " + resources.getString(
                                    R.string.errorMultipleBooking2
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                        else
                            Toast.makeText(
                                this,
                                resources.getString(R.string.errorMultipleBooking1) + " " + n + " " + resources.getString(
                                    R.string.errorMultipleBooking3
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                    }
                } else {
                    // With two or more packages the user picks one in the bottom sheet, which
                    // calls back into payWithPackageCredits.
                    selectPackages()
                }
            }
        }
    }

    /**
     * Runs after a successful booking: it marks other screens for reload, stores a status message
     * and returns to the tab screen on its bookings tab.
     */
    private fun postBtnAction() {
        val sharedPref =
            PreferenceHelper.defaultPrefs(OFSApplication.getContext())
        // Missing names fall back to empty strings, so with neither stored the message ends in a
        // single space.
        val firstName = sharedPref.getString("firstName", null) ?: ""
        val lastName = sharedPref.getString("lastName", null) ?: ""
        val classBookedFor = "$firstName $lastName"

        // These flags are stored for other screens to read; this class only writes them.
        PreferenceHelper.set(sharedPref, "reloadMyBooking", true)
        PreferenceHelper.set(sharedPref, "reloadExplore", true)
        PreferenceHelper.set(sharedPref, "reloadHome", true)
        PreferenceHelper.set(
            sharedPref,
            "sessionStatusMsg",
            "Class booked for $classBookedFor"
        )

        // CLEAR_TOP with SINGLE_TOP reuses an existing tab activity in the task and removes the
        // activities above it, this screen included, rather than stacking a new copy.
        val intent = Intent(this, BottomMenuTabsActivity::class.java)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        intent.putExtra(
            "reload_screen",
            resources.getString(R.string.tabMyBookings)
        )
        startActivity(intent)
    }

    /**
     * A null value is ignored; only a non-null booking result triggers the post-booking
     * navigation.
     */
    private val renderOnSuccess: Observer<BookingInfo?> =
        Observer<BookingInfo?> { stripeInfo ->
            if (stripeInfo != null) {
                postBtnAction()
            }
        }

    /**
     * While a request runs, the progress bar shows and the window stops accepting touches, which
     * keeps the confirm button from being pressed again; both are undone when loading ends.
     */
    private val isViewLoadingObserver =
        Observer<Boolean> { isLoading ->
            LogEx.d(TAG, "isViewLoading $isLoading")
            if (isLoading) {
                binding.progressBar.visibility = View.VISIBLE
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                binding.progressBar.visibility = View.GONE
            }
        }

    /**
     * Collects instructor names in list order; the result is typed Any only to match how it is
     * consumed above.
     */
    private fun setInstructorName(instructorDetails: java.util.ArrayList<SessionDetailInstructor>): ArrayList<Any> {
        val instructorName = ArrayList<Any>()
        for (instructorDetail in instructorDetails) {
            instructorName.add(instructorDetail.instructorName)
        }
        return instructorName
    }

    /**
     * Opens the package picker for the current session, passing the number of selected dates so
     * the sheet can work with the whole booking; it does nothing when the session is null.
     */
    private fun selectPackages() {
        sessionDetailInfo?.let {
            sessionBottomSheetsDialogFragment =
                SessionBottomSheetsDialogFragment.newInstance(2, it, selectedItems.size, true)
            sessionBottomSheetsDialogFragment.show(
                supportFragmentManager,
                sessionBottomSheetsDialogFragment.tag
            )
        }
    }

    /**
     * Books a free session directly through the view model, using the last site id stored in
     * preferences or an empty string if none.
     */
    private fun bookFreeSession(it: SessionDetailInfo) {
        val mContext: Context = OFSApplication.getContext()
        val sharedPref = PreferenceHelper.defaultPrefs(mContext)
        val siteID = sharedPref.getString("recentSiteID", null) ?: ""
        val array: Array<String?> = selectedItems.toTypedArray()
        // Arrays.toString gives "[d1, d2]" and removing the brackets leaves "d1, d2", so the dates
        // are sent comma-and-space separated.
        val str = Arrays.toString(array)
        val dates: String = str.replace("[", "")
            .replace("]", "")
        // The positional arguments must stay in the order makePayment declares; the empty strings
        // and zero fill parameters that a free booking does not use.
        bookingViewModel.makePayment(
            PaymentType.Sessions,
            it.sessionID,
            PaymentModeType.FreeSession.value,
            dates,
            false,
            0,
            "",
            "",
            siteID,
            "",
            "",
            "",
            "",
            ""
        )
    }

    /**
     * Entry point for paying with one package, reached both from the single-package path and from
     * the bottom sheet.
     */
    private fun payWithCredits(sessionPackage: ValidCredit) {
        val mContext: Context = OFSApplication.getContext()
        val sharedPref = PreferenceHelper.defaultPrefs(mContext)
        val siteID = sharedPref.getString("recentSiteID", null) ?: ""
        // An accepted agreement goes straight on to the expiry check; otherwise the agreement
        // screen is opened first and the flow resumes in onActivityResult.
        if (sessionPackage.packageAgreementAccepted) {
            packageExpirePopUp(sessionPackage)
        } else {
            val pkgScreenMode = PackageAgreementMode.Session.ordinal
            val intent = Intent(
                this,
                PkgAgreementActivity::class.java
            )
            intent.putExtra("packageID", sessionPackage.packageID)
            intent.putExtra(
                "packageSubscriptionID",
                sessionPackage.packageSubscriptionID
            )
            intent.putExtra("siteID", siteID)
            intent.putExtra("pkgScreenMode", pkgScreenMode)
            intent.putExtra(
                "packageValidCredit",
                Gson().toJson(sessionPackage)
            )
            // 3001 is the request code that onActivityResult matches to resume with the package
            // sent back from the agreement screen.
            startActivityForResult(intent, 3001)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * Gives each grid cell equal padding on all four sides.
     */
    inner class SpacesItemDecoration(space: Int) :
        RecyclerView.ItemDecoration() {

        private val halfSpace: Int

        init {
            // Integer division: a space of 25 gives 12 per side, so two neighbouring cells end up
            // 24 apart.
            halfSpace = space / 2
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.top = halfSpace
            outRect.bottom = halfSpace
            outRect.left = halfSpace
            outRect.right = halfSpace
        }
    }

    /**
     * Blocks the booking when the package expires before the latest selected date; otherwise it
     * continues to the suspension and cancellation checks.
     */
    private fun packageExpirePopUp(sessionPackage: ValidCredit) {
        val dtf = SimpleDateFormat(
            DateFormat.DateFormat2.value,
            Locale.US
        )
        val dates: List<Date> = selectedItems.map { dtf.parse(it) }
        // Parses every selected date and formats the latest one back into the same pattern, so it
        // can be compared with the package's expiry text.
        val sessionDate: String = dtf.format(dates.maxOrNull())
        // The comparison is on strings, so the result follows the character order of the two
        // formatted values.
        if (sessionPackage.expiryDate.compareTo(sessionDate) < 0) {
            val toast =
                Toast.makeText(
                    this,
                    resources.getString(R.string.labelPackageExpiryString) + " " + sessionPackage.expiryDate + ".",
                    Toast.LENGTH_LONG
                )
            // Shown near the bottom, raised by 200 pixels.
            toast.setGravity(Gravity.BOTTOM, 0, 200)
            toast.show()
        } else {
            getSuspensionPeriodPopUp(sessionPackage)
        }
    }

    /**
     * Decides the last step before spending credits: a suspension dialog, a cancellation dialog,
     * or the credit payment request itself.
     */
    private fun getSuspensionPeriodPopUp(sessionPackage: ValidCredit) {
        // The suspension check comes first, so a package with both a suspension and a cancellation
        // date shows the suspension dialog whenever a selected date falls in a suspension.
        if (sessionPackage.suspensionPeriod.size > 0 && isDatesInsideSuspensionPeriod(
                sessionPackage
            )
        ) {
            val availableDates: ArrayList<String> =
                getAvailableDates(sessionPackage)
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog cannot be dismissed by tapping outside or pressing back, so one of its
            // buttons has to be used.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.layout_suspension_alert)
            val title: TextView = dialog.findViewById(R.id.title)
            val recyclerViewDates: RecyclerView = dialog.findViewById(R.id.recyclerViewDates)
            val singleDateLayout: LinearLayout = dialog.findViewById(R.id.singleDateLayout)
            val date: TextView = dialog.findViewById(R.id.date)
            val btnPositive: TextView = dialog.findViewById(R.id.btnPositive)
            val btnNegative: TextView = dialog.findViewById(R.id.btnNegative)
            if (availableDates.size > 0) {
                val selectedDates =
                    availableDates.sortedBy { it }.toCollection(ArrayList<String>())
                title.text = resources.getString(R.string.labelSuspensionTextOne)
                btnPositive.visibility = View.VISIBLE
                btnNegative.visibility = View.VISIBLE
                btnPositive.text = resources.getString(R.string.btnContinue)
                btnNegative.text = resources.getString(R.string.btnCancel)
                if (selectedDates.size == 1) {
                    recyclerViewDates.visibility = View.GONE
                    singleDateLayout.visibility = View.VISIBLE
                    date.text = selectedDates[0].convertDate(
                        DateFormat.DateFormat2.value,
                        DateFormat.DateFormat14.value
                    )
                } else {
                    recyclerViewDates.visibility = View.VISIBLE
                    singleDateLayout.visibility = View.GONE
                    // The height follows the two-column row count at 150 pixels per row: 2 dates
                    // give one row (150), 3 or 4 give two (300), and 5 or more are held at three
                    // rows (450), beyond which the list scrolls.
                    if (selectedDates.size == 2) {
                        val params = recyclerViewDates.layoutParams
                        params.height = 150
                        recyclerViewDates.layoutParams = params
                    } else if (selectedDates.size == 3 || selectedDates.size == 4) {
                        val params = recyclerViewDates.layoutParams
                        params.height = 300
                        recyclerViewDates.layoutParams = params
                    } else if (selectedDates.size == 5 ||
                        selectedDates.size == 6
                    ) {
                        val params = recyclerViewDates.layoutParams
                        params.height = 450
                        recyclerViewDates.layoutParams = params
                    } else {
                        val params = recyclerViewDates.layoutParams
                        params.height = 450
                        recyclerViewDates.layoutParams = params
                    }
                    // A new decoration is added each time this dialog is built, but every dialog
                    // instance has its own RecyclerView.
                    recyclerViewDates.addItemDecoration(SpacesItemDecoration(25))
                    val homeAdapter = ReviewUrBookingAdapter(this, selectedDates)
                    val layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
                    recyclerViewDates.layoutManager = layoutManager
                    recyclerViewDates.adapter = homeAdapter
                }
            } else {
                // When every selected date is blocked, only an OK button remains, and it goes to
                // the same click listener as Continue.
                title.text = resources.getString(R.string.labelSuspensionTextThree)
                btnNegative.visibility = View.GONE
                recyclerViewDates.visibility = View.GONE
                singleDateLayout.visibility = View.GONE
                btnPositive.text = resources.getString(R.string.btnOk)
            }
            // The listener receives the dialog, the remaining dates and the package, so what
            // follows is decided outside this method.
            btnPositive.setOnClickListener(
                SuspensionContinueClickListener(
                    this,
                    btnPositive,
                    dialog,
                    availableDates,
                    sessionPackage
                )
            )
            // Cancel closes the dialog and reopens the package picker so another package can be
            // chosen.
            btnNegative.setOnClickListener {
                dialog.dismiss()
                selectPackages()
            }
            dialog.show()
        } else if (sessionPackage.cancellationDate.length > 0 && isDatesInsideCancellationDate(
                sessionPackage
            )
        ) {
            // Reached only when no selected date falls in a suspension but at least one is on or
            // after the package's cancellation date.
            val availableDates: ArrayList<String> =
                getAvailableDates(sessionPackage)
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.layout_suspension_alert)
            val title: TextView = dialog.findViewById(R.id.title)
            val recyclerViewDates: RecyclerView = dialog.findViewById(R.id.recyclerViewDates)
            val singleDateLayout: LinearLayout = dialog.findViewById(R.id.singleDateLayout)
            val date: TextView = dialog.findViewById(R.id.date)
            val btnPositive: TextView = dialog.findViewById(R.id.btnPositive)
            val btnNegative: TextView = dialog.findViewById(R.id.btnNegative)
            if (availableDates.size > 0) {
                title.text = resources.getString(R.string.labelSuspensionTextTwo)
                btnPositive.visibility = View.VISIBLE
                btnNegative.visibility = View.VISIBLE
                btnPositive.text = resources.getString(R.string.btnContinue)
                btnNegative.text = resources.getString(R.string.btnCancel)
                recyclerViewDates.visibility = View.GONE
                singleDateLayout.visibility = View.VISIBLE
                // Unlike the suspension dialog, this one shows the cancellation date itself rather
                // than the list of dates still bookable.
                date.text =
                    sessionPackage.cancellationDate.convertDate(
                        DateFormat.DateFormat2.value,
                        DateFormat.DateFormat14.value
                    )
            } else {
                title.text = resources.getString(R.string.labelSuspensionTextThree)
                btnNegative.visibility = View.GONE
                recyclerViewDates.visibility = View.GONE
                singleDateLayout.visibility = View.GONE
                btnPositive.text = resources.getString(R.string.btnOk)
            }
            btnPositive.setOnClickListener(
                CancellationContinueClickListener(
                    this,
                    btnPositive,
                    dialog,
                    availableDates,
                    sessionPackage
                )
            )
            btnNegative.setOnClickListener {
                dialog.dismiss()
                selectPackages()
            }
            dialog.show()
        } else {
            // No selected date is blocked, so all of them are sent for payment, joined the same
            // way as in bookFreeSession.
            val array: Array<String?> = selectedItems.toTypedArray()
            val str = Arrays.toString(array)
            val dates: String = str.replace("[", "")
                .replace("]", "")
            val mContext: Context = OFSApplication.getContext()
            val sharedPref = PreferenceHelper.defaultPrefs(mContext)
            val siteID = sharedPref.getString("recentSiteID", null) ?: ""
            // The request is sent with the chosen package's subscription id and is skipped when
            // the session is null.
            sessionDetailInfo?.let {
                bookingViewModel.makePaymentUsingCredits(
                    PaymentType.Sessions.value,
                    it.sessionID,
                    PaymentModeType.ValidCredits.value,
                    dates,
                    siteID,
                    sessionPackage.packageSubscriptionID
                )
            }
        }
    }

    /**
     * Returns true as soon as any selected date lies in any suspension period, with both start and
     * end days counted inside.
     */
    private fun isDatesInsideSuspensionPeriod(sessionPackage: ValidCredit): Boolean {
        val dtf = SimpleDateFormat(
            DateFormat.DateFormat2.value,
            Locale.US
        )
        val selectedDates: List<Date> = selectedItems.map { dtf.parse(it) }
        for (i in sessionPackage.suspensionPeriod) {
            val startDate = dtf.parse(i.startDate)
            val endDate = dtf.parse(i.endDate)
            // The equality checks make the range inclusive: a date equal to the start or the end
            // day counts as inside.
            val matchingDates: List<Date> =
                selectedDates.filter { it == startDate || it == endDate || (it.after(startDate) && it.before(endDate)) }
            if (matchingDates.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true when any selected date is on or after the cancellation date.
     */
    private fun isDatesInsideCancellationDate(sessionPackage: ValidCredit): Boolean {
        val dtf = SimpleDateFormat(
            DateFormat.DateFormat2.value,
            Locale.US
        )
        val selectedDates: List<Date> = selectedItems.map { dtf.parse(it) }
        val cancellationDate = dtf.parse(sessionPackage.cancellationDate)
        val matchingDates: List<Date> =
            selectedDates.filter { it == cancellationDate || (it.after(cancellationDate)) }
        if (matchingDates.isNotEmpty()) {
            return true
        }
        return false
    }

    /**
     * Returns, in the same string pattern, the selected dates that can still be booked with the
     * package, keeping their original order.
     */
    private fun getAvailableDates(sessionPackage: ValidCredit): ArrayList<String> {
        val dtf = SimpleDateFormat(
            DateFormat.DateFormat2.value,
            Locale.US
        )
        val selectedDates: List<Date> = selectedItems.map { dtf.parse(it) }
        var newList: List<String> = emptyList()
        var finalDates = selectedDates
        if (sessionPackage.suspensionPeriod.size > 0) {
            for (i in sessionPackage.suspensionPeriod) {
                val startDate = dtf.parse(i.startDate)
                val endDate = dtf.parse(i.endDate)
                // Keeps only dates strictly before the start or strictly after the end, so each
                // period removes its own start and end days; for example, with a period from day
                // 10 to day 12, dates 9, 10 and 13 leave 9 and 13.
                finalDates = finalDates.filter { it.before(startDate) || it.after(endDate) }
            }
            if (sessionPackage.cancellationDate.isNotEmpty()) {
                val cancellationDate = dtf.parse(sessionPackage.cancellationDate)
                // Only dates strictly before the cancellation date remain; a date equal to it is
                // removed.
                finalDates = finalDates.filter { it.before(cancellationDate) }
            }
            newList = finalDates.map { dtf.format(it) }
        } else if (sessionPackage.cancellationDate.length > 0) {
            val cancellationDate = dtf.parse(sessionPackage.cancellationDate)
            finalDates = finalDates.filter { it.before(cancellationDate) }
            newList = finalDates.map { dtf.format(it) }
        }
        // When the package has neither suspensions nor a cancellation date, the list stays empty;
        // callers only reach this method when one of them applies.
        val resultList = ArrayList(newList)

        return resultList
    }

    /**
     * Maps each network error to a user-visible reaction; types not listed are ignored.
     */
    private val onMessageErrorObserver =
        Observer<NetworkErrorInfo> { it ->
            LogEx.d(TAG, "error $it")
            // errorType is used as an index into the enum values, so it must be a valid ordinal of
            // NetworkErrorType.
            when (NetworkErrorType.values()[it.errorType]) {
                NetworkErrorType.NoResponse -> showNetworkError(it.msg)
                NetworkErrorType.NoInternetMessage -> showNetworkError(resources.getString(R.string.noInternetLongText))
                NetworkErrorType.NoDataMessage -> showNetworkError(it.msg)
                // A server error shows the logout dialog rather than a message.
                NetworkErrorType.ServerError -> showLogoutDialog()
                NetworkErrorType.LogicError -> showNetworkError(it.msg)
                else -> {}
            }
        }

    /**
     * Collects instructor profile values in the same order as setInstructorName, so images and
     * names line up.
     */
    private fun setImageResources(instructorDetails: java.util.ArrayList<SessionDetailInstructor>): ArrayList<Any> {
        val imagesList = ArrayList<Any>()
        for (instructorDetail in instructorDetails) {
            imagesList.add(instructorDetail.instructorProfile)
        }
        return imagesList
    }

    private fun showNetworkError(error: String?) {
        Toast.makeText(
            this@ReviewUrBookingActivity,
            error,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showLogoutDialog() {
        MethodHelper.logoutDialog(this@ReviewUrBookingActivity)
    }

    /**
     * Resumes the credit flow after the agreement screen: a returned package goes on to the expiry
     * check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                3001 ->
                    try {
                        if (data != null) {
                            // A result without the package JSON is ignored, leaving the user on
                            // this screen.
                            if (data.getStringExtra("packageValidCredit") != null) {
                                val sessionValidCredit =
                                    Gson().fromJson(
                                        data.getStringExtra("packageValidCredit"),
                                        ValidCredit::class.java
                                    )
                                packageExpirePopUp(sessionValidCredit)
                            }
                        }
                    } catch (e: Exception) {
                        // A parse failure is only printed, so the booking flow stops without any
                        // message to the user.
                        e.printStackTrace()
                    }
            }
        }

    }

    /**
     * The toolbar's home button closes the screen with the same animation as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            backPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * The superclass call already finishes the activity; backPressed then applies the back
     * transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Finishes the screen and plays the back animation, used by both the toolbar and the back key.
     */
    fun backPressed() {
        this@ReviewUrBookingActivity.finish()
        overridePendingTransition(
            R.anim.activity_back_in,
            R.anim.activity_back_out
        )
    }

    override fun submitPolicy(policyString: String) {
        //Not implemented
        LogEx.e("", "")
    }

    override fun getPolicy(policyID: String) {
        //Not implemented
        LogEx.e("", "")
    }

    override fun buyPackage() {
        //Not implemented
        LogEx.e("", "")
    }

    override fun payCasualRate() {
        LogEx.e("Not", " implemented")
    }

    override fun joinPayLater() {
        LogEx.e("", "")
    }

    /**
     * Called by the package bottom sheet with the package the user picked, continuing through the
     * same agreement, expiry and suspension steps as a single package.
     */
    override fun payWithPackageCredits(packageData: ValidCredit) {
        payWithCredits(packageData)
    }
}
