/*
 * Shows a stats screen from a StatsViewModel that the activity gets in onCreate. It observes three
 * LiveData streams: stats, a loading flag and error info. Stats fill header text fields and a list
 * of month history. The loading flag shows a progress bar, blocks touches and makes back presses
 * be ignored. Error info picks a toast, an inline no-internet or no-data layout, or a logout
 * dialog. The share button asks for storage permissions, draws the window into a JPEG in the
 * external cache and sends it with ACTION_SEND.
 */
package com.solvilin.client.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.view.MenuItem
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.solvilin.client.R
import com.solvilin.client.data.response.LastTwelvemonths
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.StatsInfo
import com.solvilin.client.databinding.ActivityStatsBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.StatsHistoryAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.home.StatsViewModel

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Date

class StatsActivity : AppCompatActivity() {
    lateinit var binding: ActivityStatsBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    /**
     * Backing list for the history adapter: renderStats clears it before each delivery and
     * populateData refills it, so a repeated fetch replaces the months rather than duplicating
     * them.
     */
    private lateinit var monthHistoryList: ArrayList<LastTwelvemonths>
    var animationUp: Animation? = null
    private lateinit var viewModel: StatsViewModel
    private var animationDown: Animation? = null
    /**
     * Mirrors the last value from isViewLoadingObserver; onBackPressed reads it to ignore back
     * presses while a request is running.
     */
    private var progressFlag: Boolean = false
    /**
     * Starts as "no" to mean no screenshot has been written; takeScreenshot overwrites it with the
     * JPEG path before sharing.
     */
    private var sharePath = "no"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStatsBinding.inflate(layoutInflater)
        // Bound to the same root as the main binding, so the error views it exposes are inside the
        // activity's own layout and are swapped with mainLayout by visibility only.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)

