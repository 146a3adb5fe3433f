/*
 * Shows a list of news categories: the category and subcategory lists arrive as JSON strings in
 * the launching intent, while articles are fetched from a Contentful space, filtered, and then
 * handed with both lists to NewsCategoryListAdapter. onCreate runs setupUI, setupIntent and
 * setUpCall in that order, and setupIntent must run before the fetch because it initialises the
 * lateinit lists that the callbacks and setData read. setUpCall chooses the preview or published
 * fetch from a boolean resource. Each entry in the response passes through createFeed, which
 * appends matches to sortingArticleList, and setData then binds the result. With no connection, or
 * on any fetch error, the shared error layout is shown, and its retry button runs setUpCall again.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleType1Info
import com.solvilin.client.data.response.ArticleType2Info
import com.solvilin.client.data.response.ArticleType3Info
import com.solvilin.client.data.response.CategoryInfo
import com.solvilin.client.data.response.SortOrder
import com.solvilin.client.data.response.SubCategoryInfo
import com.solvilin.client.databinding.ActivityAllcategoriesBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.NewsCategoryListAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

class NewsCategoryListActivity : AppCompatActivity() {
    /**
     * Categories decoded from the feedCategories extra; stays empty when that extra is absent.
     */
    private lateinit var allCategoriesList: ArrayList<CategoryInfo>
    private lateinit var subCategoriesList: ArrayList<SubCategoryInfo>
    /**
     * Articles accepted by createFeed, each paired with its sortOrder; filled during a fetch and
     * passed to the adapter by setData.
     */
    private lateinit var sortingArticleList: ArrayList<SortOrder>
    /**
     * Tags from the newsArticleTags extra; an article is kept only if its slugArray shares at
     * least one of them, so an empty list keeps no articles.
     */
    private lateinit var packageCategoryList: ArrayList<String>
    private lateinit var allCategoriesAdapter: NewsCategoryListAdapter
    private lateinit var binding: ActivityAllcategoriesBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllcategoriesBinding.inflate(layoutInflater)
        // The error views are looked up inside the activity's own root view, so showing or hiding
        // them toggles part of this screen.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)

        setupUI()
        setupIntent()
        setUpCall()
    }

    private fun setupUI() {
        statusBarColor(this, window)

        binding.toolbar.title = ""
        binding.toolBarTitle.text = resources.getString(R.string.categoriesTitle)
        setSupportActionBar(binding.toolbar)
    }

    private fun setupIntent() {
        allCategoriesList = arrayListOf()
        subCategoriesList = arrayListOf()
        sortingArticleList = arrayListOf()
        packageCategoryList = arrayListOf()

        intent.getStringExtra("feedCategories")?.let {
            val categoriesType = object : TypeToken<ArrayList<CategoryInfo>>() {}.type
            // Each extra is a JSON array string; the TypeToken keeps the generic element type,
            // without which Gson would not build CategoryInfo objects.
            allCategoriesList = Gson().fromJson<Any>(it, categoriesType) as ArrayList<CategoryInfo>
        }

        intent.getStringExtra("subCategoriesList")?.let {
            val subCategoriesType = object : TypeToken<ArrayList<SubCategoryInfo>>() {}.type
            subCategoriesList = Gson().fromJson<Any>(it, subCategoriesType) as ArrayList<SubCategoryInfo>
        }

        // Unlike the two lists above, the tag list arrives as a serializable extra rather than as
        // JSON.
        intent.getSerializableExtra("newsArticleTags")?.let {
            packageCategoryList = it as ArrayList<String>
        }
    }

    private fun setUpCall() {
        if (MethodHelper.isConnectingToInternet()) {
            // Cleared before every fetch so a retry does not append the same articles a second
            // time.
            sortingArticleList.clear()

            binding.progressBar.isVisible = true
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.isVisible = false


            // The newsSandbox resource selects the preview fetch; otherwise only published content
            // is requested.
            if (resources.getBoolean(R.bool.newsSandbox))
                getAllFeeds()
            else
                getPublishedFeeds()
        } else {
            onInternetErrorObserver()
        }
    }

    private fun onInternetErrorObserver() {
        // Reused both for no connection and for any fetch error, always with the no-connection
        // image and texts.
        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.isVisible = true

        noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
        noInternetNoDataLayoutBinding.noInternetTitle.text =
            resources.getString(R.string.noConnection)
        noInternetNoDataLayoutBinding.noInternetDescription.text =
            resources.getString(R.string.noInternetLongText)

        setSecondaryColorContainedButton(
            this@NewsCategoryListActivity, noInternetNoDataLayoutBinding.btnTryagain
        )
        noInternetNoDataLayoutBinding.btnTryagain.text =
            resources.getString(R.string.btnTryAgain)

        // The shared error layout also holds a purchase section, which this screen keeps hidden.
        noInternetNoDataLayoutBinding.purchasePackageLayout.isVisible = false
        // Retry goes through setUpCall, so connectivity is checked again and the list is cleared
        // before the next request.
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            setUpCall()
        }
    }

    /**
     * #############   Invoke when app is in sandbox mode  ###########
     * Get all feeds by using the preview token.
     */
    private fun getAllFeeds() {
        val spaceId = resources.getString(R.string.newsSpaceID)
        val token = resources.getString(R.string.newsPreviewToken)

        // preview() sends requests to Contentful's Preview API, which needs the preview token; a
        // contentful.endpoint system property, when set, replaces the host.
        val client = CDAClient.builder()
            .setSpace(spaceId)
            .setToken(token)
            .preview()
            .apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
            .build()

        // Asks only for entries of the three article content types, at most 1000 of them in a
        // single request.
        client.observe(CDAEntry::class.java)
            .where("sys.contentType.sys.id[in]", "articleType1,articleType2,articleType3")
            .where("limit", "1000")
            .all()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSubscriber<CDAArray>() {
                lateinit var result: CDAArray
                override fun onNext(entries: CDAArray) {
                    result = entries
                    // Every entry is filtered before setData runs, so the adapter sees the
                    // complete filtered list in one pass.
                    entries.items().forEach { entry ->
                        createFeed(entry as CDAEntry)

                    }
                    setData()
                }

                override fun onComplete() {

                }

                // Any failure, not only a network one, hides the spinner and shows the
                // no-connection screen.
                override fun onError(e: Throwable) {
                    binding.progressBar.isVisible = false
                    onInternetErrorObserver()
                }
            })
    }

    /**
     * Same query and callbacks as getAllFeeds, but with the delivery token and without preview(),
     * so only published entries come back.
     */
    private fun getPublishedFeeds() {
        val spaceId = resources.getString(R.string.newsSpaceID)
        val token = resources.getString(R.string.newsToken)

        val client = CDAClient.builder()
            .setSpace(spaceId)
            .setToken(token)
            .apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
            .build()

        client.observe(CDAEntry::class.java)
            .where("sys.contentType.sys.id[in]", "articleType1,articleType2,articleType3")
            .where("limit", "1000")
            .all()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSubscriber<CDAArray>() {
                lateinit var result: CDAArray
                override fun onNext(entries: CDAArray) {
                    result = entries
                    entries.items().forEach { entry ->
                        createFeed(entry as CDAEntry)

                    }
                    setData()

                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    binding.progressBar.isVisible = false
                    onInternetErrorObserver()
                }
            })
    }


    /**
     * Decides whether one entry joins sortingArticleList. Example: with packageCategoryList
     * ["local","sports"], slugArray ["sports","local"] and excludedLocations ["South"] while
     * siteName is "North", the first tag "local" matches, "North" is not excluded, and the article
     * is added once; if excludedLocations were ["North"], it would be skipped.
     */
    private fun createFeed(article: CDAEntry) {
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // A missing preference is replaced so the comparison with excluded locations never sees
        // null.
        val siteName = prefs.getString("siteName", null) ?: ""

        // The three branches are identical apart from the wrapper class built from the entry;
        // entries of any other content type are ignored.
        when (article.contentType().id()) {
            "articleType1" -> {
                val articleType1Info = ArticleType1Info(article)
                if (articleType1Info.slugArray != null && articleType1Info.slugArray!!.size > 0) {
                    for (categoryName in packageCategoryList) {
                        if (articleType1Info.slugArray!!.contains(categoryName)) {
                            // A non-empty exclusion list drops the article only when it contains
                            // the current siteName; a null or empty list never excludes it.
                            if (articleType1Info.excludedLocations != null && articleType1Info.excludedLocations!!.size > 0) {
                                if (articleType1Info.excludedLocations!!.filter { loc -> loc == siteName }
                                        .isEmpty())
                                    sortingArticleList.add(
                                        SortOrder(
                                            articleType1Info.sortOrder, articleType1Info
                                        )
                                    )
                            } else {
                                sortingArticleList.add(
                                    SortOrder(
                                        articleType1Info.sortOrder, articleType1Info
                                    )
                                )
                            }
                            // Stops at the first matching tag, so an article with several matching
                            // tags is added at most once, whether or not it was excluded.
                            break
                        }
                    }
                }
            }
            "articleType2" -> {
                val articleType2Info = ArticleType2Info(article)
                if (articleType2Info.slugArray != null && articleType2Info.slugArray!!.size > 0) {
                    for (categoryName in packageCategoryList) {
                        if (articleType2Info.slugArray!!.contains(categoryName)) {
                            if (articleType2Info.excludedLocations != null && articleType2Info.excludedLocations!!.size > 0) {
                                if (articleType2Info.excludedLocations!!.filter { loc -> loc == siteName }
                                        .isEmpty())
                                    sortingArticleList.add(
                                        SortOrder(
                                            articleType2Info.sortOrder, articleType2Info
                                        )
                                    )
                            } else {
                                sortingArticleList.add(
                                    SortOrder(
                                        articleType2Info.sortOrder, articleType2Info
                                    )
                                )
                            }
                            break
                        }
                    }
                }
            }
            "articleType3" -> {
                val articleType3Info = ArticleType3Info(article)
                if (articleType3Info.slugArray != null && articleType3Info.slugArray!!.size > 0) {
                    for (categoryName in packageCategoryList) {
                        if (articleType3Info.slugArray!!.contains(categoryName)) {
                            if (articleType3Info.excludedLocations != null && articleType3Info.excludedLocations!!.size > 0) {
                                if (articleType3Info.excludedLocations!!.filter { loc -> loc == siteName }
                                        .isEmpty())
                                    sortingArticleList.add(
                                        SortOrder(
                                            articleType3Info.sortOrder, articleType3Info
                                        )
                                    )
                            } else {
                                sortingArticleList.add(
                                    SortOrder(
                                        articleType3Info.sortOrder, articleType3Info
                                    )
                                )
                            }
                            break
                        }
                    }

                }
            }
        }
    }

    private fun setData() {

        // Called from onNext after filtering, so the spinner is hidden only once the data is
        // ready.
        binding.progressBar.isVisible = false

        val mLayoutManager = LinearLayoutManager(this)
        binding.recyclerViewAllCategories.layoutManager = mLayoutManager
        binding.recyclerViewAllCategories.itemAnimator = DefaultItemAnimator()

        // A fresh adapter is built on each successful fetch and receives the three list objects
        // themselves.
        allCategoriesAdapter = NewsCategoryListAdapter(
            this, allCategoriesList, subCategoriesList, sortingArticleList
        )
        binding.recyclerViewAllCategories.adapter = allCategoriesAdapter

    }

    /**
     *  Handling back pressed event from back button in toolbar
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow ends the screen the same way as the back key.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /***
     * Handling press back button event
     */
    override fun onBackPressed() {
        // The system back handling runs first, then backPressed applies the custom exit animation.
        super.onBackPressed()
        backPressed()
    }

    /**
     * Finish this activity with back ANim
     */
    fun backPressed() {
        finish()
        // Called straight after finish() so that the back animations replace the default
        // transition.
        overridePendingTransition(
            R.anim.activity_back_in, R.anim.activity_back_out
        )
    }
}
