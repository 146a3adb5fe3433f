/*
 * Shows a news feed built from Contentful entries. One query fetches headline, category,
 * subcategory and three article content types. createFeed sorts each entry into shared lists, and
 * setData drops items excluded for the stored site name, then fills the headline card and two
 * RecyclerViews. Fragment arguments choose a normal opening, which keeps entries whose slugs match
 * the user's active package categories plus "All", or a push opening, which uses the push tags; a
 * detail push first lets getArticleObject open the matching article or category screen. The list
 * fields are reused across loads, so setUpCall clears them before each fetch.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.ActivePackages
import com.solvilin.client.data.response.ArticleType1Info
import com.solvilin.client.data.response.ArticleType2Info
import com.solvilin.client.data.response.ArticleType3Info
import com.solvilin.client.data.response.CategoryInfo
import com.solvilin.client.data.response.HeadlineInfo
import com.solvilin.client.data.response.SortOrder
import com.solvilin.client.data.response.SubCategoryInfo
import com.solvilin.client.databinding.FragmentNewsFeedBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.infinitecycle.JWPlayerActivity
import com.solvilin.client.view.activity.NewsCategoryArticlesActivity
import com.solvilin.client.view.activity.NewsCategoryListActivity
import com.solvilin.client.view.activity.NewsCategoryViewActivity
import com.solvilin.client.view.activity.NewsFeedDetailActivity
import com.solvilin.client.view.activity.NewsFeedFilterActivity
import com.solvilin.client.view.adapters.NewsCategoriesBlockAdapter
import com.solvilin.client.view.adapters.NewsFeedAdapter
import com.solvilin.client.view.callbacks.SwitchFragmentListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import java.io.Serializable
import java.lang.reflect.Type

/**
 * Apart from the title set by newInstance, initComponents reads newsNavigation and pushType from
 * the arguments. A push also needs tagListString, newsTitle and newsCategoryTitle; any other
 * opening needs activePackagesListString. The caller has to put these into the Bundle.
 */
class NewsFeedFragment : Fragment() {

    private var title: String? = null
    private lateinit var switchFragmentListener: SwitchFragmentListener

    /**
     * View binding for the whole layout, set in onCreateView and read by every loading and
     * rendering method, so none of them may run before onCreateView.
     */
    private lateinit var rootView: FragmentNewsFeedBinding
    private lateinit var newsFeedBlockAdapter: NewsCategoriesBlockAdapter
    private lateinit var newsFeedAdapter: NewsFeedAdapter

    private lateinit var categoriesBlockLayoutManager: RecyclerView.LayoutManager

    /**
     * Binding for the no-connection layout, bound from the same root so its views are found inside
     * this fragment's view. onInternetErrorObserver shows it, and each online setUpCall hides it
     * again.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    /**
     * Assigned only on the non-push path of initComponents, so it must not be read when
     * newsNavigation is Push.
     */
    private lateinit var activePackagesList: ArrayList<ActivePackages>
    /**
     * Tags an entry's slugArray must share for createFeed to keep it outside a detail push. On a
     * non-push opening this is "All" followed by the packageCategory of each package whose status
     * is "Active"; on a push it holds the push tags. It is also handed to the filter and
     * category-list screens.
     */
    private lateinit var packageCategoryList: ArrayList<String>
    /**
     * Categories collected by createFeed for the current load, before location exclusion;
     * subCategories below works the same way.
     */
    private lateinit var feedCategories: ArrayList<CategoryInfo>
    private lateinit var subCategories: ArrayList<SubCategoryInfo>
    /**
     * Categories and subcategories left after setData removes those excluded for siteName; the
     * adapters and the see-more screen receive these. setData only appends to them, so they must
     * be cleared before it runs again.
     */
    private lateinit var feedCategoriesFiltered: ArrayList<CategoryInfo>
    private lateinit var subCategoriesFiltered: ArrayList<SubCategoryInfo>
    /**
     * Article entries wrapped with their sortOrder, in the order the query returned them;
     * recentArticlesList and the category block adapter are both derived from it.
     */
    private lateinit var sortingArticlesList: ArrayList<SortOrder>
    /**
     * Unwrapped article objects (ArticleType1Info, ArticleType2Info or ArticleType3Info), rebuilt
     * from sortingArticlesList in getArticleObject and in setData.
     */
    private lateinit var recentArticlesList: ArrayList<Any>
    /**
     * Articles from recentArticlesList that are not excluded for siteName; this list backs
     * NewsFeedAdapter.
     */
    private lateinit var recentArticlesFilteredList: ArrayList<Any>
    /**
     * Site name from the default preferences, compared for exact equality against each item's
     * excludedLocations in setData.
     */
    private var siteName = ""
    /**
     * Each headlineMessage entry replaces the previous one, so the last one the query returns
     * wins. setUpCall does not reset this field.
     */
    private var headlineData: HeadlineInfo? = null

