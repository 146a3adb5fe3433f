/*
 * Shows the app's landing screen: a looping walkthrough video, an auto-scrolling walkthrough pager
 * or a static background image, plus login and sign-up buttons. At creation it wires two view
 * models, then fetches up to six walkthrough entries into mainWalkThroughList. The settings
 * request is sent only after that fetch ends or is skipped, so the settings observer's loadData
 * call sees the finished list and picks video, pager or image. Sign-up asks SitesViewModel for
 * sites and routes to SignUpActivity or SitesActivity by site count. Stored referrer values in
 * preferences skip straight to sign-up.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.MediaController
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.data.response.SitesListResponse
import com.solvilin.client.data.response.Walkthrough
import com.solvilin.client.databinding.ActivityLandingScreenBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setOutlinedButton
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.adapters.WalkThroughAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.sites.SitesViewModel
import com.solvilin.client.viewmodel.start.LandingViewModel
import com.vincan.medialoader.MediaLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import java.util.Timer
import java.util.TimerTask

/**
 * Also registered as an observer of the process lifecycle, so its ON_START handler runs when the
 * whole app returns to the foreground, not on each activity start.
 */
class LandingActivity : AppCompatActivity(), LifecycleObserver {

    companion object {
        const val TAG = "LandingActivity"
    }

    // Views
    private lateinit var binding: ActivityLandingScreenBinding

    // Variables
    private var currentPage = 0
    /**
     * Playback position in milliseconds, saved in onPause and read by seekTo in the video prepared
     * listener and in onAppForegrounded.
     */
    private var currentVideoPosition = 0
    /**
     * Held so a new auto-scroll schedule can cancel the previous one and onDestroy can stop it;
     * null when no scroll is running.
     */
    private var autoScrollTimer: Timer? = null
    /**
     * Filled by createFeed and replaced by a sorted copy in loadData; setupUI creates it before
     * the fetch starts, and every later method expects it initialized.
     */
    private lateinit var mainWalkThroughList: ArrayList<Walkthrough>

    // View Model
    private lateinit var landingViewModel: LandingViewModel
    private lateinit var sitesViewModel: SitesViewModel

    /**
     * Ignores null settings; each non-null emission reruns loadData. When signupAllowed is true,
     * both buttons show, with login outlined and sign-up contained; otherwise sign-up is removed
     * from layout and login becomes the contained button.
     */
    private val renderSettings = Observer<SettingsInfo?> { info ->
        if (info != null) {
            LogEx.d(TAG, "Settings info $info")
            loadData()
            if (info.signupAllowed) {
                binding.btnLogin.visibility = View.VISIBLE
                binding.btnSignUp.visibility = View.VISIBLE
                this@LandingActivity.setOutlinedButton(binding.btnLogin)
                this@LandingActivity.setContainedButton(binding.btnSignUp)
            } else {
                binding.btnLogin.visibility = View.VISIBLE
                binding.btnSignUp.visibility = View.GONE
                this@LandingActivity.setContainedButton(binding.btnLogin)
            }
        }
    }

    /**
     * Routes on the number of sites: 0 shows a toast, 1 stores that site and opens sign-up
     * directly, and 2 or more serialize siteListRows to JSON for SitesActivity to pick from.
     */
    private val renderSiteData = Observer<SitesListResponse?> { response ->
        LogEx.d(TAG, "site data $response")
        if (response != null) {
            if (response.siteList.size == 0) {
                Toast.makeText(this, "No Sites Found", Toast.LENGTH_SHORT).show()
            } else {
                if (response.siteList.size == 1) {

                    // Stores the only site as the recent one with a count of 1, so later screens
                    // can read the selection without going through the site picker.
                    PreferenceHelper.defaultPrefs(this).apply {
                        set("recentSiteID", response.siteList[0].siteID)
                        set("siteCount", 1)
                        set("siteName", response.siteList[0].siteName)
                    }

                    val intent = Intent(this, SignUpActivity::class.java)
                    intent.putExtra(
                        "selectedSiteCountry",
                        response.siteList[0].siteCountry
                    )
                    this.startActivity(intent)
                    this.overridePendingTransition(
                        R.anim.activity_in,
                        R.anim.activity_out
                    )
                } else {
                    val json = Gson()
                    val siteListJson = json.toJson(response.siteListRows)

                    val intent = Intent(this, SitesActivity::class.java)
                    intent.putExtra("siteList", siteListJson)
                    this.startActivity(intent)
                    this.overridePendingTransition(
                        R.anim.activity_in,
                        R.anim.activity_out
                    )
                }
            }
        }
    }

