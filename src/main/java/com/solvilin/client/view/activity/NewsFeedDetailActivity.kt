/*
 * Shows the full detail of one news feed item passed in the launching intent, choosing one of four
 * layouts by the runtime type of that object: a plain article, a recipe with ingredients and
 * directions tabs, a video article with instructors and workout attributes, or a headline.
 * onCreate inflates the binding, sets up the toolbar and player, then reads the extras and goes
 * through showData to the matching show method. Each show method toggles view visibility and
 * renders markdown body text through one shared markdown view. The recipe view swaps that view's
 * content between ingredients and directions when a button is tapped. Back navigation depends on
 * the pushType extra read at startup: a push-detail launch reopens the tab screen, and any other
 * value just finishes.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.contentful.ContentfulFlavor
import com.solvilin.client.contentful.GlideImageLoader
import com.solvilin.client.contentful.android.MarkyMarkAndroid
import com.solvilin.client.contentful.core.MarkyMark
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.ArticleType1Info
import com.solvilin.client.data.response.ArticleType2Info
import com.solvilin.client.data.response.ArticleType3Info
import com.solvilin.client.data.response.HeadlineInfo
import com.solvilin.client.databinding.ActivityNewsFeedDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.FBLogger
import com.solvilin.client.view.fragment.NewsPushType
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import java.text.DecimalFormat
import java.util.regex.Matcher
import java.util.regex.Pattern

class NewsFeedDetailActivity : AppCompatActivity() {

    /**
     * Holds the deserialized feed item from the intent. It is assigned only when the extra is
     * present, so it stays uninitialized when the activity was started without one.
     */
    private lateinit var newsFeedObj: Any
    private var screenType:String=""
    private var newsTitle = "";
    /**
     * Push type from the launching intent, 0 when the extra is absent. backPressed compares it
     * with the PushDetail ordinal to choose between opening the tab screen and simply finishing.
     */
    private var newsPushType = 0;


    /**
     * Set in onCreate before any other method runs. Every show method reads and writes views only
     * through this binding.
     */
    private lateinit var binding: ActivityNewsFeedDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsFeedDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setupUI runs before setupIntent because setupIntent may call showData at once. This
        // order means the toolbar and the player's lifecycle observer are already in place before
        // any views are filled.
        setupUI();
        setupIntent()

    }

    private fun setupIntent() {
        newsPushType = intent.getIntExtra("pushType", 0);

        intent.getStringExtra("newsTitle")?.let {
            newsTitle = it
        }
        // getSerializableExtra returns null when the extra is missing. In that case nothing is
        // rendered and the layout keeps its inflated defaults.
        intent.getSerializableExtra("newsFeedObj")?.let {
            this.newsFeedObj = it
            showData(newsFeedObj)
        }
    }

    private fun setupUI() {

        statusBarColor(this, window)

        // Clearing the built-in title leaves the visible heading to toolBarTitle, which each show
        // method sets.
        binding.toolbar.title = ""
        this.setSupportActionBar(binding.toolbar)

        // Registers the player view as an observer of this activity's lifecycle. The video layout
        // only adds a player listener later, in showArticle3View.
        lifecycle.addObserver(binding.youTubePlayerView)
    }

    private fun showData(newsFeedObj: Any) {
        // Serializes the whole item to JSON with Gson every time a detail is displayed, only to
        // build this log line.
        LogEx.e(
            "TAG",
            " Article Object Detail==" + Gson().toJson(newsFeedObj).toString()
        )
        // Dispatch is by runtime type. An object of any other type matches no branch and leaves
        // the screen unfilled.
        if (newsFeedObj is ArticleType1Info) {
            showArticle1View(newsFeedObj)

        } else if (newsFeedObj is ArticleType2Info) {
            showArticle2View(newsFeedObj)

        } else if (newsFeedObj is ArticleType3Info) {
            showArticle3View(newsFeedObj)

        } else if (newsFeedObj is HeadlineInfo) {
           showHeadlineView(newsFeedObj)
        }

    }

    /**
     * Renders a plain article: category in the toolbar, then cover image, title, subtitle and
     * markdown body, with the player hidden.
     */
    private fun showArticle1View(newsFeedObj: ArticleType1Info) {
        this.binding.toolBarTitle.text = newsFeedObj.categoryName
        binding.mMarkDownView.visibility = View.VISIBLE
        binding.newsCoverImage.visibility = View.VISIBLE
        binding.youTubePlayerView.visibility = View.GONE
        showImage(newsFeedObj.image, binding.newsCoverImage)

        this.binding.newsTitle.text = newsFeedObj.title
        this.binding.newsSubTitle.text = newsFeedObj.subTitle
        // Records a content view keyed by the article title each time this screen shows the item.
        FBLogger.viewContent(this,newsFeedObj.title)

        // show body text
        val markyMark: MarkyMark<View> = MarkyMarkAndroid.getMarkyMark(
            this,
            ContentfulFlavor(),
            GlideImageLoader(this)
        )
        // The renderer combines the flavor object with a Glide-backed image loader. It is attached
        // before any setMarkdown call, so all later calls render with it.
        binding.mMarkDownView.setMarkyMark(markyMark)
        // An empty or null body hides the whole markdown container, not just the inner view.
        if (TextUtils.isEmpty(newsFeedObj.content)) {
            binding.mMarkDownViewLayout.visibility = View.GONE
        } else {
            val deepLink: String = resources.getString(R.string.deepLink)
            val deepLink1: String = deepLink.replace("https://", "app://")

            // replace substitutes every occurrence, so several links to the same deep-link base
            // all get the app scheme. The else branch renders the body unchanged.
            if (newsFeedObj.content.contains(resources.getString(R.string.deepLink))) {
                val articleContent: String = newsFeedObj.content.replace(
                    resources.getString(R.string.deepLink),
                    deepLink1
                )
                LogEx.d(TAG, articleContent)

                binding.mMarkDownView.setMarkdown(articleContent)
                binding.mMarkDownView.visibility = View.VISIBLE
            } else {
                binding.mMarkDownView.setMarkdown(newsFeedObj.content)
                binding.mMarkDownView.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Renders a recipe. It uses the same header as the plain article, plus duration and calories
     * rows and two toggle buttons that switch the markdown view between ingredients and
     * directions.
     */
    private fun showArticle2View(newsFeedObj: ArticleType2Info) {
        this.binding.toolBarTitle.text = newsFeedObj.categoryName
        binding.mMarkDownView.visibility = View.VISIBLE
        binding.newsCoverImage.visibility = View.VISIBLE
        binding.youTubePlayerView.visibility = View.GONE
        showImage(newsFeedObj.image, binding.newsCoverImage)

        this.binding.newsTitle.text = newsFeedObj.title
        this.binding.newsSubTitle.text = newsFeedObj.subTitle
        FBLogger.viewContent(this,newsFeedObj.title)

        //Setting recipe duration calories,Ingredients and Directions
        binding.recepieLayout.visibility= View.VISIBLE
        // DecimalFormat with the default locale pattern hides a zero fraction, so 12.0 prints as
        // 12 and 12.5 as 12.5. Grouping separators follow the device locale.
        val formatter = DecimalFormat()
        formatter.isDecimalSeparatorAlwaysShown = false
        // A zero or negative value hides both the icon and the text of that row instead of showing
        // 0.
        if(newsFeedObj.duration>0.0){
            this.binding.timeDuration.text= formatter.format(newsFeedObj.duration).toString()+" "+ resources.getString(R.string.labelMinutes)
        }else{
            binding.imageTimeDuration.visibility= View.GONE
            this.binding.timeDuration.visibility= View.GONE
        }
        if(newsFeedObj.calories>0.0) {
            this.binding.caloriesNumber.text =
                formatter.format(newsFeedObj.calories)  + " calories"
        }else{
            binding.imageCaloriesNumber.visibility= View.GONE
            this.binding.caloriesNumber.visibility= View.GONE
        }

        // show body text
        val markyMark: MarkyMark<View> = MarkyMarkAndroid.getMarkyMark(
            this,
            ContentfulFlavor(),
            GlideImageLoader(this)
        )
        binding.mMarkDownView.setMarkyMark(markyMark)
        // Called once before the listeners are set, so ingredients are the default tab. Each later
        // tap re-renders the markdown and recolors both buttons.
        ingredientButtonSelected(newsFeedObj)
        binding.btnIngredients.setOnClickListener() {
            ingredientButtonSelected(newsFeedObj)
        }
        binding.btnDirections.setOnClickListener() {
            directionsButtonSelected(newsFeedObj)

        }
    }
    /**
     * Renders a video article. The video plays in the player when an id can be pulled from
     * videoUrl, and otherwise loads in a web view. Then it fills the header text, the instructor
     * row, the workout attribute rows and the markdown body.
     */
    private fun showArticle3View(newsFeedObj: ArticleType3Info) {
        this.binding.toolBarTitle.text = newsFeedObj.categoryName
        binding.mMarkDownView.visibility = View.VISIBLE

        // JavaScript, overview mode and wide viewport are set up front, though the web view is
        // only shown when no video id is found. Setting a plain WebViewClient keeps page
        // navigation inside this view.
        binding.videoWebView.settings.javaScriptEnabled = true
        binding.videoWebView.webViewClient = WebViewClient()
        binding.videoWebView.webChromeClient = WebChromeClient()
        binding.videoWebView.settings.loadWithOverviewMode = true
        binding.videoWebView.settings.useWideViewPort = true

        binding.newsCoverImage.visibility = View.GONE
        binding.youTubePlayerView.visibility = View.VISIBLE

        // The lookbehind accepts any of several prefixes, such as watch?v=, /videos/, embed/,
        // youtu.be/, /v/, /e/ and their URL-encoded forms. The match is the run of characters that
        // follows, up to the first #, &, ? or newline. For example, a URL ending in
        // watch?v=abc123&t=5 yields abc123.
        val pattern =
            "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*"

        var compiledPattern = Pattern.compile(pattern)
        // The matcher is captured by the listener below. After a successful find, its group()
        // still returns the matched id when onReady runs.
        val matcher: Matcher = compiledPattern.matcher(newsFeedObj.videoUrl)

        if (matcher.find()) {
            // Only onReady does any work. The other callbacks exist to satisfy the listener
            // interface and are left empty.
            binding.youTubePlayerView.addYouTubePlayerListener(object:YouTubePlayerListener{
                override fun onApiChange(youTubePlayer: YouTubePlayer) {
                }

                override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {

                }

                override fun onError(
                    youTubePlayer: YouTubePlayer,
                    error: PlayerConstants.PlayerError
                ) {
                }

                override fun onPlaybackQualityChange(
                    youTubePlayer: YouTubePlayer,
                    playbackQuality: PlayerConstants.PlaybackQuality
                ) {

                }

                override fun onPlaybackRateChange(
                    youTubePlayer: YouTubePlayer,
                    playbackRate: PlayerConstants.PlaybackRate
                ) {

                }

                override fun onReady(youTubePlayer: YouTubePlayer) {
                    val videoId = matcher.group()
                    // loadVideo starts at 0 seconds and pause follows at once, so the video is
                    // cued on screen but does not play until the user starts it.
                    youTubePlayer.loadVideo(videoId, 0F)
                    youTubePlayer.pause()
                }

                override fun onStateChange(
                    youTubePlayer: YouTubePlayer,
                    state: PlayerConstants.PlayerState
                ) {
                }

                override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {

                }

                override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {

                }

                override fun onVideoLoadedFraction(
                    youTubePlayer: YouTubePlayer,
                    loadedFraction: Float
                ) {

                }

            })

        }else{
            // When no id is found, the player is hidden and the raw URL is loaded in the web view
            // instead.
            binding.youTubePlayerView.visibility = View.GONE
            binding.videoWebView.visibility = View.VISIBLE
            binding.videoWebView.loadUrl(newsFeedObj.videoUrl)
        }

        this.binding.newsTitle.text = newsFeedObj.title
        this.binding.newsSubTitle.text = newsFeedObj.subTitle
        FBLogger.viewContent(this,newsFeedObj.title)

        // A null list leaves both instructor layouts at their inflated visibility. Only a
        // non-empty list fills them; an empty list hides them.
        if (newsFeedObj.instructorsArray != null) {
            if(newsFeedObj.instructorsArray!!.isNotEmpty()){
                binding.instructorsLayout.visibility=View.VISIBLE
                binding.spaceLayout1.visibility=View.VISIBLE
                // toInt truncates, so a duration of 29.9 shows as 29 min.
                binding.durationTime.text=(newsFeedObj.duration.toInt()).toString()+" min"
                showInstructorView(newsFeedObj.instructorsArray!!)
            }else{
                binding.instructorsLayout.visibility=View.GONE
                binding.spaceLayout1.visibility=View.GONE

            }
        }
        // The detail block is hidden only when all three attributes equal the empty string. Each
        // row below is then shown or hidden by its own value.
        if(newsFeedObj.intensity=="" && newsFeedObj.focus=="" && newsFeedObj.equipment=="") {
            binding.instructorsDetailLayout.visibility=View.GONE
            binding.spaceLayout2.visibility=View.GONE
        }else{
            binding.instructorsDetailLayout.visibility=View.VISIBLE
            binding.spaceLayout2.visibility=View.VISIBLE
        }
        if(newsFeedObj.intensity != "") {
            binding.intensityLayout.visibility=View.VISIBLE
            binding.intensityValue.text=newsFeedObj.intensity
        }else{
            binding.intensityLayout.visibility=View.GONE
        }
        if(newsFeedObj.focus != "") {
            binding.focusLayout.visibility=View.VISIBLE
            binding.focusValue.text=newsFeedObj.focus
        }else{
            binding.focusLayout.visibility=View.GONE
        }
        if(newsFeedObj.equipment != "") {
            binding.equipmentLayout.visibility=View.VISIBLE
            binding.equipmentValue.text=newsFeedObj.equipment
        }else{
            binding.equipmentLayout.visibility=View.GONE
        }

        // show body text
        val markyMark: MarkyMark<View> = MarkyMarkAndroid.getMarkyMark(
            this,
            ContentfulFlavor(),
            GlideImageLoader(this)
        )
        binding.mMarkDownView.setMarkyMark(markyMark)
        // Handles the body the same way as the plain article, but without logging the rewritten
        // text.
        if (TextUtils.isEmpty(newsFeedObj.content)) {
            binding.mMarkDownViewLayout.visibility = View.GONE
        } else {
            val deepLink: String = resources.getString(R.string.deepLink)
            val deepLink1: String = deepLink.replace("https://", "app://")

            if (newsFeedObj.content.contains(resources.getString(R.string.deepLink))) {
                val articleContent: String = newsFeedObj.content.replace(
                    resources.getString(R.string.deepLink),
                    deepLink1
                )
                binding.mMarkDownView.setMarkdown(articleContent)
                binding.mMarkDownView.visibility = View.VISIBLE
            } else {
                binding.mMarkDownView.setMarkdown(newsFeedObj.content)
                binding.mMarkDownView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the instructor summary text, configures the stacked avatar view and sets what a tap
     * on the row opens. The only caller passes a non-empty list.
     */
    private fun showInstructorView(instructorsArray: ArrayList<ArticleInstructorInfo>) {

        //Setting Instructor Details
        var instructorNames=setInstructorName(instructorsArray);

        // Examples of the name text: one name shows A, two show A, B, and five show A, B and 3
        // more, because size minus the two shown names is appended.
        if(instructorNames.isNotEmpty()){
            if(instructorNames.size>2){
                binding.tvInstructorName.text=instructorNames[0].toString()+", "+instructorNames[1].toString()+" and "+(instructorNames.size-2)+" more"
            }else if(instructorNames.size==2){
                binding.tvInstructorName.text=instructorNames[0].toString()+", "+instructorNames[1].toString()
            }else if(instructorNames.size==1){
                binding.tvInstructorName.text=instructorNames[0].toString()
            }
        }
        // Image URLs come from setImageResources in the same order as the names.
        binding.stackImageView.setImageLists(setImageResources(instructorsArray))
        binding.stackImageView.setMaxVisibleImage(2)
        binding.stackImageView.setImageGap(-15)
        binding.stackImageView.setImageDimen(35)
        binding.stackImageView.setImageBorderWidth(2)
        // Most colors here are passed as resource ids. The count text color is the exception: it
        // is first resolved to a color int with ContextCompat.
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
        binding.stackImageView.setCountTextColor(ContextCompat.getColor(this,R.color.white))
        binding.stackImageView.setCountTextFont(R.font.averta_regular)
        binding.stackImageView.setCountImageDimen(30)
        binding.stackImageView.setCountImageInsteadOfText(false)
        binding.stackImageView.setOverlapType(4)

        // More than one instructor opens the list screen with the full list. Exactly one opens
        // that instructor's profile directly. Both launches carry the NewsFeedDetail screen type
        // value, and nothing happens for an empty list.
        binding.instructorsLayout.setOnClickListener({
            if(instructorsArray.size>1) {
                val instructorActivity = Intent(this, InstructorsActivity::class.java)
                instructorActivity.putExtra("instructorList", instructorsArray);
                instructorActivity.putExtra(
                    "instructorScreenType",
                    InstructorScreenType.NewsFeedDetail.getValue()
                )
                startActivity(instructorActivity)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }else if(instructorsArray.size==1) {
                val instructorActivity = Intent(this, InstructorProfileActivity::class.java)
                instructorActivity.putExtra(
                    "instructorObject",
                    instructorsArray.get(0)
                );
                instructorActivity.putExtra(
                    "instructorScreenType",
                    InstructorScreenType.NewsFeedDetail.getValue()
                )
                startActivity(instructorActivity)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        })

    }

    private fun setImageResources(instructorsArray: ArrayList<ArticleInstructorInfo>): ArrayList<Any> {
        var instructorImageUrls=ArrayList<Any>()
        for (instructorObj in instructorsArray){
            instructorImageUrls.add("https:"+instructorObj.profileImage)
        }
        return instructorImageUrls;
    }

    /**
     * Collects instructor names in list order. Duplicates are kept, and the caller builds the
     * summary from the first two names.
     */
    private fun setInstructorName(instructorsArray: ArrayList<ArticleInstructorInfo>): ArrayList<Any> {
        var instructorName=ArrayList<Any>()
        for (instructorObj in instructorsArray){
            instructorName.add(instructorObj.instructorName)
        }
        return instructorName;
    }

    /**
     * Renders a headline. The title goes to both the toolbar and the title view, no subtitle or
     * category is shown, and the body uses the same deep-link rewrite as the articles.
     */
    private fun showHeadlineView(newsFeedObj: HeadlineInfo) {
        LogEx.d(TAG,newsFeedObj.content)

        this.binding.toolBarTitle.text = newsFeedObj.title
        binding.newsCoverImage.visibility = View.VISIBLE
        binding.youTubePlayerView.visibility = View.GONE
        showImage(newsFeedObj.image,binding.newsCoverImage)
        this.binding.newsTitle.text = newsFeedObj.title
        FBLogger.viewContent(this,newsFeedObj.title)
        // show body text
        val markyMark: MarkyMark<View> = MarkyMarkAndroid.getMarkyMark(
            this,
            ContentfulFlavor(),
            GlideImageLoader(this)
        )

        binding.mMarkDownView.setMarkyMark(markyMark)
        if (TextUtils.isEmpty(newsFeedObj.content)) {
            binding.mMarkDownViewLayout.visibility = View.GONE
        } else {
            val deepLink: String = resources.getString(R.string.deepLink)
            val deepLink1: String = deepLink.replace("https://", "app://")

            if (newsFeedObj.content.contains(resources.getString(R.string.deepLink))) {
                val articleContent: String = newsFeedObj.content.replace(
                    resources.getString(R.string.deepLink),
                    deepLink1
                )
                LogEx.d(TAG, articleContent)

                binding.mMarkDownView.setMarkdown(articleContent)
                binding.mMarkDownView.visibility = View.VISIBLE
            } else {
                binding.mMarkDownView.setMarkdown(newsFeedObj.content)
                binding.mMarkDownView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null or empty path loads the bundled no_img drawable. Any other path gets the https:
     * prefix, like instructor images. Both requests show a solid placeholder in the primary color,
     * and Color.parseColor throws if that value is not a parseable color string.
     */
    private fun showImage(image:String?,newsCoverImage: android.widget.ImageView){
        if (TextUtils.isEmpty(image)) {
            Glide.with(this)
                .load(R.drawable.no_img)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .into(newsCoverImage)


        } else {
            Glide.with(this)
                .load("https:" + image)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .into(newsCoverImage)
        }
    }
    /**
     * Marks Ingredients as selected and shows its markdown. The background must be a
     * GradientDrawable or the cast throws. mutate() gives this button its own drawable state, so
     * recoloring it does not change other views that share the same resource drawable.
     */
    private fun ingredientButtonSelected(newsFeedObj: ArticleType2Info) {
        val ingredientDrawable = (binding.btnIngredients.background as GradientDrawable).mutate() as GradientDrawable
        ingredientDrawable.setColor(Color.parseColor(ColorHelper.secondaryColor))
        ingredientDrawable.setStroke(2, Color.parseColor(ColorHelper.secondaryColor))

        binding.btnIngredients.setTextColor(ContextCompat.getColor(this, R.color.white))

        // No mutate here, so the white fill and grey border go into whatever state this drawable
        // currently holds. That state is already private if this button was selected earlier.
        val directionDrawable = binding.btnDirections.background as GradientDrawable
        directionDrawable.setColor(ContextCompat.getColor(this, R.color.white))
        directionDrawable.setStroke(2, ContextCompat.getColor(this, R.color.grey12))

        binding.btnDirections.setTextColor(ContextCompat.getColor(this, R.color.grey80))

        // The content is set before the visibility check, so empty ingredients text hides the
        // container instead of leaving a blank area.
        binding.mMarkDownView.setMarkdown(newsFeedObj.ingredients)

        if (TextUtils.isEmpty(newsFeedObj.ingredients)) {
            binding.mMarkDownViewLayout.visibility = View.GONE
        } else {
            binding.mMarkDownViewLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors ingredientButtonSelected with the two buttons and their texts swapped: Directions
     * becomes selected and its markdown is shown.
     */
    private fun directionsButtonSelected(newsFeedObj: ArticleType2Info) {
        val directionDrawable = (binding.btnDirections.background as GradientDrawable).mutate() as GradientDrawable
        directionDrawable.setColor(Color.parseColor(ColorHelper.secondaryColor))
        directionDrawable.setStroke(2, Color.parseColor(ColorHelper.secondaryColor))

        binding.btnDirections.setTextColor(ContextCompat.getColor(this, R.color.white))

        val ingredientDrawable = binding.btnIngredients.background as GradientDrawable
        ingredientDrawable.setColor(ContextCompat.getColor(this, R.color.white))
        ingredientDrawable.setStroke(2, ContextCompat.getColor(this, R.color.grey12))

        binding.btnIngredients.setTextColor(ContextCompat.getColor(this, R.color.grey80))

        binding.mMarkDownView.setMarkdown(newsFeedObj.directions)

        if (TextUtils.isEmpty(newsFeedObj.directions)) {
            binding.mMarkDownViewLayout.visibility = View.GONE
        } else {
            binding.mMarkDownViewLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The toolbar home button runs the same navigation as back. The superclass result is returned
     * for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> backPressed()

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The superclass back handling runs first and then backPressed. On a push launch, the tab
     * screen is therefore started while this activity finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }
    /**
     * A push-detail launch starts the tab activity with reload_screen set to the home tab name,
     * without finishing this activity here. Any other push type only finishes. Both paths use the
     * same back animation pair.
     */
    fun backPressed() {
        if (newsPushType == NewsPushType.PushDetail.ordinal) {
            val intent = Intent(applicationContext, BottomMenuTabsActivity::class.java)
            intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)

        } else {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }
    companion object {
        /**
         * Log tag for the debug lines written by this class.
         */
        const val TAG = "NewsFeedDetailActivity"
    }


}