        // Must run before setUI, which calls viewModel.getStats(); with the lateinit viewModel
        // still unset that call would throw UninitializedPropertyAccessException, and results
        // would have no observers.
        setupViewModel()
        setUI()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this, MyViewModelFactory(application)
        ).get(StatsViewModel::class.java)

        // Observers use the activity as lifecycle owner, so they fire only while it is started and
        // are removed when it is destroyed.
        viewModel.getStatsLiveData().observe(this, renderStats)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.getOnMessageError().observe(this, onMessageErrorObserver)
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    private fun setUI() {
        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.statsTitle)
        setSupportActionBar(binding.toolbar)
        binding.shareButton.setOnClickListener {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            requestReadPermissions()
        }
        monthHistoryList = ArrayList()
        binding.rvHistoryList.layoutManager = LinearLayoutManager(this)
        ViewCompat.setNestedScrollingEnabled(binding.rvHistoryList, true)
        binding.sessionTime.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        // Whether the instructors block appears is fixed by a boolean resource, not by the fetched
        // data.
        if (resources.getBoolean(R.bool.isInstructorProfilesDisplay)) {
            binding.instructorsLayout.visibility = View.VISIBLE
        } else {
            binding.instructorsLayout.visibility = View.GONE

        }
        binding.imgArrowDown.setOnClickListener {
            // History is made visible as the slide-down starts, while the slide-up below hides it
            // only in onAnimationEnd so the collapse stays on screen until it finishes.
            animationDown = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_down_animation)
            binding.previousHistoryLayout.startAnimation(animationDown)
            binding.previousHistoryLayout.visibility = View.VISIBLE
            binding.imgArrowUp.visibility = View.VISIBLE
            binding.imgArrowDown.visibility = View.GONE
        }
        binding.imgArrowUp.setOnClickListener {
            animationUp = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up_animation)
            binding.previousHistoryLayout.startAnimation(animationUp)
            animationUp!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation?) {
                    binding.previousHistoryLayout.visibility = View.GONE
                    binding.imgArrowDown.visibility = View.VISIBLE
                    binding.imgArrowUp.visibility = View.GONE
                }
            })
        }
        // First fetch; the result comes back only through the observers registered in
        // setupViewModel.
        viewModel.getStats()

        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            viewModel.getStats()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun takeScreenshot() {
        val now = Date()
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now)
        try {
            // create bitmap screen capture
            val mPath = externalCacheDir!!.absolutePath + "/" + now + ".jpeg"
            val imageFile = File(mPath)
            val view = window.decorView.rootView
            // Sized to the root view; a view with zero width or height makes createBitmap throw,
            // also caught below. At ARGB_8888 a 1080x2340 window takes 1080*2340*4 ≈ 10 MB.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Renders the current view hierarchy, including whatever stats are displayed, onto the
            // bitmap's canvas.
            view.draw(canvas)
            val outputStream = FileOutputStream(imageFile)
            val quality = 100
            // JPEG keeps no alpha channel, so transparent areas are flattened; quality 100 is the
            // maximum.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            outputStream.flush()
            outputStream.close()
            sharePath = imageFile.path
            if (sharePath != "no") {
                share(imageFile.path)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun share(sharePath: String) {
        val imageUri = Uri.fromFile(File(sharePath))
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, imageUri)
        }
        startActivity(shareIntent)
    }

    /**
     * Both storage permissions are requested together; the screenshot is taken only when every one
     * is granted.
     */
    private fun requestReadPermissions() {
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // A partial grant or a denial does nothing further, so a tap on share then has
                    // no visible effect.
                    if (report.areAllPermissionsGranted()) {
                        takeScreenshot()
                    }
                    if (report.isAnyPermissionPermanentlyDenied) {
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continues straight to the system prompt without showing any rationale of the
                    // app's own.
                    token.continuePermissionRequest()
                }
            }).withErrorListener(object : PermissionRequestErrorListener {
                override fun onError(error: DexterError) {
                    Toast.makeText(
                        applicationContext, "Some Error! ", Toast.LENGTH_SHORT
                    ).show()
                }
            }).onSameThread().check()
    }


    @SuppressLint("SetTextI18n")
    private fun populateData(statsInfo: StatsInfo) {
        binding.statsHeaderValue.text = statsInfo.sessionsLifetime
        // For example sessions30days 5 gives "5 " followed by the localized in-last-30-days label.
        binding.sessionTime.text = "${statsInfo.sessions30days} " + resources.getString(R.string.labelInLastThirtyDays)
        binding.memberSinceValue.text = statsInfo.joinDate
        binding.visitorsCount.text = statsInfo.totalLocations
        binding.instructorsCount.text = statsInfo.totalInstructors

        // Appends only; it relies on renderStats having cleared the list, and a fresh adapter is
        // set on every call, which resets the list's scroll position.
        monthHistoryList.addAll(statsInfo.last12months)
        binding.rvHistoryList.adapter = StatsHistoryAdapter(this, monthHistoryList)
    }


    /**
     * Clears the history even when the delivered value is null, but then leaves the layouts and
     * the old adapter in place.
     */
    private val renderStats: Observer<StatsInfo> = Observer {
        monthHistoryList.clear()
        if (null != it) {
            LogEx.d(
                "MyPackageDetailActivity",
                "Stats Info $it"
            )
            // Success reverses any error layout shown earlier by NoInternetLayout or NoDataLayout.
            binding.mainLayout.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE

            populateData(it)
        }
    }


    private val isViewLoadingObserver = Observer<Boolean> {
        if (it) {
            progressFlag = true
            binding.progressBar.visibility = View.VISIBLE
            // FLAG_NOT_TOUCHABLE makes the window ignore all touches until loading ends; together
            // with progressFlag this blocks interaction during a fetch.
            window.setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE)

        } else {
            progressFlag = false
            binding.progressBar.visibility = View.GONE
            window.clearFlags(FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        // errorType is used as an ordinal into NetworkErrorType.values(), so 0 selects the first
        // constant and an out-of-range value throws ArrayIndexOutOfBoundsException.
        val type = NetworkErrorType.values()[it.errorType]

        when (type) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Replaces the main content with the error layout, whose Try Again button calls
            // getStats again from the listener set in setUI.
            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(this, noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(
                    this,
                    it.msg,
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Layout params are raw pixels, so the logo is 300x300 px regardless of density; the
            // description and retry button hidden here stay hidden, because no branch sets them
            // visible again.
            NetworkErrorType.NoDataLayout -> {
                binding.mainLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.recordNotFound)
                noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.LogicError -> {
                Toast.makeText(
                    this,
                    it.msg,
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(
                    this,
                    it.msg,
                    Toast.LENGTH_SHORT
                ).show()
            }

            // A server error is treated as needing the logout dialog rather than a message.
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }
            else -> {
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button finishes through backPressed, then still defers to super for the return
        // value.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // While loading, back presses are ignored; otherwise super finishes the activity and
        // backPressed calls finish again and applies the custom back transition.
        if (!progressFlag) {
            super.onBackPressed()
            backPressed()
        }
    }

    fun backPressed() {
        finish()
        // Called after finish so that the back animations replace the default exit transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)

    }
}
