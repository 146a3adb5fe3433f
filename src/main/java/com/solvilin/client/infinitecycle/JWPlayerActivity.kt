/*
 * Plays one video in a JW Player view and, for a video article, shows the article's text and class
 * details under it. onCreate reads the launch intent first, so newsItem, playerUrl and
 * videoScreenType are set before the url is chosen and setupUI lays out the page. A
 * videoScreenType of 0 means an article whose url is built from its media id; any other value
 * plays the passed playerUrl with the article views hidden. Lifecycle callbacks are forwarded to
 * the player view, and fullscreen follows the orientation and hides the action bar. A Bluetooth
 * menu item, visible only when the isCyclicPower resource is true, opens BleActivity with the
 * current url and redraws its icon from the connection status it returns.
 */
package com.solvilin.client.infinitecycle

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import app.com.stackimageview.customviews.StackImageView

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.longtailvideo.jwplayer.JWPlayerView
import com.longtailvideo.jwplayer.events.FullscreenEvent
import com.longtailvideo.jwplayer.events.PlayEvent
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem
import com.solvilin.client.KeepScreenOnHandler
import com.solvilin.client.R
import com.solvilin.client.contentful.ContentfulFlavor
import com.solvilin.client.contentful.GlideImageLoader
import com.solvilin.client.contentful.android.MarkyMarkAndroid
import com.solvilin.client.contentful.android.MarkyMarkView
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.ArticleType3Info
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getAppComponent
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.FBLogger
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.infinitecycle.common.getConnectionStatus
import com.solvilin.client.infinitecycle.common.putVideoUrl
import com.solvilin.client.infinitecycle.util.EnableBluetooth
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.InstructorProfileActivity
import com.solvilin.client.view.activity.InstructorScreenType
import com.solvilin.client.view.activity.InstructorsActivity
import com.solvilin.client.view.fragment.NewsPushType

/**
 * Registers itself on the player view as both the fullscreen and the play listener, so
 * onFullscreen and onPlay below run on player events.
 */
class JWPlayerActivity : AppCompatActivity(), VideoPlayerEvents.OnFullscreenListener, VideoPlayerEvents.OnPlayListener {

    companion object {
        const val TAG = "JWPlayerActivity"
        /**
         * Package names probed by isGoogleApiAvailable; either one being installed counts as
         * having the store.
         */
        private const val GOOGLE_PLAY_STORE_PACKAGE_NAME_OLD = "com.google.market"
        private const val GOOGLE_PLAY_STORE_PACKAGE_NAME_NEW = "com.android.vending"

        // The url of a video article's JW Player media: its live stream, else its file for the studio's player
        fun articleVideoUrl(context: Context, newsItem: ArticleType3Info): String {
            val mediaId = newsItem.mediaID
            if (newsItem.liveStream) {
                val baseURL = "https://cdn.jwplayer.com/live/events/"
                val fileFormat = ".m3u8?DVR"
                return baseURL + mediaId + fileFormat
            } else {
                val baseURL = "https://content.jwplatform.com/videos/"
                val fileFormat = ".mp4"
                val playerId = context.resources.getString(R.string.JWPlayerID)
                return baseURL + mediaId + "-" + playerId + fileFormat
            }
        }
    }

    /**
     * Assigned in onCreate; the lifecycle forwarding methods below assume it is already set.
     */
    private lateinit var mPlayerView: JWPlayerView
    /**
     * Set only when the intent carries a newsFeedObj extra, while the videoScreenType 0 paths read
     * it directly, so such launches must supply that extra.
     */
    private lateinit var newsItem: ArticleType3Info
    /**
     * Compared with NewsPushType.PushDetail.ordinal in backPressed to choose how the screen is
     * left.
     */
    private var newsPushType = 0
    /**
     * 0 selects the article layout and a url built from newsItem; any other value plays playerUrl
     * with no article views.
     */
    private var videoScreenType = 0
    /**
     * The url loaded into the player, passed to BleActivity and parsed for the analytics label in
     * onPlay. It stays empty when the article has no media id.
     */
    private var videoUrl = ""
    /**
     * Copied from the playerUrl extra; it stays empty when that extra is absent.
     */
    private var playerUrl = ""
    /**
     * Last connection status returned from BleActivity; onCreateOptionsMenu picks the Bluetooth
     * icon and tint from it.
     */
    private var connectStatus = false