    /**
     * Shared by both view models' loading flags, so whichever emits last wins; for example
     * settings false followed by sites true leaves the bar visible.
     */
    private val settingsViewLoadingObserver = Observer<Boolean> { b ->
        LogEx.d(TAG, "isViewLoading $b")
        if (b) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }


    /**
     * errorType is used as an ordinal index into NetworkErrorType.values(), so it must be within
     * the enum's range or the lookup throws. For settings, only the two no-internet types reach
     * the user; server-side types are only logged.
     */
    private val settingsMessageErrorObserver = Observer<NetworkErrorInfo> { info ->
        LogEx.d(TAG, "error $info")
        when (NetworkErrorType.values()[info.errorType]) {
            // no internet error
            NetworkErrorType.NoInternetMessage ->
                Toast.makeText(
                    this@LandingActivity,
                    this@LandingActivity.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            NetworkErrorType.NoInternetLayout ->
                Toast.makeText(
                    this@LandingActivity,
                    this@LandingActivity.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()

            //Server response
            NetworkErrorType.LogicError ->
                LogEx.d(TAG, "LogicError")
            NetworkErrorType.NoDataMessage ->
                LogEx.d(TAG, "NoDataMessage")
            NetworkErrorType.NoDataLayout ->
                LogEx.d(TAG, "NoDataLayout")
            NetworkErrorType.NoResponse ->
                LogEx.d(TAG, "NoResponse")
            NetworkErrorType.ServerError ->
                LogEx.d(TAG, "ServerError")
            else -> {
                // Exhaustive when statement with else branch
            }
        }
    }

    /**
     * Same ordinal lookup as the settings handler, but here every server-side type shows the
     * server's msg text in a toast.
     */
    private val sitesMessageErrorObserver = Observer<NetworkErrorInfo> { info ->
        LogEx.d(TAG, "error $info")
        when (NetworkErrorType.values()[info.errorType]) {
            // no internet error
            NetworkErrorType.NoInternetMessage ->
                Toast.makeText(
                    this@LandingActivity,
                    this@LandingActivity.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            NetworkErrorType.NoInternetLayout ->
                Toast.makeText(
                    this@LandingActivity,
                    this@LandingActivity.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()

            //Server response
            NetworkErrorType.LogicError ->
                Toast.makeText(this@LandingActivity, info.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoDataMessage ->
                Toast.makeText(this@LandingActivity, info.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoDataLayout ->
                Toast.makeText(this@LandingActivity, info.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoResponse ->
                Toast.makeText(this@LandingActivity, info.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.ServerError ->
                Toast.makeText(this@LandingActivity, info.msg, Toast.LENGTH_SHORT).show()
            else -> {
                // Exhaustive when statement with else branch
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLandingScreenBinding.inflate(layoutInflater)
        // Fullscreen flags are set before setContentView so the first layout pass already has no
        // status bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(binding.root)

        val lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get()
        // Removed again in onDestroy, because the process owner outlives this activity.
        lifecycleOwner.lifecycle.addObserver(this)

        // setupViewModel must run first: setupUI's feed setup can call
        // landingViewModel.getSettings immediately on the offline path, and the lateinit field
        // would not yet be set.
        setupViewModel()
        setupUI()

        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        val referrerId = prefs.getString("referrerId", null)
        val referrerSiteId = prefs.getString("referrerSiteId", null)
        val referrerSiteName = prefs.getString("referrerSiteName", null)
        val referrerSiteCountryName = prefs.getString("referrerSiteCountryName", null)

        // TextUtils.isEmpty is true for both null and empty strings, so all four referrer values
        // must be present and non-empty for the shortcut to fire.
        if (!TextUtils.isEmpty(referrerId) && !TextUtils.isEmpty(referrerSiteId)
            && !TextUtils.isEmpty(referrerSiteName) && !TextUtils.isEmpty(referrerSiteCountryName)
        ) {

            // Unlike the single-site path, siteCount is not written here; only the site id and
            // name are stored.
            prefs.apply {
                set("recentSiteID", referrerSiteId)
                set("siteName", referrerSiteName)
            }

            val intent = Intent(this, SignUpActivity::class.java)
            intent.putExtra(
                "selectedSiteCountry",
                referrerSiteCountryName
            )
            // This activity stays underneath in the back stack, and the feed fetch started by
            // setupUI keeps running.
            this.startActivity(intent)
            this.overridePendingTransition(
                R.anim.activity_in,
                R.anim.activity_out
            )
        }
    }

    /**
     * Both view models come from the same factory with this activity as owner, so they survive
     * configuration changes, and the observers stop with this activity's lifecycle.
     */
    private fun setupViewModel() {
        landingViewModel = ViewModelProvider(
            this, MyViewModelFactory(
                this@LandingActivity.application
            )
        ).get(LandingViewModel::class.java)
        landingViewModel.settingsLiveData.observe(this, renderSettings)
        landingViewModel.settingsViewLoading.observe(this, settingsViewLoadingObserver)
        landingViewModel.settingsMessageError.observe(this, settingsMessageErrorObserver)

        sitesViewModel = ViewModelProvider(
            this, MyViewModelFactory(
                this@LandingActivity.application
            )
        ).get(SitesViewModel::class.java)
        sitesViewModel.sitesLiveData.observe(this, renderSiteData)
        // The sites loading flag reuses the settings loading observer, so both requests drive the
        // same progress bar.
        sitesViewModel.isViewLoading().observe(this, settingsViewLoadingObserver)
        sitesViewModel.onMessageError.observe(this, sitesMessageErrorObserver)
    }

    private fun setupUI() {
        mainWalkThroughList = ArrayList()
        newsFeedSetUpCall()

        binding.btnLogin.setOnClickListener {
            currentVideoPosition = 0
            val intent = Intent(this, LoginActivity::class.java)
            this.startActivity(intent)
            this@LandingActivity.overridePendingTransition(
                R.anim.activity_in,
                R.anim.activity_out
            )
        }

        binding.btnSignUp.setOnClickListener {
            currentVideoPosition = 0
            // The result arrives asynchronously through renderSiteData, and errors through
            // sitesMessageErrorObserver.
            sitesViewModel.getAllSites()
        }
    }

    //region newsfeed
    private fun newsFeedSetUpCall() {
        // Three paths: offline shows a toast, the image and then requests settings; feeds disabled
        // by resource shows the image and requests settings; otherwise a fetch runs and its
        // subscriber requests settings when it ends.
        if (MethodHelper.isConnectingToInternet()) {
            if (resources.getBoolean(R.bool.isNewsFeedAvailable)) {
                if (this@LandingActivity.resources.getBoolean(R.bool.newsSandbox)) {
                    getAllFeeds()
                } else {
                    getPublishedFeeds()
                }
            } else {
                setLandingImage()
                landingViewModel.getSettings()
            }
        } else {
            Toast.makeText(
                this@LandingActivity,
                this@LandingActivity.resources.getString(R.string.noInternetLongText),
                Toast.LENGTH_SHORT
            )
                .show()
            setLandingImage()
            landingViewModel.getSettings()
        }
    }

    private fun getAllFeeds() {
        // Fetch the walkthrough entries of the given space from the preview API
        val spaceID = this@LandingActivity.resources.getString(R.string.newsSpaceID)
        // The preview token with .preview() targets the preview API, which can also return
        // unpublished entries; a "contentful.endpoint" system property, when set, overrides the
        // endpoint.
        val token = this@LandingActivity.resources.getString(R.string.newsPreviewToken)
        val client = CDAClient.builder()
            .setSpace(spaceID)
            .setToken(token)
            .preview()
            .apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
            .build()

        // Queries only the walkthrough content type, capped at six. Work runs on the io scheduler
        // and results arrive on the main thread. onNext appends entries, and onComplete then
        // requests settings so loadData sees the filled list. onError falls back to the image but
        // still requests settings, which set up the buttons.
        client.observe(CDAEntry::class.java).where("sys.contentType.sys.id[in]", "walkthrough")
            .where("limit", "6").all()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSubscriber<CDAArray>() {
                lateinit var result: CDAArray
                override fun onComplete() {
                    landingViewModel.getSettings()
                }

                override fun onError(e: Throwable) {
                    setLandingImage()
                    landingViewModel.getSettings()
                }

                override fun onNext(entries: CDAArray) {
                    result = entries
                    for (resource in entries.items()) {
                        val entryArticle = resource as CDAEntry
                        createFeed(entryArticle)
                    }
                }
            })
    }

    /**
     * Same query and callbacks as getAllFeeds, but it uses the delivery token without .preview(),
     * so only published entries are returned.
     */
    private fun getPublishedFeeds() {
        val spaceID = this@LandingActivity.resources.getString(R.string.newsSpaceID)
        val token = this@LandingActivity.resources.getString(R.string.newsToken)

        val client = CDAClient.builder()
            .setSpace(spaceID)
            .setToken(token)
            .apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
            .build()
        client.observe(CDAEntry::class.java).where("sys.contentType.sys.id[in]", "walkthrough")
            .where("limit", "6").all()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSubscriber<CDAArray>() {
                lateinit var result: CDAArray
                override fun onComplete() {
                    landingViewModel.getSettings()
                }

                override fun onError(e: Throwable) {
                    setLandingImage()
                    landingViewModel.getSettings()
                }

                override fun onNext(entries: CDAArray) {
                    result = entries
                    for (resource in entries.items()) {
                        val entryArticle = resource as CDAEntry
                        createFeed(entryArticle)
                    }
                }
            })
    }

    private fun createFeed(entryArticle: CDAEntry) {
        // Entries of any other content type are ignored; each call appends, so the list grows by
        // one per walkthrough entry.
        when (entryArticle.contentType().id()) {
            "walkthrough" -> {
                val walkthrough = Walkthrough(entryArticle)
                mainWalkThroughList.add(walkthrough)
            }
        }
    }

    private fun loadData() {
        if (mainWalkThroughList.size > 0) {
            // Stable ascending sort on sortOrder; entries with sortOrder 3, 1, 2 become 1, 2, 3,
            // so the first .mp4 found below is the lowest-ordered one.
            mainWalkThroughList = ArrayList(mainWalkThroughList.sortedBy { it.sortOrder })

            // Play the first walkthrough whose media is an mp4 video, otherwise show the pager
            var videoUrl = ""
            for (walkthrough in mainWalkThroughList) {
                val url = walkthrough.mediaID
                if (url.isNotEmpty()) {
                    val uriParse: Uri = Uri.parse(url)
                    // Only the last path segment is checked, so "media/intro.mp4" matches while a
                    // query string does not count; a null segment becomes the text "null" and
                    // never matches.
                    if ("${uriParse.lastPathSegment}".contains(".mp4")) {
                        videoUrl = url
                        break
                    }
                }
            }
            // An empty videoUrl means no entry had an .mp4 media, so the pager shows the
            // walkthroughs instead.
            if (videoUrl.isNotEmpty()) {
                setLandingVideo(videoUrl)
            } else {
                showPageController()
            }

        } else {
            setLandingImage()
        }
    }

    private fun setLandingVideo(mediaID: String) {
        try {
            // Loading stays true until the player is prepared or reports an error, keeping the
            // progress bar up while the video buffers.
            landingViewModel.isLoading(true)
            binding.landingBgImageView.visibility = View.INVISIBLE
            binding.landingLogoLayout.visibility = View.INVISIBLE
            binding.viewPagerLayout.visibility = View.INVISIBLE

            // The video is played through the URL returned by MediaLoader for this media, not the
            // media URL itself.
            val proxyUrl: String =
                MediaLoader.getInstance(this).getProxyUrl(mediaID)
            val mediaController: MediaController = MediaController(this)
            mediaController.hide()
            binding.videoView.setVideoURI(Uri.parse(proxyUrl))
            binding.videoView.setOnPreparedListener { mediaPlayer ->
                landingViewModel.isLoading(false)
                // Resumes from the saved position; 0 on first play starts from the beginning.
                mediaPlayer.seekTo(currentVideoPosition)
            }
            // Restarting on completion makes the video loop endlessly.
            binding.videoView.setOnCompletionListener { mediaPlayer ->
                mediaPlayer.start()
            }

            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and does not call the completion listener; the pager takes over.
            binding.videoView.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                override fun onError(player: MediaPlayer?, i: Int, i1: Int): Boolean {
                    landingViewModel.isLoading(false)
                    showPageController()
                    return true
                }
            })

            binding.videoView.requestFocus()
            binding.videoView.start()
        } catch (e: Exception) {
            e.printStackTrace()
            landingViewModel.isLoading(false)
            showPageController()
        }
    }

    /**
     * Takes over the screen with the walkthrough pager; the indicator is hidden for a single page
     * (1 gives INVISIBLE, 3 gives VISIBLE). Color.parseColor throws if ColorHelper.secondaryColor
     * is not a valid color string.
     */
    fun showPageController() {
        if (mainWalkThroughList.size > 0) {
            if (mainWalkThroughList.size == 1) {
                binding.circlePageIndicator.visibility = View.INVISIBLE
            } else {
                binding.circlePageIndicator.visibility = View.VISIBLE
            }

            binding.landingBgImageView.visibility = View.INVISIBLE
            binding.landingLogoLayout.visibility = View.INVISIBLE
            binding.viewPagerLayout.visibility = View.VISIBLE
            binding.videoLayout.visibility = View.INVISIBLE
            binding.viewPager.adapter = WalkThroughAdapter(this, mainWalkThroughList)
            binding.circlePageIndicator.setViewPager(binding.viewPager)
            val color: Int = Color.parseColor(ColorHelper.secondaryColor)
            binding.circlePageIndicator.setFillColor(color)
            binding.circlePageIndicator.setStrokeColor(Color.GRAY)
            viewPagerAutoScroll()

        } else {
            setLandingImage()
        }
    }

    private fun setLandingImage() {
        // The landingLogo boolean resource decides whether the logo shows; the surrounding layout
        // and background are shown either way.
        if (!this@LandingActivity.resources.getBoolean(R.bool.landingLogo)) {
            binding.landingLogo.visibility = View.GONE
        } else {
            binding.landingLogo.visibility = View.VISIBLE
        }

        binding.landingBgImageView.visibility = View.VISIBLE
        binding.landingLogoLayout.visibility = View.VISIBLE
        binding.viewPagerLayout.visibility = View.INVISIBLE
        binding.videoLayout.visibility = View.INVISIBLE
    }

    private fun viewPagerAutoScroll() {
        // View pager auto scroll
        val handler = Handler()
        val update = Runnable {
            // Wraps to the first page; with 3 pages, ticks set items 0, 1, 2, then currentPage
            // reaches 3 and resets to 0.
            if (currentPage == mainWalkThroughList.size) {
                currentPage = 0
            }
            binding.viewPager.setCurrentItem(currentPage++, true)
        }
        // Cancelling first stops timers from stacking when showPageController runs again, for
        // example after a repeated settings emission.
        autoScrollTimer?.cancel()
        val timer = Timer()
        autoScrollTimer = timer

        timer.schedule(object : TimerTask() {
            override fun run() {
                handler.post(update)
            }
        }, 500, 10000)
    }
    //endregion

    override fun onResume() {
        super.onResume()
        // Restarts playback when returning from another activity in this app.
        binding.videoView.requestFocus()
        binding.videoView.start()
    }

    override fun onPause() {
        super.onPause()
        // Saved so playback can later seek back to where it was paused.
        currentVideoPosition = binding.videoView.currentPosition
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        // Runs when the whole app comes back to the foreground; it seeks to the position saved in
        // onPause before restarting.
        binding.videoView.requestFocus()
        binding.videoView.seekTo(currentVideoPosition)
        binding.videoView.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {

    }

    override fun onDestroy() {
        // Without removal, the process owner would keep delivering ON_START to this destroyed
        // activity and its stale binding.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        // Stops further posts to the pager after the views are gone.
        autoScrollTimer?.cancel()
        autoScrollTimer = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // super.onBackPressed finishes this activity, and backPressed then closes the rest of the
        // task's activities below it.
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        // finishAffinity finishes this activity and all activities below it in the current task
        // that share its affinity.
        this@LandingActivity.finishAffinity()
    }
}
