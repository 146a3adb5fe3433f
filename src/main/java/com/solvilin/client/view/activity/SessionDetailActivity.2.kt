package com.solvilin.client.view.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.SessionCheckInData
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.checkPermissionForReadCalendar
import com.solvilin.client.extensions.checkPermissionForWriteCalendar
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.addSessionDetailEvents
import com.solvilin.client.helpers.checkEventInCalendar
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.widgets.SingleClickListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.SessionDetailViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener {

    private lateinit var viewModel: SessionDetailViewModel
    private lateinit var bookingViewModel: BookingViewModel

    private var sessionID: String = ""
    private var siteID: String = ""
    private var sessionDate: String = ""
    private var bookingID = ""
    private var currentTag = -1
    private var isMultipleBookClicked = false
    private var isPackagePurchased = false
    private lateinit var session: SessionDetailInfo
    private lateinit var binding: ActivitySessionDetailBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    lateinit var sessionBottomSheetsDialogFragment: BottomSheetDialogFragment

    private val renderOnSuccess = Observer<BookingInfo> { info ->
        if (info != null) {
            postBtnAction(info)
        }
    }

    private fun setupIntent() {
        sessionID = intent.getStringExtra("sessionID") ?: sessionID
        sessionDate = intent.getStringExtra("sessionDate") ?: sessionDate
        siteID = intent.getStringExtra("siteID") ?: siteID
    }

    private fun setupUI() {
        statusBarColor(window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        setClickEvents()
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                if (binding.nestedScrollView.canScrollVertically(1)) {
                    binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowdown)
                }

            }
        })
        binding.nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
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

    private fun setupCall() {
        viewModel.getSessionDetail(sessionID, sessionDate, siteID)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogEx.d("SessionDetailActivity", "Session Detail Activity onNewIntent called")
        if (this::sessionBottomSheetsDialogFragment.isInitialized) {
            sessionBottomSheetsDialogFragment.dismiss()
        }
        isPackagePurchased = true
        setupCall()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(SessionDetailViewModel::class.java)
        viewModel.sessionDetailLiveData.observe(this, renderSessionDetailInfo)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        bookingViewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(BookingViewModel::class.java)
        bookingViewModel.onSessionBookingSuccess.observe(this, renderOnSuccess)
        bookingViewModel.onPolicySuccess.observe(this, renderOnPolicySuccess)
        bookingViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        bookingViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setClickEvents() {

        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            viewModel.getSessionDetail(sessionID, sessionDate, siteID)
        }
        binding.btnBook.setOnClickListener(object : SingleClickListener() {
            override fun performClick(v: View) {
                isMultipleBookClicked = false
                bookBtnAction(binding.btnBook.tag as Int)
            }
        })
        binding.btnBookMultiple.setOnClickListener(object : SingleClickListener() {
            override fun performClick(v: View) {
                bookMultipleBtnAction(binding.btnBookMultiple.tag as Int)
            }
        })
        binding.locationAddress.setOnClickListener {
            showLocationInMap(session.siteAddress)
        }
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
        binding.btnCheckIn.setOnClickListener {
            val sessionCheckInData = SessionCheckInData(
                    session.sessionName,
                    session.instructor[0].instructorName,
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

}