    /**
     * Assigned only when isGoogleApiAvailable passes, so on devices without Play services it stays
     * unassigned.
     */
    private lateinit var mCastContext: CastContext

    /**
     * Resolved from the app component on first use. ensureBluetoothIsEnabled returns false without
     * prompting when it is null.
     */
    private val bluetoothAdapter by lazy {
        getAppComponent().bluetoothAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jwplayerview)
        statusBarColor(this, this.window)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Must run before the branch below, which reads videoScreenType, newsItem and playerUrl.
        setupIntent()
        mPlayerView = findViewById(R.id.jwplayer)
        if (videoScreenType == 0) {
            val mediaId = newsItem.mediaID
            // An empty media id only shows a toast and leaves videoUrl empty, and that empty url
            // is still loaded into the player below.
            val isValid = if (mediaId.isEmpty()) false else true
            if (isValid) {
                videoUrl = articleVideoUrl(this, newsItem)
                LogEx.d(TAG, videoUrl)
            } else {
                Toast.makeText(this, "Please check mediaID", Toast.LENGTH_SHORT).show()
            }
        } else {
            videoUrl = playerUrl
        }
        mPlayerView.addOnFullscreenListener(this);
        mPlayerView.addOnPlayListener(this)

        // Constructed with the player view and the window; the instance itself is not kept.
        KeepScreenOnHandler(mPlayerView, window)
        // A single-item playlist built from whichever url was chosen above.
        val item = PlaylistItem.Builder().file(videoUrl).build()
        mPlayerView.load(item)
        // The cast context is requested only after the Play services check succeeds.
        if (isGoogleApiAvailable(this)) mCastContext = CastContext.getSharedInstance(this)
        setupUI()
    }

    private fun setupIntent() {
        newsPushType = this.intent.getIntExtra("pushType",0)
        val newsFeedObj = this.intent.getSerializableExtra("newsFeedObj")
        if (newsFeedObj != null) {
            newsItem = newsFeedObj as ArticleType3Info
        }
        videoScreenType = this.intent.getIntExtra("videoScreenType", 0)
        val mPlayerUrl = this.intent.getStringExtra("playerUrl")
        if (mPlayerUrl != null) {
            playerUrl = mPlayerUrl
        }
    }

    private fun setupUI() {
        if (isGoogleApiAvailable(this)) {
            mCastContext = CastContext.getSharedInstance(applicationContext)
        }
        // Article mode fills the article views; the else branch hides them and clears the action
        // bar title.
        if (videoScreenType == 0) {
            FBLogger.viewContent(this, newsItem.title)
            supportActionBar?.title = newsItem.categoryName
            val articleTypeLayout = findViewById<LinearLayout>(R.id.articleType3Layout)
            articleTypeLayout.visibility = VISIBLE
            val newsTitle = findViewById<TextView>(R.id.newsTitle)
            newsTitle.text = newsItem.title
            val mRenderer = MarkyMarkAndroid.getMarkyMark(
                this,
                ContentfulFlavor(),
                GlideImageLoader(this)
            )
            findViewById<MarkyMarkView>(R.id.mMarkDownView).markyMark = mRenderer
            val replaceDeepLink = resources.getString(R.string.deepLink).replace("https://", "app://")
            if (newsItem.content.contains(resources.getString(R.string.deepLink))) {
                val replaceBodyContent = newsItem.content.replace(resources.getString(R.string.deepLink), replaceDeepLink)
                LogEx.d(TAG, replaceBodyContent)
                findViewById<MarkyMarkView>(R.id.mMarkDownView).markdown = replaceBodyContent
                findViewById<MarkyMarkView>(R.id.mMarkDownView).visibility = VISIBLE
            } else {
                findViewById<MarkyMarkView>(R.id.mMarkDownView).markdown = newsItem.content
                findViewById<MarkyMarkView>(R.id.mMarkDownView).visibility = VISIBLE
            }
            // A null instructorsArray leaves both instructor views as the layout declares them;
            // only a non-null list decides their visibility.
            if (newsItem.instructorsArray != null) {
                val instructorsArray = newsItem.instructorsArray
                if (!instructorsArray.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.instructorsLayout).visibility = VISIBLE
                    findViewById<RelativeLayout>(R.id.spaceLayout1).visibility = VISIBLE
                    findViewById<TextView>(R.id.durationTime).text = "${newsItem.duration.toInt()} min"
                    instructorsArray?.let { showInstructorView(it) }
                } else {
                    findViewById<LinearLayout>(R.id.instructorsLayout).visibility = GONE
                    findViewById<RelativeLayout>(R.id.spaceLayout1).visibility = GONE
                }
            }

            // The detail block is hidden only when intensity, focus and equipment are all empty.
            // Each row below is then shown or hidden on its own, and a shown row gets its value as
            // text.
            if (newsItem.intensity == "" && newsItem.focus == "" && newsItem.equipment == "") {
                findViewById<LinearLayout>(R.id.instructorsDetailLayout).visibility = GONE
                findViewById<RelativeLayout>(R.id.spaceLayout2).visibility = GONE
            } else {
                findViewById<LinearLayout>(R.id.instructorsDetailLayout).visibility = VISIBLE
                findViewById<RelativeLayout>(R.id.spaceLayout2).visibility = VISIBLE
            }

            if (newsItem.intensity != "") {
                findViewById<LinearLayout>(R.id.intensityLayout).visibility = VISIBLE
                findViewById<TextView>(R.id.intensityValue).text = newsItem.intensity
            } else {
                findViewById<LinearLayout>(R.id.intensityLayout).visibility = GONE
            }

            if (newsItem.focus != "") {
                findViewById<LinearLayout>(R.id.focusLayout).visibility = VISIBLE
                findViewById<TextView>(R.id.focusValue).text = newsItem.focus
            } else {
                findViewById<LinearLayout>(R.id.focusLayout).visibility = GONE
            }

            if (newsItem.equipment != "") {
                findViewById<LinearLayout>(R.id.equipmentLayout).visibility = VISIBLE
                findViewById<TextView>(R.id.equipmentValue).text = newsItem.equipment
            } else {
                findViewById<LinearLayout>(R.id.equipmentLayout).visibility = GONE
            }
        } else {
            // Non-article mode shows only the player, so the title is blanked and the article,
            // markdown and title views are hidden.
            supportActionBar?.title = ""
            findViewById<LinearLayout>(R.id.articleType3Layout).visibility = GONE
            findViewById<MarkyMarkView>(R.id.mMarkDownView).visibility = GONE
            findViewById<TextView>(R.id.newsTitle).visibility = GONE
        }

    }

    /**
     * Fills the instructor row with a name summary, the stacked avatar view and a click target.
     */
    private fun showInstructorView(instructorsArray: ArrayList<ArticleInstructorInfo>) {
        val arrayList = setInstructorName(instructorsArray)
        if (arrayList.isNotEmpty()) {
            // Example: five names A to E give "A, B and 3 more", two give "A, B" and one gives
            // "A". An empty list leaves the text untouched.
            if (arrayList.size > 2) {
                findViewById<TextView>(R.id.tvInstructorName).text = "${arrayList[0]}, ${arrayList[1]} and ${arrayList.size - 2} more"
            } else if (arrayList.size == 2) {
                findViewById<TextView>(R.id.tvInstructorName).text = "${arrayList[0]}, ${arrayList[1]}"
            } else if (arrayList.size == 1) {
                findViewById<TextView>(R.id.tvInstructorName).text = "${arrayList[0]}"
            }
        }
        // Avatars come from setImageResources in the same order as the names. The calls below
        // configure the stacked view, which is given 2 as its maximum visible image count.
        findViewById<StackImageView>(R.id.stackImageView).setImageLists(setImageResources(instructorsArray))
        findViewById<StackImageView>(R.id.stackImageView).setMaxVisibleImage(2)
        findViewById<StackImageView>(R.id.stackImageView).setImageGap(-15)
        findViewById<StackImageView>(R.id.stackImageView).setImageDimen(35)
        findViewById<StackImageView>(R.id.stackImageView).setImageBorderWidth(2)
        findViewById<StackImageView>(R.id.stackImageView).setImageBorderColor(R.color.white)
        findViewById<StackImageView>(R.id.stackImageView).setImageLoaderVisibility(false)
        findViewById<StackImageView>(R.id.stackImageView).setImageLoaderDimen(16)
        findViewById<StackImageView>(R.id.stackImageView).setImageLoaderColor(R.color.white)
        findViewById<StackImageView>(R.id.stackImageView).setImagePHVisibility(true)
        findViewById<StackImageView>(R.id.stackImageView).setImagePHDimen(24)
        findViewById<StackImageView>(R.id.stackImageView).setImagePlaceHolder(R.drawable.policiesdrawable)
        findViewById<StackImageView>(R.id.stackImageView).setImageBackgroundColor(R.color.grey12)
        findViewById<StackImageView>(R.id.stackImageView).setCountDimen(35)
        findViewById<StackImageView>(R.id.stackImageView).setCountBorderColor(R.color.white)
        findViewById<StackImageView>(R.id.stackImageView).setCountViewPosition(2)
        findViewById<StackImageView>(R.id.stackImageView).setCountBorderWidth(2)
        findViewById<StackImageView>(R.id.stackImageView).setCountBgColor(R.color.grey40)
        findViewById<StackImageView>(R.id.stackImageView).setCountTextSize(15)
        findViewById<StackImageView>(R.id.stackImageView).setCountTextColor(
            ContextCompat.getColor(this, R.color.white)
        )
        findViewById<StackImageView>(R.id.stackImageView).setCountTextFont(R.font.averta_regular)
        findViewById<StackImageView>(R.id.stackImageView).setCountImageDimen(30)
        findViewById<StackImageView>(R.id.stackImageView).setCountImageInsteadOfText(false)
        findViewById<StackImageView>(R.id.stackImageView).setOverlapType(4)

        // Several instructors open the list screen, one opens that instructor's profile, and an
        // empty list does nothing on tap.
        findViewById<LinearLayout>(R.id.instructorsLayout).setOnClickListener {
            if (instructorsArray.size > 1) {
                val intent = Intent(this, InstructorsActivity::class.java)
                intent.putExtra("instructorList", instructorsArray)
                intent.putExtra("instructorScreenType", InstructorScreenType.NewsFeedDetail.value)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else if (instructorsArray.size == 1) {
                val intent = Intent(this, InstructorProfileActivity::class.java)
                intent.putExtra("instructorObject", instructorsArray[0])
                intent.putExtra("instructorScreenType", InstructorScreenType.NewsFeedDetail.value)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    private fun setImageResources(instructorsArray: ArrayList<ArticleInstructorInfo>): ArrayList<Any?> {
        val imageArrayList: ArrayList<Any?> = ArrayList()
        instructorsArray.forEach {
            imageArrayList.add("https:" + it.profileImage)
        }
        return imageArrayList
    }

    /**
     * Collects the names in list order; showInstructorView uses its size and its first two
     * entries.
     */
    private fun setInstructorName(instructorsArray: ArrayList<ArticleInstructorInfo>): ArrayList<Any?> {
        val imageNameList: ArrayList<Any?> = ArrayList()
        instructorsArray.forEach {
            imageNameList.add(it.instructorName)
        }
        return imageNameList
    }

    /**
     * Each lifecycle callback below calls the superclass first, then the matching player view
     * method.
     */
    override fun onStart() {
        super.onStart()
        mPlayerView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mPlayerView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPlayerView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mPlayerView.onStop()
    }

    override fun onDestroy() {
        // Let JW Player know that the app is being destroyed
        super.onDestroy()
        mPlayerView.onDestroy()
    }

    public override fun onConfigurationChanged(config: Configuration) {
        // Let JW Player know that the orientation has changed
        val isFullscreen = config.orientation == Configuration.ORIENTATION_LANDSCAPE
        mPlayerView.setFullscreen(isFullscreen, true)
        super.onConfigurationChanged(config)
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Exit fullscreen when the user pressed the Back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is intercepted only while the player is fullscreen. It returns without calling
            // super, so the activity stays open and only fullscreen is left.
            if (mPlayerView.fullscreen) {
                mPlayerView.setFullscreen(false, true);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    override fun onFullscreen(fullscreenEvent: FullscreenEvent) {
        // Hide the ActionBar when the video transitions to Fullscreen playback
        val actionBar = supportActionBar
        // With no action bar, nothing happens.
        actionBar?.apply {
            if (fullscreenEvent.fullscreen) {
                hide()
            } else {
                show()
            }
        }

    }


    override fun onPlay(playEvent: PlayEvent) {
        Log.d(TAG, "onPlay")
        // Example: a videoUrl ending in /videos/abc-xyz.mp4 is logged with the label abc-xyz.mp4.
        // An empty url has no last segment, so the label becomes the text null.
        val uri = Uri.parse(videoUrl)
        GTMLogger.logEvent(this, "CMS Videos", "play_video", uri.lastPathSegment.toString())
    }

    /**
     * Registered as a field initializer, because the activity result API needs registration before
     * the activity starts. A result with no data intent leaves connectStatus unchanged; otherwise
     * the menu is rebuilt so the icon shows the new status.
     */
    private val bleActivity: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        it.data?.let { intent ->
            connectStatus = intent.getConnectionStatus()
            invalidateOptionsMenu()
        }
    }

    /**
     * The EnableBluetooth result is a Boolean. A refusal finishes this screen with
     * RESULT_CANCELED, and an acceptance reopens the flow through showBleScreen.
     */
    private val enableBluetooth: ActivityResultLauncher<Unit> = registerForActivityResult(
        EnableBluetooth()) {
        if (!it) cancelAndFinish() else showBleScreen()
    }

    /**
     * Runs again after each invalidateOptionsMenu, so the icon and tint follow connectStatus.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_jwplayerview, menu)
        // Binds the cast button to the media route menu item from the inflated menu.
        CastButtonFactory.setUpMediaRouteButton(
            applicationContext,
            menu, R.id.media_route_menu_item
        )
        val bluetoothItem = menu.findItem(R.id.bluetooth_item)
        val isCyclicPower: Boolean = resources.getBoolean(R.bool.isCyclicPower)
        if (bluetoothItem != null) {
            bluetoothItem.isVisible = isCyclicPower
        }

        // Connected uses the connected icon tinted with the secondary color; otherwise the plain
        // icon is tinted grey.
        when (connectStatus) {
            true -> {
                bluetoothItem?.icon = ContextCompat.getDrawable(this, R.drawable.ic_baseline_bluetooth_connected_24)
                bluetoothItem?.icon?.setTint(Color.parseColor(ColorHelper.getSecondaryColor()))
            }
            else -> {
                bluetoothItem?.icon = ContextCompat.getDrawable(this, R.drawable.ic_baseline_bluetooth_24)
                bluetoothItem?.icon?.setTint(ContextCompat.getColor(this, R.color.grey80))
            }

        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.bluetooth_item -> {
                showBleScreen()
                true
            }
            // The up arrow runs the same exit as the Back key.
            android.R.id.home -> {
               backPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Does nothing unless isCyclicPower is true and Bluetooth is on. When it is off,
     * ensureBluetoothIsEnabled starts the enable prompt, and its result callback calls back here.
     */
    private fun showBleScreen() {
        val cyclePower = resources.getBoolean(R.bool.isCyclicPower)
        if (cyclePower) {
            if (ensureBluetoothIsEnabled()) {
                val intent = Intent(this, BleActivity::class.java)
                intent.putVideoUrl(videoUrl)
                bleActivity.launch(intent)
            }
        }
    }

    /**
     * Requires both an installed store package and a SUCCESS result from Play services; otherwise
     * no CastContext is obtained.
     */
    private fun isGoogleApiAvailable(context: Context): Boolean {
        val mIsGmsPackageInstalled = doesPackageExist(GOOGLE_PLAY_STORE_PACKAGE_NAME_OLD) ||
                doesPackageExist(GOOGLE_PLAY_STORE_PACKAGE_NAME_NEW)
        val mIsGoogleApiAvailable = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context)
        return mIsGmsPackageInstalled && mIsGoogleApiAvailable == ConnectionResult.SUCCESS
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, which is turned into
     * false here.
     */
    private fun doesPackageExist(target: String): Boolean {
        try {
            packageManager.getPackageInfo(target, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    /**
     * Returns true only for an adapter that is already enabled. An adapter that is off launches
     * the enable request and returns false, so the caller waits for that result instead of opening
     * BleActivity.
     */
    private fun ensureBluetoothIsEnabled(): Boolean {
        var isBleEnabled = false
        bluetoothAdapter?.let {
            isBleEnabled = if (it.isEnabled) true
            else {
                enableBluetooth.launch(Unit)
                false
            }
        }
        return isBleEnabled
    }

    /**
     * Reports cancellation to whichever screen started this one, then closes it.
     */
    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * After a push-detail launch it starts the tabs screen and asks it to reload the home tab; any
     * other launch just finishes. Both paths play the back animations.
     */
    fun backPressed() {
        // If the screen comes from push notification detail screen
        if (newsPushType == NewsPushType.PushDetail.ordinal) {
            val intent = Intent(applicationContext, BottomMenuTabsActivity::class.java)
            intent.putExtra("reload_screen", this.resources.getString(R.string.tabHome))
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        } else {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }

}