    /**
     * Held as ordinals to match the ints that initComponents reads with getInt; every check
     * compares them with NewsNavigation or NewsPushType ordinals.
     */
    private var newsNavigationType = NewsNavigation.Home.ordinal
    private var newsPushType = NewsPushType.PushHome.ordinal
    /**
     * Push tags parsed from the tagListString JSON array; this is set only on the push path.
     */
    private lateinit var categoryTagList: ArrayList<String>
    /**
     * Push titles that getArticleObject matches exactly against article and category titles.
     */
    private var deepLinkNewsTitle = ""
    private var deepLinkCategoryTitle = ""

    private var progressFlag = false

    companion object {
        const val TAG = "NewsFeedFragment"
        private const val TITLE = "title"
        /**
         * Only the title goes into the arguments. The navigation, push and package keys that
         * initComponents reads are not set here, and for a missing key Bundle.getInt returns 0 and
         * getString returns null.
         */
        fun newInstance(title: String): NewsFeedFragment {
            val fragment = NewsFeedFragment()
            val arguments = Bundle()
            arguments.putSerializable(TITLE, title)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context does not implement
        // SwitchFragmentListener.
        switchFragmentListener = context as SwitchFragmentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            title = getSerializable(TITLE) as String?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = FragmentNewsFeedBinding.inflate(layoutInflater, container, false)
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(rootView.root)
        // Setup, including the first network request, starts from here, so the fragment must
        // already be attached to an activity.
        initComponents(rootView, activity as Activity)

        return rootView.root
    }

    private fun initComponents(rootView: FragmentNewsFeedBinding, activity: Activity) {
        siteName = PreferenceHelper.defaultPrefs(activity)
            .getString("siteName", null) ?: ""
        // Fresh lists on every view creation, so a recreated view starts without the previous
        // view's items.
        packageCategoryList = ArrayList()
        recentArticlesList = ArrayList()
        sortingArticlesList = ArrayList()
        feedCategories = ArrayList()
        subCategories = ArrayList()
        feedCategoriesFiltered = ArrayList()
        subCategoriesFiltered = ArrayList()
        recentArticlesFilteredList = ArrayList()

        // With no arguments, newsNavigationType and newsPushType keep their defaults and
        // packageCategoryList stays empty. createFeed then keeps no article, category or
        // subcategory outside a detail push.
        arguments?.run {
            newsNavigationType = getInt("newsNavigation")
            newsPushType = getInt("pushType")
            if (newsNavigationType == NewsNavigation.Push.ordinal) {

                categoryTagList = ArrayList()

                val tagListText = getString("tagListString")
                // The TypeToken carries the generic element type, so Gson builds a list of String
                // before the cast to ArrayList.
                var listType: Type = object : TypeToken<ArrayList<String>>() {}.type
                categoryTagList = Gson().fromJson<Any>(tagListText, listType) as ArrayList<String>

                deepLinkNewsTitle = getString("newsTitle") ?: ""
                deepLinkCategoryTitle = getString("newsCategoryTitle") ?: ""

                // On a push, the push tags alone form the filter; "All" is not added on this path.
                packageCategoryList.addAll(categoryTagList)
            } else {
                activePackagesList = ArrayList()
                val activePackagesListText = getString("activePackagesListString")
                var listType: Type = object : TypeToken<ArrayList<ActivePackages>>() {}.type
                // Gson builds ActivePackages objects from the JSON array using the element type
                // captured by the TypeToken.
                activePackagesList = Gson().fromJson<Any>(activePackagesListText, listType) as ArrayList<ActivePackages>

                // "All" goes first, so on this path entries whose slugArray contains "All" pass
                // the filter in createFeed. Example: packages Sports with status Active and Music
                // with status Expired give ["All", "Sports"].
                packageCategoryList.add("All")
                // Both size branches block touches and show the progress bar. setData clears the
                // flag at its end, and so does the fetch's onError. The push path never sets the
                // flag.
                if (activePackagesList.size == 0) {
                    // Block touches until the feed has loaded
                    activity.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                    progressFlag = true
                    rootView.progressBar.visibility = View.VISIBLE
                } else if (activePackagesList.size > 0) {
                    activity.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                    progressFlag = true
                    rootView.progressBar.visibility = View.VISIBLE

                    for (packages in activePackagesList) {
                        // Only packages whose status equals "Active" contribute their category,
                        // and the comparison is case-sensitive.
                        if (packages.packageStatus == "Active") {
                            packageCategoryList.add(packages.packageCategory)
                        }
                    }
                }
            }
        }

        rootView.toolbar.title = ""
        // Home and a home push get the white toolbar with a back button and a hidden bottom
        // navigation. Digital gets a primary-colour toolbar, no back button and a visible bottom
        // navigation.
        if (newsNavigationType == NewsNavigation.Home.ordinal) {
            showHomeUI(activity)
        } else if (newsNavigationType == NewsNavigation.Digital.ordinal) {
            rootView.filterButton.setColorFilter(
                ContextCompat.getColor(
                    activity,
                    R.color.white
                )
            )
            rootView.toolbar.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))
            rootView.myBookings.setTextColor(ContextCompat.getColor(activity, R.color.white))
            rootView.backButton.visibility = View.GONE

            (activity as AppCompatActivity).findViewById<BottomNavigationView>(R.id.bottom_navigation)?.visibility =
                View.VISIBLE
        } else if (newsNavigationType == NewsNavigation.Push.ordinal) {
            if (newsPushType == NewsPushType.PushHome.ordinal) {
                showHomeUI(activity)
            } else {
                // Any non-home push hides the toolbar, the content and the bottom navigation. If
                // getArticleObject opens nothing, showNewsToolBar and setData bring the first two
                // back.
                rootView.toolbar.visibility = View.GONE
                rootView.mainLayout.visibility = View.GONE
                (activity as AppCompatActivity).findViewById<BottomNavigationView>(R.id.bottom_navigation)?.visibility =
                    View.GONE
            }
        }

