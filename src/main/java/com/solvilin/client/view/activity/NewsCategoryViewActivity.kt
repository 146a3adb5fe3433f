/*
 * Shows one news category screen: a collapsing header with a cover image and title, above a list
 * that mixes sub-category article groups with a short recently added section. Intent extras are
 * first copied into fields. setupUI then builds two parallel lists, one of row view-type ordinals
 * and one of single-entry maps holding each row's data, plus a map from sub-category title to its
 * articles, and createDynamicUI hands all of these to NewsCategoryViewAdapter. The cover image's
 * average brightness, measured when Glide delivers a bitmap, sets the back arrow and info button
 * colours while the header is fully expanded.
 */
package com.solvilin.client.view.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleType1Info
import com.solvilin.client.data.response.ArticleType2Info
import com.solvilin.client.data.response.ArticleType3Info
import com.solvilin.client.data.response.SortOrder
import com.solvilin.client.data.response.SubCategoryInfo
import com.solvilin.client.databinding.ActivityAllCategoriesDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.NewsCategoryViewAdapter
import com.solvilin.client.view.fragment.NewsPushType

class NewsCategoryViewActivity :AppCompatActivity() {
    private lateinit var binding: ActivityAllCategoriesDetailBinding
    /**
     * Push type ordinal read from the intent; backPressed compares it with NewsPushType.PushDetail
     * to choose between opening the tab screen and finishing.
     */
    private var newsPushType: Int = 0
    /**
     * Cover brightness on a 0-255 scale, set when the image loads. It stays 0 until then, so an
     * expanded header shows the white arrow before any bitmap arrives.
     */
    private var brightnessValue = 0
    private lateinit var feedCategoryImage: String
    private lateinit var feedCategoryTitle: String
    private lateinit var feedCategoryDescription: String
    private lateinit var feedCategoryEntryID: String
    private lateinit var subCategoriesList: ArrayList<SubCategoryInfo>
    private lateinit var recentArticleList: ArrayList<Any>
    /**
     * Maps a sub-category title to its matched articles. Sub-category rows carry only the title,
     * so the adapter needs this map to find their articles.
     */
    private lateinit var subCategoryArticlesMap:HashMap<String, ArrayList<SortOrder>>
    private lateinit var categoryViewAdapter: NewsCategoryViewAdapter
    companion object {
        const val TAG = "NewsCategoryViewActivity"
    }
    /**
     * Row view types by position. It always has the same length as arrayofViewTypeMap, because
     * every row appends to both lists.
     */
    private lateinit var newsCategoryViewTypeList: ArrayList<Int>
    /**
     * One map per row, keyed by that row's view-type ordinal, holding its payload: a sub-category
     * title, the header text or an article.
     */
    private lateinit var arrayofViewTypeMap: ArrayList<HashMap<Int, Any>>
    /**
     * Maximum number of article rows shown in the recently added section.
     */
    private val limit = 6


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllCategoriesDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The order matters because setupUI reads the fields that setupIntent assigns.
        setupIntent()
        setupUI()
    }

    @Suppress("UNCHECKED_CAST")
    private fun setupIntent() {
        // Both lists start empty, so a missing list extra leaves an empty list instead of an
        // unassigned lateinit.
        recentArticleList = arrayListOf()
        subCategoriesList = arrayListOf()
        newsPushType = intent.getIntExtra("pushType",0)
        intent.getStringExtra("feedCategoryImage")
            ?.let { feedCategoryImage = it }
        intent.getStringExtra("feedCategoryTitle")
            ?.let { feedCategoryTitle = it }
        intent.getStringExtra("feedCategoryDescription")
            ?.let { feedCategoryDescription = it }
        intent.getStringExtra("feedCategoryEntryID")
            ?.let { feedCategoryEntryID = it }
        // These casts are unchecked, so a list with another element type only fails later, when
        // one of its elements is used.
        intent.getSerializableExtra("subCategoriesList")
            ?.let { subCategoriesList = it as ArrayList<SubCategoryInfo> }
        intent.getSerializableExtra("categoryArticlesList")
            ?.let { recentArticleList = it as ArrayList<Any> }
    }

    private fun setupUI() {
        newsCategoryViewTypeList = arrayListOf()
        arrayofViewTypeMap = arrayListOf()
        subCategoryArticlesMap = hashMapOf()
        // Lets the window extend past the screen decorations, so the header can reach the top edge
        // under the status bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        statusBarColor(this, window);
        binding.toolbar.setTitle("")
        binding.collapsingToolbar.setTitle("");
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbarName.text = feedCategoryTitle
        // The info button is only shown when there is a description for the dialog to display.
        if (feedCategoryDescription.isNotEmpty() && feedCategoryDescription.length > 0) {
            binding.iButton.visibility = View.VISIBLE
        }else {
            binding.iButton.visibility = View.GONE
        }
        binding.iButton.setOnClickListener {
            showAlertDialog(feedCategoryDescription)
        }
        //color for the collapsed title
        binding.collapsingToolbar.setCollapsedTitleTextColor(
            ContextCompat.getColor(
                this,
                R.color.grey80
            )
        );
        // An empty image path shows the bundled no_img drawable. Otherwise the path is prefixed
        // with https:, so it is expected to be protocol-relative, such as //host/image.jpg.
        if (feedCategoryImage.isEmpty()) {
            Glide.with(this)
                .load(R.drawable.no_img)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.getPrimaryColor())))
                .transform(
                    RoundedCorners(20)
                ).into(binding.coverImage)
        } else {
            Glide.with(this)
                .load("https:" + feedCategoryImage)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.getPrimaryColor())))
                .transform(
                    RoundedCorners(20)
                ).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on with its own failure handling on the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?, model: Any?, target: Target<Drawable>?,
                        dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean
                    ): Boolean {
                        LogEx.d("SpotActivity", "OnResourceReady")

                        // Only bitmap-backed drawables are measured; any other drawable type
                        // leaves brightnessValue unchanged.
                        if (resource is BitmapDrawable) {
                            val bitmap = resource.bitmap// Get the Bitmap from the BitmapDrawable
                            brightnessValue = calculateBrightnessEstimate(bitmap, 1)
                            LogEx.d("BrightnessValue", brightnessValue.toString())
                        }
                        // Returning false lets Glide still place the loaded image into coverImage.
                        return false
                    }
                }).into(binding.coverImage)
        }

        // verticalOffset is 0 when the bar is expanded and goes negative as it collapses. With a
        // scroll range of 300, an offset of -300 means fully collapsed and gets the grey arrow,
        // and offsets in between change nothing.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener() { appBarLayout, verticalOffset ->
            if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                val upArrow = resources.getDrawable(R.drawable.ic_back)
                upArrow.setColorFilter(resources.getColor(R.color.grey80), PorterDuff.Mode.SRC_ATOP)
                supportActionBar!!.setHomeAsUpIndicator(upArrow)
            } else if (verticalOffset == 0) {
                // Below 130 the cover counts as dark, so the arrow and the button outline turn
                // white. The button text stays grey80 in both branches.
                if (brightnessValue < 130) {
                    val upArrow = resources.getDrawable(R.drawable.ic_back)
                    upArrow.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
                    supportActionBar!!.setHomeAsUpIndicator(upArrow)
                    // The cast requires the info button background to be a GradientDrawable; any
                    // other background throws here.
                    val drawable = binding.iButton.background as GradientDrawable
                    drawable.setStroke(2, ContextCompat.getColor(this, R.color.white))
                    binding.iButton.setTextColor(ContextCompat.getColor(this, R.color.grey80))
                } else {
                    val upArrow = resources.getDrawable(R.drawable.ic_back)
                    upArrow.setColorFilter(resources.getColor(R.color.grey80), PorterDuff.Mode.SRC_ATOP)
                    supportActionBar!!.setHomeAsUpIndicator(upArrow)
                    val drawable = binding.iButton.background as GradientDrawable
                    drawable.setStroke(2, ContextCompat.getColor(this, R.color.grey80))
                    binding.iButton.setTextColor(ContextCompat.getColor(this, R.color.grey80))
                }
            }
        })

        //setups subCategories
        if(subCategoriesList.isNotEmpty()){
            // Each sub-category collects the articles, of any of the three article types, whose
            // subCategoryID matches its entryID. Sub-categories with no matching article get no
            // row.
            subCategoriesList.forEach { categoryList ->
                val newsArticlesList: ArrayList<SortOrder> = arrayListOf()
                if (recentArticleList.size > 0) {
                        recentArticleList.forEach { article ->
                       if(article is ArticleType1Info) {
                           if (categoryList.entryID == article.subCategoryID) {
                               if (!newsArticlesList.map { it.anyObject }.contains(article.title.trim())) {
                                   newsArticlesList.add(SortOrder(article.sortOrder, article))
                               }
                           }
                       }else if(article is ArticleType2Info){
                           if (categoryList.entryID == article.subCategoryID) {
                               if (!newsArticlesList.map { it.anyObject }.contains(article.title.trim())) {
                                   newsArticlesList.add(SortOrder(article.sortOrder, article))
                               }
                           }
                       }else if(article is ArticleType3Info){
                           if (categoryList.entryID == article.subCategoryID) {
                               if (!newsArticlesList.map { it.anyObject }.contains(article.title.trim())) {
                                   newsArticlesList.add(SortOrder(article.sortOrder, article))
                               }
                           }
                       }
                    }

                    if(newsArticlesList.isNotEmpty()){
                        // Keyed by title, so two sub-categories with the same title keep only the
                        // later list, while each of them still adds a row.
                        subCategoryArticlesMap[categoryList.title] = newsArticlesList
                        newsCategoryViewTypeList.add(NewsCategoryViewType.TYPE_SUB_CATEGORY_ARTICLES.ordinal)
                        val viewTypedata = hashMapOf<Int, Any>()
                        viewTypedata[NewsCategoryViewType.TYPE_SUB_CATEGORY_ARTICLES.ordinal] = categoryList.title
                        arrayofViewTypeMap.add(viewTypedata)
                    }
                }
            }
        }

        // Adds the header row first, then up to limit article rows.
        if (recentArticleList.size > 0){
            newsCategoryViewTypeList.add(NewsCategoryViewType.TYPE_RECENTLY_ADDED_HEADER.ordinal)
            val viewTypedata = hashMapOf<Int, Any>()
            viewTypedata[NewsCategoryViewType.TYPE_RECENTLY_ADDED_HEADER.ordinal] = "Recently added"
            arrayofViewTypeMap.add(viewTypedata)
            // A copy is trimmed, so recentArticleList keeps every article for the adapter. For
            // example, 10 articles give 6 article rows after the header, 7 rows in all.
            val newsArticles = ArrayList(recentArticleList)

            if (newsArticles.size > limit) {
                newsArticles.subList(limit, newsArticles.size).clear()
            }

            newsArticles.forEach {
                newsCategoryViewTypeList.add(NewsCategoryViewType.TYPE_RECENTLY_ADDED_ARTICLES.ordinal)
                val viewTypedata = hashMapOf<Int, Any>()
                viewTypedata[NewsCategoryViewType.TYPE_RECENTLY_ADDED_ARTICLES.ordinal] = it
                arrayofViewTypeMap.add(viewTypedata)
            }
        }
        createDynamicUI()
    }

    // Average of the red, green and blue channels over every pixelSpacing-th pixel (0-255)
    fun calculateBrightnessEstimate(bitmap: Bitmap, pixelSpacing: Int): Int {
        var R = 0
        var G = 0
        var B = 0
        val height = bitmap.height
        val width = bitmap.width
        var n = 0
        // Reads the whole bitmap into one flat array, row after row with stride width.
        // pixelSpacing then steps through this flat array, not through rows and columns.
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        var i = 0
        while (i < pixels.size) {
            val color = pixels[i]
            R += Color.red(color)
            G += Color.green(color)
            B += Color.blue(color)
            n++
            i += pixelSpacing
        }
        // Example with two pixels, (200,100,0) and (0,0,0), and a spacing of 1: the channel sums
        // total 300 and n is 2, so 300/6 gives 50, which is below 130 and counts as dark.
        return (R + B + G) / (n * 3)
    }

    private fun createDynamicUI() {
        val linearLayoutManager = LinearLayoutManager(this)
        binding.revCategoryArticleList.layoutManager = linearLayoutManager
        binding.revCategoryArticleList.itemAnimator = DefaultItemAnimator()
        // All row data is built before this call. The adapter receives the parallel view-type and
        // payload lists, the article map, the full recent list and the header fields.
        categoryViewAdapter = NewsCategoryViewAdapter(this,newsCategoryViewTypeList,arrayofViewTypeMap,subCategoryArticlesMap,
            recentArticleList,feedCategoryImage,feedCategoryTitle,feedCategoryDescription,feedCategoryEntryID)
        binding.revCategoryArticleList.adapter = categoryViewAdapter

    }

    private fun showAlertDialog(Message: String) {
        val builder = Dialog(this)
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Because it is not cancelable, the back key and outside touches leave the dialog open,
        // and only crossBtn closes it.
        builder.setCancelable(false) //Optional
        builder.setContentView(R.layout.categoryview_dialog_layout)
        val crossbtn:ImageView = builder.findViewById(R.id.crossBtn)
        val posttitle:TextView = builder.findViewById(R.id.message)
        posttitle.text = Message
        crossbtn.setOnClickListener {
            builder.dismiss()
        }
        builder.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar up arrow goes through the same navigation as the system back key.
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()

    }

    fun backPressed(){
        // When the push type equals PushDetail's ordinal, this starts BottomMenuTabsActivity with
        // reload_screen set to the home tab string.
        if (newsPushType == NewsPushType.PushDetail.ordinal ) {
            val intent = Intent(applicationContext, BottomMenuTabsActivity::class.java)
            intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }else{
            // In every other case the activity finishes with the back transition, returning to the
            // screen beneath it.
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }
}
