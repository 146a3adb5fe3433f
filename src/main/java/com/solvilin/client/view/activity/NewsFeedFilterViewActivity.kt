/*
 * Loads articles of content type "articleType3" from Contentful and shows those that match the
 * user's tags and selected filters in a list. onCreate parses the intent's JSON extras into tags
 * and selectedFilters, then setupUI blocks touch input, shows the progress bar and starts a
 * preview or published fetch. Each emitted result runs every entry through createFeed, which
 * collects tag matches into sortingArticlesList, then filterFeed narrows that list category by
 * category and loadData sorts it, drops site-excluded articles and binds the adapter or shows the
 * not-found layout. progressFlag and the not-touchable window flag are set before every fetch and
 * cleared on every ending path, and back presses are ignored while progressFlag is true.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.ObserveQuery
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleType3Info
import com.solvilin.client.data.response.FilterSortOrder
import com.solvilin.client.databinding.ActivityNewsFeedFilterViewBinding
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.NewsFeedFilterViewAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

class NewsFeedFilterViewActivity : AppCompatActivity() {

    companion object {
        const val TAG = "NewsFeedFilterView"
    }

    /**
     * True from the start of a fetch until success, not-found, error or the offline branch clears
     * it; onBackPressed ignores back while it is true.
     */
    private var progressFlag: Boolean = false
    private lateinit var binding: ActivityNewsFeedFilterViewBinding
    /**
     * Articles that passed tag matching, each paired with its sort order; createFeed appends to
     * it, filterFeed shrinks it in place and loadData reads it, so it must be created in setupUI
     * before any fetch starts.
     */
    private lateinit var sortingArticlesList: ArrayList<FilterSortOrder>
    /**
     * Compared with each article's excludedLocations in loadData; stays empty when the preference
     * is not stored.
     */
    private var siteName = ""
    /**
     * Tags from the intent; if the extra is absent this stays empty, createFeed then adds nothing
     * and the screen ends in the not-found layout.
     */
    private var tags = ArrayList<String>()
    /**
     * Maps a filter category name to the values chosen in it; when it is empty filterFeed passes
     * the tag-matched list straight to loadData.
     */
    private var selectedFilters = HashMap<String, ArrayList<String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsFeedFilterViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpIntent()
        setupUI()
    }

    private fun setUpIntent() {

        val newsArticleTags = intent.getStringExtra("newsArticleTags")
        if (newsArticleTags != null) {
            tags = ArrayList()
            // The anonymous TypeToken subclass keeps the generic element type so Gson builds an
            // ArrayList of String rather than a raw list.
            val type = object : TypeToken<ArrayList<String>>() {}.type
            tags = Gson().fromJson(newsArticleTags, type)
        }
        val newSelectedFiltersString = intent.getStringExtra("newSelectedFiltersString")
        if (newSelectedFiltersString != null) {
            selectedFilters = HashMap()
            // Same TypeToken technique, here for a map from category name to a list of selected
            // values.
            val type1 = object : TypeToken<HashMap<String, ArrayList<String>>>() {}.type
            selectedFilters = Gson().fromJson(newSelectedFiltersString, type1)
        }
    }

    private fun setupUI() {

        sortingArticlesList = ArrayList<FilterSortOrder>()
        statusBarColor(this, window)

        binding.toolbar.title = ""

        binding.toolBarTitle.text = this.resources.getString(R.string.filtersCustomTitle)



        setSupportActionBar(binding.toolbar)

        //getting site name
        val pref = PreferenceHelper.defaultPrefs(this)
        // A missing preference gives null, which is turned into an empty string so the comparison
        // in loadData never sees null.
        siteName = pref.getString("siteName", null) ?: ""

        setSecondaryColorContainedButton(this, binding.btnTryagain)

        val mLayoutManager = LinearLayoutManager(this)
        binding.recyclerViewFilterView.layoutManager = mLayoutManager
        binding.recyclerViewFilterView.itemAnimator = DefaultItemAnimator()



        // FLAG_NOT_TOUCHABLE makes the window ignore touches while loading; every exit path
        // (offline branch, onError, loadData success, recordNotFound) clears it together with
        // progressFlag.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        progressFlag = true
        binding.progressBar.visibility = View.VISIBLE

        // The newsSandbox resource chooses the preview client with the preview token
        // (getAllArticles) or the delivery client with the published token (getPublishedArticles);
        // both run the same query and callbacks.
        val checkSandBox = resources.getBoolean(R.bool.newsSandbox)
        if (checkSandBox) {
            if (MethodHelper.isConnectingToInternet()) {
                getAllArticles()
            } else {
                this.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                progressFlag = false
                binding.progressBar.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
                binding.recordNotFoundLayout.visibility = View.GONE
            }
        } else {
            if (MethodHelper.isConnectingToInternet()) {
                getPublishedArticles()
            } else {
                window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                progressFlag = false
                binding.progressBar.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
                binding.recordNotFoundLayout.visibility = View.GONE
            }
        }


        // Retry hides both message layouts, blocks touches again and repeats the same sandbox and
        // connectivity choice as the first load.
        binding.btnTryagain.setOnClickListener {
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            progressFlag = true
            binding.progressBar.visibility = View.VISIBLE
            binding.noInternetLayout.visibility = View.GONE
            binding.recordNotFoundLayout.visibility = View.GONE

            if (checkSandBox) {
                if (MethodHelper.isConnectingToInternet()) {
                    getAllArticles()
                } else {
                    this.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    progressFlag = false
                    binding.progressBar.visibility = View.GONE
                    binding.noInternetLayout.visibility = View.VISIBLE
                    binding.recordNotFoundLayout.visibility = View.GONE
                }
            } else {
                if (MethodHelper.isConnectingToInternet()) {
                    getPublishedArticles()
                } else {
                    this.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    progressFlag = false
                    binding.progressBar.visibility = View.GONE
                    binding.noInternetLayout.visibility = View.VISIBLE
                    binding.recordNotFoundLayout.visibility = View.GONE
                }
            }
        }

    }


    private fun getAllArticles() {

        val token = resources.getString(R.string.newsPreviewToken)
        val spaceId = resources.getString(R.string.newsSpaceID)
        // preview() points the client at Contentful's Preview API, which also returns unpublished
        // entries; a "contentful.endpoint" system property, when set, overrides the endpoint.
        val client = CDAClient.builder()
            .setSpace(spaceId)
            .setToken(token)
            .preview()
            .apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
            .build()

        // Restricts results to entries whose content type id is articleType3 and caps one response
        // at 300 entries.
        val observable: ObserveQuery<CDAEntry> = client.observe(CDAEntry::class.java)
            .where("sys.contentType.sys.id[in]", "articleType3")
            .where("limit", "300")


        // The request runs on the IO scheduler and callbacks are delivered on the main thread,
        // which is required because they change views and window flags.
        observable.all()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSubscriber<CDAArray>() {
                lateinit var result: CDAArray

                override fun onComplete() {
                }

                // Any failure, network or otherwise, shows the same no-internet layout as the
                // offline branch so the user can retry.
                override fun onError(e: Throwable) {
                    window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    progressFlag = false
                    binding.progressBar.visibility = View.GONE
                    binding.noInternetLayout.visibility = View.VISIBLE
                    binding.recordNotFoundLayout.visibility = View.GONE
                }

                // For each emitted array every entry goes through createFeed first, and filterFeed
                // runs once afterwards over everything collected.
                override fun onNext(res: CDAArray) {
                    result = res

                    for (item in res.items()) {

                        val article = item as CDAEntry
                        this@NewsFeedFilterViewActivity.createFeed(article)


                    }
                    filterFeed()
                }
            })
    }

    /**
     * Same query and callbacks as getAllArticles but with the published token and no preview(), so
     * the standard delivery endpoint is used.
     */
    private fun getPublishedArticles() {

        val token = resources.getString(R.string.newsToken)
        val spaceId = resources.getString(R.string.newsSpaceID)
        val client: CDAClient = CDAClient.builder()
            .setSpace(spaceId)
            .setToken(token)
            .apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
            .build()

        val observable: ObserveQuery<CDAEntry> = client.observe(CDAEntry::class.java)
            .where("sys.contentType.sys.id[in]", "articleType3")
            .where("limit", "300")


        observable.all()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSubscriber<CDAArray>() {
                lateinit var result: CDAArray

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    progressFlag = false
                    binding.progressBar.visibility = View.GONE
                    binding.noInternetLayout.visibility = View.VISIBLE
                    binding.recordNotFoundLayout.visibility = View.GONE
                }

                override fun onNext(res: CDAArray) {
                    result = res

                    for (item in res.items()) {

                        val article = item as CDAEntry
                        this@NewsFeedFilterViewActivity.createFeed(article)


                    }
                    filterFeed()
                }
            })
    }

    /**
     * Adds the article at most once, as soon as any of its slugs equals any user tag; articles
     * with a null or empty slugArray are never added.
     */
    private fun createFeed(article: CDAEntry) {

        val articleType3Info = ArticleType3Info(article)

        // checks for articles which have tags from user which are based on categories
        if (articleType3Info.slugArray != null && articleType3Info.slugArray!!.size > 0) {
            // The labelled break leaves both loops on the first match, so an article matching
            // several tags is still added only once. Example: tags [a, b] and slugs [b, a]: tag a
            // matches the second slug, the article is added and b is never checked.
            outerloop@ for (tag in tags) {
                val businessList = articleType3Info.slugArray

                for (s in businessList!!) {
                    if (s == tag) {
                        sortingArticlesList.add(FilterSortOrder(articleType3Info.sortOrder, articleType3Info))
                        break@outerloop
                    }
                }
            }
        }
    }

    /**
     * Applies the selected categories in a fixed order: Duration, Instructors, Intensity, Focus,
     * Equipment. Values inside one category are combined as a union, and each category works on
     * the previous category's result, so categories combine as an intersection. A category that
     * matches nothing clears the list, leaving every later category with nothing to match.
     */
    private fun filterFeed() {

        LogEx.d(TAG, "Articles after filtering Tags: ".plus(sortingArticlesList.size))

        var durationList = ArrayList<FilterSortOrder> ()
        var instructorsList = ArrayList<FilterSortOrder>()
        var intensityList = ArrayList<FilterSortOrder>()
        var focusList = ArrayList<FilterSortOrder>()
        var equipList = ArrayList<FilterSortOrder>()

        // user selected filters passed in through the intent
        if (selectedFilters.size > 0) {

            // collects the articles matching any of the selected duration ranges
            selectedFilters["Duration"]?.let {
                // tempList is shared across all selected duration values and grows with each one;
                // the title check below keeps the union free of repeats.
                val tempList = ArrayList<FilterSortOrder> ()
                for (duration in it) {

                    // Buckets: durationType1 covers 1 up to but not including 10, durationType2
                    // covers 10 up to but not including 30, and any other value selects 30 and
                    // above. Example: 9.5 is type1, 10 is type2, and 0.5 matches no bucket.
                    when (duration) {
                        "durationType1" -> {
                            tempList.addAll(sortingArticlesList.filter { it.anyObject.duration in 1.0..<10.0 })
                        }
                        "durationType2" -> {
                            tempList.addAll(sortingArticlesList.filter { it.anyObject.duration in 10.0..<30.0 })
                        }
                        else -> {
                            tempList.addAll(sortingArticlesList.filter { it.anyObject.duration >= 30 })
                        }
                    }
                    if (tempList.size > 0) {
                        tempList.forEach {
                            // Duplicates are detected by title, so two different articles with the
                            // same title keep only the first one met.
                            if (!durationList.any { article -> article.anyObject.title == it.anyObject.title }) {
                                durationList.add(it)
                            }
                        }
                    }
                }
                // Replaces the working list with the union for this category; an empty union
                // empties the list.
                if (durationList.size > 0) {
                    sortingArticlesList.clear()
                    sortingArticlesList.addAll(durationList)
                    durationList.clear()
                }
                else {
                    sortingArticlesList.clear()
                }
            }
            LogEx.d(TAG, "Articles after filtering Duration : ".plus(sortingArticlesList.size))

            // Keeps articles whose instructorSlug contains any selected instructor value, removing
            // repeats by title.
            selectedFilters[ContentFulType.Instructors.value]?.let {
                for (instructor in it) {
                    val tempList = sortingArticlesList.filter { article ->
                        article.anyObject.instructorSlug.contains(instructor)
                    }
                    if (tempList.size > 0) {
                        tempList.forEach {
                            if (!instructorsList.any { article -> article.anyObject.title == it.anyObject.title }) {
                                instructorsList.add(it)
                            }
                        }
                    }
                }
                if (instructorsList.size > 0) {
                    sortingArticlesList.clear()
                    sortingArticlesList.addAll(instructorsList)
                    instructorsList.clear()
                }
                else {
                    sortingArticlesList.clear()
                }
            }
            LogEx.d(TAG, "Articles after filtering Instructors: ".plus(sortingArticlesList.size))

            // Intensity uses exact equality with each selected value, and matches are appended
            // without a title check.
            selectedFilters[ContentFulType.Intensity.value]?.let {
                for (intensity in it) {
                    val tempList = sortingArticlesList.filter { article ->
                        article.anyObject.intensity == intensity
                    }
                    if (tempList.size > 0) {
                        intensityList.addAll(tempList)
                    }
                }
                if (intensityList.size > 0) {
                    sortingArticlesList.clear()
                    sortingArticlesList.addAll(intensityList)
                    intensityList.clear()
                }
                else {
                    sortingArticlesList.clear()
                }
            }
            LogEx.d(TAG, "Articles after filtering Intensity: ".plus(sortingArticlesList.size))

            // Keeps articles whose focus contains any selected value, removing repeats by title.
            selectedFilters[ContentFulType.Focus.value]?.let {
                for (focus in it) {
                    val tempList = sortingArticlesList.filter { article ->
                        article.anyObject.focus.contains(focus)
                    }

                    if (tempList.size > 0) {
                        tempList.forEach {
                            if (!focusList.any { article -> article.anyObject.title == it.anyObject.title }) {
                                focusList.add(it)
                            }
                        }
                    }
                }
                if (focusList.size > 0) {
                    sortingArticlesList.clear()
                    sortingArticlesList.addAll(focusList)
                    focusList.clear()
                }
                else {
                    sortingArticlesList.clear()
                }
            }
            LogEx.d(TAG, "Articles after filtering Focus: ".plus(sortingArticlesList.size))

            // Keeps articles whose equipment contains any selected value, removing repeats by
            // title; this is the last category applied.
            selectedFilters[ContentFulType.Equipment.value]?.let {
                for (equipment in it) {
                    val tempList = sortingArticlesList.filter { article ->
                        article.anyObject.equipment.contains(equipment)
                    }
                    if (tempList.size > 0) {
                        tempList.forEach {
                            if (!equipList.any { article -> article.anyObject.title == it.anyObject.title }) {
                                equipList.add(it)
                            }
                        }
                    }
                }
                if (equipList.size > 0) {
                    sortingArticlesList.clear()
                    sortingArticlesList.addAll(equipList)
                    equipList.clear()
                }
                else {
                    sortingArticlesList.clear()
                }
                LogEx.d(TAG, "Articles after filtering Equipment : ".plus(sortingArticlesList.size))
            }

        }
        // Runs whether or not any filter was selected, so loadData always decides between the list
        // and the not-found layout.
        loadData()
    }

    /**
     * Sorts the surviving articles by sortOrder in ascending order, drops those excluded for the
     * current site, then shows the adapter or the not-found layout.
     */
    private fun loadData() {
        if (sortingArticlesList.size > 0) {
            binding.recordNotFoundLayout.visibility = View.GONE
            binding.noInternetLayout.visibility = View.GONE
            if (sortingArticlesList.size > 1) {
                // sortBy is a stable sort, so articles with equal sortOrder keep the order
                // filterFeed left them in.
                sortingArticlesList.sortBy { it.sortOrder }
            }

            //skips articles excluded for the current site, articles without excluded locations are shown on all sites
            val filterSortOrderList = ArrayList<FilterSortOrder>()

            var isSort: Boolean
            var filterSortOrder: FilterSortOrder

            // Example: with siteName "S", an article whose excludedLocations is [S, T] sets isSort
            // and is skipped, one with [T] is kept, and one with null excludedLocations is kept on
            // every site.
            for (i in sortingArticlesList.indices) {
                isSort = false
                filterSortOrder = sortingArticlesList[i]

                // article is hidden when the current site is one of its excluded locations
                if (filterSortOrder.anyObject.excludedLocations != null) {
                    for (item in filterSortOrder.anyObject.excludedLocations!!) {
                        if (item == siteName) {
                            isSort = true
                            break
                        }
                    }
                    if (!isSort) {
                        filterSortOrderList.add(filterSortOrder)
                    }
                } else {
                    filterSortOrderList.add(filterSortOrder)
                }
            }
            if (filterSortOrderList.size > 0) {

                // A new adapter is created and attached on each load, replacing any earlier one.
                val filterViewAdapter = NewsFeedFilterViewAdapter(this, filterSortOrderList)
                binding.recyclerViewFilterView.adapter = filterViewAdapter

                this.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                progressFlag = false
                binding.progressBar.visibility = View.GONE

            } else {
                // Every tag- and filter-matched article was excluded for this site, which is shown
                // the same way as having no matches.
                recordNotFound()
            }

        } else {
            recordNotFound()
        }
    }

    /**
     * Shared end state when nothing is left to show: releases the window and progressFlag and
     * shows only the not-found layout.
     */
    private fun recordNotFound() {
        this.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        progressFlag = false
        binding.progressBar.visibility = View.GONE
        binding.recordNotFoundLayout.visibility = View.VISIBLE
        binding.noInternetLayout.visibility = View.GONE
    }

    /**
     * The toolbar's home button leaves through backPressed so the custom back animation is used;
     * the call still falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * While loading, back does nothing; otherwise the default handling runs and backPressed then
     * sets the back transition.
     */
    override fun onBackPressed() {
        if (!progressFlag) {
            super.onBackPressed()
            backPressed()
        }
    }

    /**
     * overridePendingTransition is called right after finish so the back animations apply to this
     * exit.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