        rootView.backButton.setOnClickListener {
            activity.onBackPressed()
        }
        rootView.newsFeedSeeMore.setTextColor(Color.parseColor(ColorHelper.secondaryColor))


        // A horizontal strip for category blocks and a vertical list for recent articles; setData
        // attaches the adapters once data has loaded.
        categoriesBlockLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rootView.rvCategoriesList.layoutManager = categoriesBlockLayoutManager
        rootView.rvCategoriesList.itemAnimator = DefaultItemAnimator()

        val recentArticlesLayoutManager = LinearLayoutManager(activity)
        rootView.revRecentArticleList.layoutManager = recentArticlesLayoutManager
        rootView.revRecentArticleList.itemAnimator = DefaultItemAnimator()

        setUpCall(rootView, activity)

        rootView.itemsSwipeToRefresh.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The swipe spinner is dismissed right away. Progress is then shown by the
                // progressBar that setUpCall makes visible and setData hides.
                setUpCall(rootView, activity)
                rootView.itemsSwipeToRefresh.isRefreshing = false
            }
        })
        rootView.filterButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                val gson = Gson()
                // The tags go to the filter screen as a JSON string under newsArticleTags. The
                // see-more button in setData sends the same key as a Serializable list, so each
                // receiving screen has to read it in the matching form.
                val articleTagsString = gson.toJson(packageCategoryList)

                val intent = Intent(activity, NewsFeedFilterActivity::class.java)
                intent.putExtra("newsArticleTags", articleTagsString)
                startActivity(intent)
                activity.overridePendingTransition(
                    R.anim.activity_in,
                    R.anim.activity_out
                )
            }
        })
    }

    /**
     * Also used for a home push. It hides the bottom navigation, unlike the Digital branch.
     */
    private fun showHomeUI(activity: Activity) {
        rootView.toolbar.visibility = View.VISIBLE
        rootView.mainLayout.visibility = View.VISIBLE

        statusBarColor(activity, activity.window)
        rootView.filterButton.setColorFilter(
            ContextCompat.getColor(
                activity,
                R.color.grey80
            )
        )

        rootView.toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
        rootView.myBookings.setTextColor(ContextCompat.getColor(activity, R.color.grey80))
        rootView.backButton.visibility = View.VISIBLE

        (activity as AppCompatActivity).findViewById<BottomNavigationView>(R.id.bottom_navigation)?.visibility = View.GONE
    }

    /**
     * Every load starts here. Offline, it shows only the error layout and leaves all lists as they
     * were. Online, it clears every working list, since createFeed and setData only append. The
     * newsSandbox boolean resource then picks the source: true runs getAllFeeds with the preview
     * token, false runs getPublishedFeeds with the delivery token.
     */
    private fun setUpCall(rootView: FragmentNewsFeedBinding, activity: Activity) {
        if (MethodHelper.isConnectingToInternet()) {
            recentArticlesList.clear()
            sortingArticlesList.clear()
            feedCategories.clear()
            subCategories.clear()
            feedCategoriesFiltered.clear()
            subCategoriesFiltered.clear()
            recentArticlesFilteredList.clear()

            // Content stays hidden and progress stays shown until setData or onError changes them.
            rootView.mainLayout.visibility = View.GONE
            rootView.progressBar.visibility = View.VISIBLE


            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE

            if (resources.getBoolean(R.bool.newsSandbox)) {
                getAllFeeds(rootView, activity)
            } else {
                getPublishedFeeds(rootView, activity)
            }
        } else {
            onInternetErrorObserver(rootView, activity)
        }
    }

    /**
     * Serves both the no-connectivity case and any fetch error, so both show the same
     * no-connection message.
     */
    private fun onInternetErrorObserver(rootView: FragmentNewsFeedBinding, activity: Activity) {
        rootView.mainLayout.visibility = View.GONE
        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
        noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
        noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noConnection)
        noInternetNoDataLayoutBinding.noInternetDescription.text =
            resources.getString(R.string.noInternetLongText)

        setSecondaryColorContainedButton(activity, noInternetNoDataLayoutBinding.btnTryagain)
        noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)
        noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
    }

    /**
     * preview() points the client at Contentful's Preview API, which also returns unpublished
     * entries and needs the preview token rather than the delivery token.
     */
    private fun getAllFeeds(rootView: FragmentNewsFeedBinding, activity: Activity){
        val newsSpaceID = resources.getString(R.string.newsSpaceID)
        val newsPreviewToken = resources.getString(R.string.newsPreviewToken)

        // When the contentful.endpoint system property is set, it replaces the client's endpoint;
        // otherwise the builder's default stays.
        val cdaClient = CDAClient.builder()
            .setSpace(newsSpaceID)
            .setToken(newsPreviewToken)
            .preview()
            .apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
            .build()

        // One query covers all six content types through the [in] operator. The limit asks for up
        // to 1000 entries in a single page, and no further pages are requested.
        cdaClient.observe(CDAEntry::class.java)
            .where(
                "sys.contentType.sys.id[in]",
                "headlineMessage,category,subcategory,articleType1,articleType2,articleType3"
            )
            .where("limit", "1000")
            .all()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSubscriber<CDAArray>() {
                lateinit var result: CDAArray
                // Runs on the main thread because of observeOn, while the request itself runs on
                // an io thread because of subscribeOn. Every entry goes through createFeed first,
                // because getArticleObject and setData read the lists it fills.
                override fun onNext(entries: CDAArray) {
                    result = entries
                    val list = result.items()
                    for (i in list){
                        val entry = i as CDAEntry
                        createFeed(entry)
                    }

                    // A detail push tries to open the pushed article or category; any other
                    // opening shows the feed directly.
                    if (newsPushType == NewsPushType.PushDetail.ordinal) {
                        getArticleObject(deepLinkNewsTitle, activity)
                    }
                    else {
                        setData(rootView, activity, headlineData, feedCategories, subCategories)
                    }
                }
                // A failure re-enables touches, hides the progress bar and shows the no-connection
                // layout. The lists stay as setUpCall left them, which is empty.
                override fun onError(t: Throwable) {
                    activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    progressFlag = false
                    rootView.progressBar.visibility = View.GONE
                    onInternetErrorObserver(rootView, activity)
                }
                override fun onComplete() {}
            })
    }

    /**
     * Same query and callbacks as getAllFeeds, but through the delivery API with the newsToken
     * resource, so only published entries come back. A change to the query or callbacks has to be
     * made in both methods.
     */
    private fun getPublishedFeeds(rootView: FragmentNewsFeedBinding, activity: Activity){
        val newsSpaceID = resources.getString(R.string.newsSpaceID)
        val newsToken = resources.getString(R.string.newsToken)

        val cdaClient = CDAClient.builder()
            .setSpace(newsSpaceID)
            .setToken(newsToken)
            .apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
            .build()

        cdaClient.observe(CDAEntry::class.java)
            .where(
                "sys.contentType.sys.id[in]",
                "headlineMessage,category,subcategory,articleType1,articleType2,articleType3"
            )
            .where("limit", "1000")
            .all()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSubscriber<CDAArray>() {
                lateinit var result: CDAArray
                override fun onNext(entries: CDAArray) {
                    result = entries
                    val list = result.items()
                    for (i in list){
                        val entry = i as CDAEntry
                        createFeed(entry)
                    }

                    if (newsPushType == NewsPushType.PushDetail.ordinal) {
                        getArticleObject(deepLinkNewsTitle, activity)
                    }
                    else {
                        setData(rootView, activity, headlineData, feedCategories, subCategories)
                    }
                }
                override fun onError(t: Throwable) {
                    activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    progressFlag = false
                    rootView.progressBar.visibility = View.GONE
                    onInternetErrorObserver(rootView, activity)
                }
                override fun onComplete() {}
            })
    }

    /**
     * Routes one entry by its content type id into headlineData, feedCategories, subCategories or
     * sortingArticlesList; unknown types are ignored. On a detail push every entry is kept, so the
     * deep-link search sees all content. Otherwise an article, category or subcategory is kept
     * only if its slugArray shares a value with packageCategoryList, and it is added once even
     * when several tags match. Example: with ["All", "Sports"], slugs ["Sports", "News"] add the
     * entry once, while slugs ["Music"] or none add nothing.
     */
    private fun createFeed(article: CDAEntry) {
        if (newsPushType == NewsPushType.PushDetail.ordinal) {
            when (article.contentType().id()) {
                "articleType1" -> {
                    val articleData = ArticleType1Info(article)
                    // SortOrder pairs the entry's sortOrder value with the entry object, which is
                    // read back later as anyObject.
                    val articleModel = SortOrder(articleData.sortOrder, articleData)
                    sortingArticlesList.add(articleModel)
                }
                "articleType2" -> {
                    val articleData = ArticleType2Info(article)
                    val articleModel = SortOrder(articleData.sortOrder, articleData)
                    sortingArticlesList.add(articleModel)
                }
                "articleType3" -> {
                    val articleData = ArticleType3Info(article)
                    val articleModel = SortOrder(articleData.sortOrder, articleData)
                    sortingArticlesList.add(articleModel)
                }
                "category" -> {
                    val categoryData = CategoryInfo(article)
                    feedCategories.add(categoryData)
                }
                "subcategory" -> {
                    val subCategoryData = SubCategoryInfo(article)
                    subCategories.add(subCategoryData)
                }
                "headlineMessage" -> {
                    headlineData = HeadlineInfo(article)
                }
                else -> {
                }
            }
        }
        else {
            when (article.contentType().id()) {
                "articleType1" -> {
                    val articleData = ArticleType1Info(article)
                    if (newsPushType == NewsPushType.PushDetail.ordinal) {
                        val articleModel = SortOrder(articleData.sortOrder, articleData)
                        sortingArticlesList.add(articleModel)
                    } else {
                        // any() stops at the first matching slug and break stops at the first
                        // matching category, so the article is added once.
                        for (category in packageCategoryList) {
                            if (articleData.slugArray.orEmpty().any { it == category }) {
                                val articleModel = SortOrder(articleData.sortOrder, articleData)
                                sortingArticlesList.add(articleModel)
                                break
                            }
                        }
                    }
                }
                "articleType2" -> {
                    val articleData = ArticleType2Info(article)
                    if (newsPushType == NewsPushType.PushDetail.ordinal) {
                        val articleModel = SortOrder(articleData.sortOrder, articleData)
                        sortingArticlesList.add(articleModel)
                    } else {
                        for (category in packageCategoryList) {
                            for (item in articleData.slugArray.orEmpty()) {
                                if (item == category) {
                                    val articleModel = SortOrder(articleData.sortOrder, articleData)
                                    sortingArticlesList.add(articleModel)
                                    // return leaves createFeed at the first matching slug, which
                                    // gives the same single add as the break used for
                                    // articleType1.
                                    return
                                }
                            }
                        }
                    }
                }
                "articleType3" -> {
                    val articleData = ArticleType3Info(article)
                    if (newsPushType == NewsPushType.PushDetail.ordinal) {
                        val articleModel = SortOrder(articleData.sortOrder, articleData)
                        sortingArticlesList.add(articleModel)
                    } else {
                        for (category in packageCategoryList) {
                            for (item in articleData.slugArray.orEmpty()) {
                                if (item == category) {
                                    val articleModel = SortOrder(articleData.sortOrder, articleData)
                                    sortingArticlesList.add(articleModel)
                                    return
                                }
                            }
                        }
                    }
                }
                "category" -> {
                    val categoryData = CategoryInfo(article)

                    // The label lets break leave both loops at the first match, so a category
                    // tagged with several package categories is added only once.
                    changes@ for (category in packageCategoryList) {
                        for (item in categoryData.slugArray.orEmpty()) {
                            if (item == category) {
                                feedCategories.add(categoryData)
                                break@changes
                            }
                        }
                    }
                }
                "subcategory" -> {
                    val subCategoryData = SubCategoryInfo(article)

                    changes@ for (category in packageCategoryList) {
                        for (item in subCategoryData.slugArray.orEmpty()) {
                            if (item == category) {
                                subCategories.add(subCategoryData)
                                break@changes
                            }
                        }
                    }

                }
                "headlineMessage" -> {
                    headlineData = HeadlineInfo(article)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Deep-link handling for a detail push, called after createFeed has collected every entry
     * unfiltered. Articles are scanned in query order, and the first whose title equals
     * deepLinkNewsTitle is opened with no transition animation. Categories are then scanned the
     * same way against deepLinkCategoryTitle. Only an article match sets isBreak, so after a
     * category screen starts, setData still fills in the feed behind it. With no articles at all,
     * categories are not searched and the feed is shown.
     */
    private fun getArticleObject(
        deepLinkNewsTitle: String?,
        activity: Activity
    ) {
        rootView.mainLayout.visibility = View.GONE
        // Unwraps the SortOrder entries so the type checks below see the article objects.
        recentArticlesList = ArrayList(sortingArticlesList.map { it.anyObject })
        var isBreak = false

        if (recentArticlesList.size > 0) {
            for (articleData in recentArticlesList) {
                if (articleData is ArticleType1Info) {
                    // TextUtils.isEmpty also covers a null title, so an article without a title is
                    // skipped.
                    if (TextUtils.isEmpty(articleData.title) || articleData.title != deepLinkNewsTitle) {
                        continue
                    }

                    val intent = Intent(activity, NewsFeedDetailActivity::class.java)
                    // The article goes out as a Serializable extra, so the info class must
                    // implement Serializable or the cast throws.
                    intent.putExtra("newsFeedObj", articleData as Serializable)
                    intent.putExtra("pushType", NewsPushType.PushDetail.ordinal)
                    activity.startActivity(intent)
                    activity.overridePendingTransition(0, 0)

                    isBreak = true
                    break
                } else if (articleData is ArticleType2Info) {
                    if (TextUtils.isEmpty(articleData.title) || articleData.title != deepLinkNewsTitle) {
                        continue
                    }

                    val intent = Intent(activity, NewsFeedDetailActivity::class.java)
                    intent.putExtra("newsFeedObj", articleData as Serializable)
                    intent.putExtra("pushType", NewsPushType.PushDetail.ordinal)
                    activity.startActivity(intent)
                    activity.overridePendingTransition(0, 0)

                    isBreak = true
                    break
                } else if (articleData is ArticleType3Info) {
                    if (TextUtils.isEmpty(articleData.title) || (articleData.title != deepLinkNewsTitle)) {
                        continue
                    }

                    // A type 3 article without a mediaID opens the text detail screen; one with a
                    // mediaID opens JWPlayerActivity.
                    if (articleData.mediaID.isEmpty()) {
                        val intent = Intent(activity, NewsFeedDetailActivity::class.java)
                        intent.putExtra(
                            "newsFeedObj",
                            articleData as Serializable
                        )
                        intent.putExtra("pushType", NewsPushType.PushDetail.ordinal)
                        activity.startActivity(intent)
                        activity.overridePendingTransition(0, 0)
                    } else {
                        val intent = Intent(activity, JWPlayerActivity::class.java)
                        intent.putExtra(
                            "newsFeedObj",
                            articleData as Serializable
                        )
                        intent.putExtra("videoScreenType", 0)
                        intent.putExtra("pushType", NewsPushType.PushDetail.ordinal)
                        activity.startActivity(intent)
                        activity.overridePendingTransition(0, 0)
                    }

                    isBreak = true
                    break
                }
            }

            if (feedCategories.size > 0) {
                for (categoryInfo in feedCategories) {
                    if (TextUtils.isEmpty(categoryInfo.title) || categoryInfo.title != deepLinkCategoryTitle) {
                        continue
                    }

                    // Cleared on a match, so a later refresh does not open this category again.
                    // deepLinkNewsTitle is not cleared in the same way.
                    deepLinkCategoryTitle = ""

                    // An article belongs to the category when its categoryID equals the category's
                    // entryID; the list keeps query order.
                    val categoryArticlesList = ArrayList<Any>()

                    if (recentArticlesList.size > 0) {
                        for (articleData in recentArticlesList) {
                            when (articleData) {
                                is ArticleType1Info -> {
                                    if (articleData.categoryID == categoryInfo.entryID) {
                                        categoryArticlesList.add(articleData)
                                    }
                                }
                                is ArticleType2Info -> {
                                    if (articleData.categoryID == categoryInfo.entryID) {
                                        categoryArticlesList.add(articleData)
                                    }
                                }
                                is ArticleType3Info -> {
                                    if (articleData.categoryID == categoryInfo.entryID) {
                                        categoryArticlesList.add(articleData)
                                    }
                                }
                            }
                        }
                    }

                    // With no subcategories loaded at all, or none whose categoryID is this
                    // category's entryID, NewsCategoryArticlesActivity gets the article list.
                    // Otherwise NewsCategoryViewActivity also gets the image, the entry ID and the
                    // matching subcategories. Each branch breaks, so only the first matching
                    // category is opened.
                    if (subCategories.size == 0) {
                        val intent = Intent(activity, NewsCategoryArticlesActivity::class.java)
                        intent.putExtra("screenType", "newsFeedHome")
                        intent.putExtra("feedCategoryTitle", categoryInfo.title)
                        intent.putExtra(
                            "feedCategoryDescription",
                            categoryInfo.description
                        )
                        intent.putExtra("categoryArticlesList",
                            categoryArticlesList as Serializable
                        )
                        intent.putExtra("pushType", NewsPushType.PushDetail.ordinal)
                        activity.startActivity(intent)
                        activity.overridePendingTransition(0, 0)

                        break
                    } else {
                        // filter returns a List, so it is copied into an ArrayList before being
                        // passed as a Serializable extra.
                        val subCategoriesList =
                            subCategories.filter { subCategoryInfo -> subCategoryInfo.categoryID == categoryInfo.entryID }
                        val filteredSubcategoriesList = ArrayList(subCategoriesList)

                        if (filteredSubcategoriesList.isEmpty()) {
                            val intent =
                                Intent(activity, NewsCategoryArticlesActivity::class.java)
                            intent.putExtra("screenType", "newsFeedHome")
                            intent.putExtra(
                                "feedCategoryTitle",
                                categoryInfo.title
                            )
                            intent.putExtra(
                                "feedCategoryDescription",
                                categoryInfo.description
                            )
                            intent.putExtra("categoryArticlesList",
                                categoryArticlesList as Serializable
                            )
                            intent.putExtra("pushType", NewsPushType.PushDetail.ordinal)
                            activity.startActivity(intent)
                            activity.overridePendingTransition(0, 0)

                            break
                        } else {
                            val intent =
                                Intent(activity, NewsCategoryViewActivity::class.java)
                            intent.putExtra("feedCategoryImage", categoryInfo.image)
                            intent.putExtra(
                                "feedCategoryTitle",
                                categoryInfo.title
                            )
                            intent.putExtra(
                                "feedCategoryDescription",
                                categoryInfo.description
                            )
                            intent.putExtra(
                                "feedCategoryEntryID",
                                categoryInfo.entryID
                            )
                            intent.putExtra("categoryArticlesList",
                                categoryArticlesList as Serializable
                            )
                            intent.putExtra("subCategoriesList",
                                filteredSubcategoriesList as Serializable
                            )
                            intent.putExtra("pushType", NewsPushType.PushDetail.ordinal)
                            activity.startActivity(intent)
                            activity.overridePendingTransition(0, 0)

                            break
                        }
                    }
                }
            }

            // Reached when no article matched, whether or not a category screen was opened.
            if (!isBreak) {
                showNewsToolBar(activity)
                setData(rootView, activity, headlineData, feedCategories, subCategories)
            }
        }
        else {
            // With no articles at all, the feed is still shown, since it may have a headline and
            // categories.
            showNewsToolBar(activity)
            setData(rootView, activity, headlineData, feedCategories, subCategories)
        }
    }

    /**
     * Restores the views hidden for a detail push, in the same white-toolbar style as showHomeUI,
     * but leaves the bottom navigation as it is.
     */
    private fun showNewsToolBar(activity: Activity) {
        rootView.mainLayout.visibility = View.VISIBLE
        rootView.toolbar.visibility = View.VISIBLE
        statusBarColor(activity, activity.window)
        rootView.filterButton.setColorFilter(
            ContextCompat.getColor(
                activity,
                R.color.grey80
            )
        )

        rootView.toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
        rootView.myBookings.setTextColor(ContextCompat.getColor(activity, R.color.grey80))
        rootView.backButton.visibility = View.VISIBLE
    }

    /**
     * Renders one load: the headline card, the location-filtered categories and articles, and both
     * adapters, then re-enables touches. It appends to the filtered lists and relies on setUpCall
     * having cleared them, so calling it twice for one load would duplicate categories and
     * articles. Its parameters shadow the fields of the same names, and every call here passes
     * those same fields.
     */
    private fun setData(
        rootView: FragmentNewsFeedBinding,
        activity: Activity,
        headlineData: HeadlineInfo?,
        feedCategories: ArrayList<CategoryInfo>,
        subCategories: ArrayList<SubCategoryInfo>
    ) {
        rootView.progressBar.visibility = View.GONE
        rootView.mainLayout.visibility = View.VISIBLE
        // The headline card stays hidden unless a headlineMessage entry was found.
        rootView.cardView.visibility = View.GONE

        if (headlineData != null) {
            rootView.cardView.visibility = View.VISIBLE

            rootView.newsTitle.text = headlineData.title
            rootView.cardView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showArticle(headlineData, activity)
                }
            })

            if (headlineData.image.isEmpty()) {
                val url = R.drawable.no_img
                val imageRequest = Glide.with(activity).load(url)
                        .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                        .transform(RoundedCorners(20))
                imageRequest.into(rootView.newsCover)
            } else {
                val imageRequest = Glide.with(activity).load("https:" + headlineData.image)
                        .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                        .transform(RoundedCorners(20))
                imageRequest.into(rootView.newsCover)
            }
        }

        if (feedCategories.size > 0) {
            for (categoryInfo in feedCategories) {
                // An item is dropped when its excludedLocations list contains siteName exactly,
                // and kept when the list is null or has no equal entry. Example: siteName North
                // with excludedLocations [North, South] drops the category, while [South] keeps
                // it.
                if (categoryInfo.excludedLocations != null) {
                    val updatedExcludeList = categoryInfo.excludedLocations!!.filter { it == siteName }

                    if (updatedExcludeList.isEmpty()) {
                        feedCategoriesFiltered.add(categoryInfo)
                    }
                } else {
                    feedCategoriesFiltered.add(categoryInfo)
                }
            }
        }

        // Subcategories follow the same rule, filtered separately from categories, so a
        // subcategory can be kept even when its parent category was dropped.
        if (subCategories.size > 0) {
            for (subCategoryInfo in subCategories) {
                if (subCategoryInfo.excludedLocations != null) {
                    val updatedExcludeList = subCategoryInfo.excludedLocations!!.filter { it == siteName }

                    if (updatedExcludeList.isEmpty()) {
                        subCategoriesFiltered.add(subCategoryInfo)
                    }
                } else {
                    subCategoriesFiltered.add(subCategoryInfo)
                }
            }
        }

        if (feedCategoriesFiltered.size > 0) {
            rootView.categoriesHeaderLayout.visibility = View.VISIBLE
        } else {
            rootView.categoriesHeaderLayout.visibility = View.GONE
        }

        rootView.newsFeedSeeMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(activity, NewsCategoryListActivity::class.java)
                // The JSON is built at click time, so it reflects the filtered lists as they stand
                // when the button is pressed.
                val feedCategoriesAsString = Gson().toJson(feedCategoriesFiltered)
                val subCategoriesAsString = Gson().toJson(subCategoriesFiltered)
                intent.putExtra("feedCategories", feedCategoriesAsString)
                intent.putExtra("subCategoriesList", subCategoriesAsString)
                intent.putExtra("newsArticleTags", packageCategoryList as Serializable)
                startActivity(intent)
                activity.overridePendingTransition(
                    R.anim.activity_in,
                    R.anim.activity_out
                )
            }
        })

        // Rebuilt from the wrappers on each call, replacing any list getArticleObject assigned
        // earlier.
        recentArticlesList = ArrayList(sortingArticlesList.map { it.anyObject })
        if (recentArticlesList.size > 0) {
            // Each of the three article types gets the same exclusion rule as categories; any
            // other object is left out.
            for (articleData in recentArticlesList) {

                if (articleData is ArticleType1Info) {
                    if (articleData.excludedLocations != null) {
                        val updatedExcludeList =
                                articleData.excludedLocations!!.filter { it == siteName }

                        if (updatedExcludeList.isEmpty()) {
                            recentArticlesFilteredList.add(articleData)
                        }
                    } else {
                        recentArticlesFilteredList.add(articleData)
                    }
                }
                else if (articleData is ArticleType2Info) {
                    if (articleData.excludedLocations != null) {
                        val updatedExcludeList =
                                articleData.excludedLocations!!.filter { it == siteName }

                        if (updatedExcludeList.isEmpty()) {
                            recentArticlesFilteredList.add(articleData)
                        }
                    } else {
                        recentArticlesFilteredList.add(articleData)
                    }
                }
                else if (articleData is ArticleType3Info) {
                    if (articleData.excludedLocations != null) {
                        val updatedExcludeList =
                                articleData.excludedLocations!!.filter { it == siteName }

                        if (updatedExcludeList.isEmpty()) {
                            recentArticlesFilteredList.add(articleData)
                        }
                    } else {
                        recentArticlesFilteredList.add(articleData)
                    }
                }
            }
        }

        // The category block adapter gets the SortOrder wrappers of only the articles that
        // survived exclusion. The in check is an equals-based contains over
        // recentArticlesFilteredList, run for every wrapper.
        newsFeedBlockAdapter =
                NewsCategoriesBlockAdapter(
                    activity,
                    feedCategoriesFiltered,
                    subCategoriesFiltered,
                    ArrayList(sortingArticlesList.filter { it.anyObject in recentArticlesFilteredList })
                )
        rootView.rvCategoriesList.adapter = newsFeedBlockAdapter

        if (recentArticlesFilteredList.size > 0) {
            rootView.recentArticleHeaderLayout.visibility = View.VISIBLE
        } else {
            rootView.recentArticleHeaderLayout.visibility = View.GONE
        }

        newsFeedAdapter = NewsFeedAdapter(activity, recentArticlesFilteredList)
        rootView.revRecentArticleList.adapter = newsFeedAdapter

        // Lifts the touch block set in initComponents. It comes last, so the screen takes no
        // touches until both adapters are attached.
        activity.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        progressFlag = false
        rootView.progressBar.visibility = View.GONE
    }

    /**
     * Opens the headline in the same detail screen used for articles, with slide animations
     * instead of the no-animation transition used for deep links. HeadlineInfo must be
     * Serializable for the cast to succeed.
     */
    private fun showArticle(headlineInfo: HeadlineInfo, activity: Activity) {
        val intent = Intent(activity, NewsFeedDetailActivity::class.java)
        intent.putExtra("newsFeedObj", headlineInfo as Serializable)
        startActivity(intent)
        activity.overridePendingTransition(
            R.anim.activity_in,
            R.anim.activity_out
        )
    }

    fun setTint(imageView: ImageView, color: Int) {
        ImageViewCompat.setImageTintList(
            imageView, ColorStateList.valueOf(
                ContextCompat.getColor(
                    imageView.context,
                    color
                )
            )
        )
    }

    /**
     * Runs when a fragment transaction shows or hides this fragment, not on its first display.
     * When it is shown and the reloadDigital preference is true, the flag is reset to false before
     * setUpCall, so one request causes one reload even if the fetch fails. The category lists are
     * cleared here as well, so offline, where setUpCall clears nothing, the old categories are
     * already gone.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        val activity = activity as Activity
        if (!hidden) {
            val sharedHelper = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val needReload: Boolean =
                PreferenceHelper.get(sharedHelper, "reloadDigital", false) ?: false
            LogEx.d("MyBookingsFragment", "Reloading  Digital onHiddenChanged $needReload")
            if (needReload) {
                feedCategories.clear()
                subCategories.clear()
                feedCategoriesFiltered.clear()
                subCategoriesFiltered.clear()
                PreferenceHelper.set(sharedHelper, "reloadDigital", false)
                setUpCall(rootView, activity)
            }
            LogEx.d("NewsFeedFragment", "newsfeedfragment shown")
        } else {
            LogEx.d("NewsFeedFragment", "newsfeedfragment hide")
        }
    }
}
