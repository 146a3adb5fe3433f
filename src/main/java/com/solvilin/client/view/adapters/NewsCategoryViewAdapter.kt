/*
 * Builds a category screen as one vertical RecyclerView that mixes three row kinds: sub-category
 * strips, each holding a horizontal list, a "recently added" header, and single recently-added
 * article rows. The row kind at position p comes from nesCategoryViewTypeList[p], and the row's
 * payload comes from arrayOfViewTypeMap[p] under the same view-type ordinal, so both lists must
 * stay index-aligned and each map must hold that key. getItemViewType normalises the kind,
 * onCreateViewHolder inflates a matching binding, and onBindViewHolder sends each holder to one
 * init method per kind. Taps start other activities with Intent extras built from the row payload
 * and the feedCategory strings passed to the constructor.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleType1Info
import com.solvilin.client.data.response.ArticleType2Info
import com.solvilin.client.data.response.ArticleType3Info
import com.solvilin.client.data.response.SortOrder
import com.solvilin.client.databinding.CategoryViewArticleheaderBinding
import com.solvilin.client.databinding.CategoryViewRowBinding
import com.solvilin.client.databinding.SubcategoryDynamicLayoutBinding
import com.solvilin.client.infinitecycle.BleActivity
import com.solvilin.client.infinitecycle.JWPlayerActivity
import com.solvilin.client.view.activity.NewsCategoryArticlesActivity
import com.solvilin.client.view.activity.NewsCategoryViewType
import com.solvilin.client.view.activity.NewsFeedDetailActivity
import com.solvilin.client.view.activity.NewsSubCategoryListActivity

/**
 * The constructor's lists and maps are kept by reference and read again on every bind and every
 * click. categoryArticlesMap maps a sub-category key to its SortOrder entries, and
 * recentArticleList is the whole list that the header's See more hands on.
 */
class NewsCategoryViewAdapter(
    val mContext: Activity,
    private var nesCategoryViewTypeList: ArrayList<Int>,
    private var arrayOfViewTypeMap: ArrayList<HashMap<Int, Any>>,
    private var categoryArticlesMap: HashMap<String, ArrayList<SortOrder>>,
    private var recentArticleList: ArrayList<Any>,
    private val feedCategoryImage: String,
    private val feedCategoryTitle: String,
    private val feedCategoryDescription: String,
    private val feedCategoryEntryID: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reassigned on every sub-category bind, so it only refers to the adapter of the most recently
     * bound strip; reading it before any such bind throws because it is lateinit.
     */
    private lateinit var subCategoriesBlockAdapter: NewsSubCategoryBlockAdapter

    override fun getItemCount(): Int {
        // There is one row per entry in the view-type list, and arrayOfViewTypeMap is indexed by
        // the same positions, so it must be at least this long.
        return nesCategoryViewTypeList.size
    }

    /**
     * Chooses a binding by view type. The final branch catches the -1 from getItemViewType and
     * still inflates an article row, which onBindViewHolder then leaves unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == NewsCategoryViewType.TYPE_SUB_CATEGORY_ARTICLES.ordinal) {
            val parentView =
                SubcategoryDynamicLayoutBinding.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
            SubCategoriesArticleHolder(parentView)
        } else if (viewType == NewsCategoryViewType.TYPE_RECENTLY_ADDED_HEADER.ordinal) {
            val parentView =
                CategoryViewArticleheaderBinding.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
            RecentlyAddedHeaderViewHolder(parentView)
        } else if (viewType == NewsCategoryViewType.TYPE_RECENTLY_ADDED_ARTICLES.ordinal) {
            val parentView =
                CategoryViewRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            RecentlyAddedArticleViewHolder(parentView)
        } else {
            val parentView =
                CategoryViewRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            RecentlyAddedArticleViewHolder(parentView)
        }
    }

    /**
     * Maps the stored value to one of the three known ordinals, and any other value to -1; for
     * example, a list entry that equals no NewsCategoryViewType ordinal yields -1.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType = nesCategoryViewTypeList[position]
        return if (viewType != null && viewType == NewsCategoryViewType.TYPE_SUB_CATEGORY_ARTICLES.ordinal) {
            NewsCategoryViewType.TYPE_SUB_CATEGORY_ARTICLES.ordinal
        } else if (viewType != null && viewType == NewsCategoryViewType.TYPE_RECENTLY_ADDED_HEADER.ordinal) {
            NewsCategoryViewType.TYPE_RECENTLY_ADDED_HEADER.ordinal
        } else if (viewType != null && viewType == NewsCategoryViewType.TYPE_RECENTLY_ADDED_ARTICLES.ordinal) {
            NewsCategoryViewType.TYPE_RECENTLY_ADDED_ARTICLES.ordinal
        } else -1
    }

    /**
     * Dispatches on holder.itemViewType rather than reading the list again; a holder of type -1
     * matches no branch, so its views keep whatever they already show.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            NewsCategoryViewType.TYPE_SUB_CATEGORY_ARTICLES.ordinal -> {
                initSubCategoriesArticlesLayout(holder as SubCategoriesArticleHolder, position)
            }
            NewsCategoryViewType.TYPE_RECENTLY_ADDED_HEADER.ordinal -> {
                initRecentlyAddedArticleHeaderLayout(holder as RecentlyAddedHeaderViewHolder,
                    position)
            }
            NewsCategoryViewType.TYPE_RECENTLY_ADDED_ARTICLES.ordinal -> {
                initRecentlyAddedArticlesLayout(holder as RecentlyAddedArticleViewHolder, position)
            }
        }
    }

    private fun initRecentlyAddedArticlesLayout(
        recentlyAddedArticleViewHolder: RecentlyAddedArticleViewHolder,
        position: Int,
    ) {
        // getValue throws NoSuchElementException if the map at this position lacks the
        // recently-added key.
        val newsCatSubMap = arrayOfViewTypeMap[position]
        val recentlyAddedObj = newsCatSubMap.getValue(NewsCategoryViewType.TYPE_RECENTLY_ADDED_ARTICLES.ordinal)
        val noImage = R.drawable.no_img
        // Hidden first because only the ArticleType3Info branch turns it back on; a recycled
        // holder that last showed a type-3 duration would otherwise keep the badge for a type-1 or
        // type-2 item.
        recentlyAddedArticleViewHolder.articleDurationLayout.visibility = View.GONE
        // The three branches bind the same image, title and subtitle fields from different types;
        // a payload of any other type gets only the hidden duration and the click listener here.
        if (recentlyAddedObj is ArticleType1Info) {
            val objectInfo: ArticleType1Info = recentlyAddedObj
            // An empty or null image falls back to the bundled no_img drawable, and both paths
            // show the blue colour placeholder while loading.
            if (TextUtils.isEmpty(objectInfo.image)) {
                Glide.with(mContext)
                    .load(noImage)
                    .placeholder(R.color.blue)
                    .into(recentlyAddedArticleViewHolder.categoryViewImage)
            } else {
                Glide.with(mContext)
                    .load("https:" + objectInfo.image)
                    .placeholder(R.color.blue)
                    .into(recentlyAddedArticleViewHolder.categoryViewImage)
            }
            // An empty title or subtitle collapses its TextView with GONE instead of showing blank
            // text; VISIBLE is set explicitly because a recycled holder may have been hidden
            // earlier.
            if (TextUtils.isEmpty(objectInfo.title)) {
                recentlyAddedArticleViewHolder.firstTitle.visibility =
                    View.GONE
            } else {
                recentlyAddedArticleViewHolder.firstTitle.visibility =
                    View.VISIBLE
                recentlyAddedArticleViewHolder.firstTitle.text = objectInfo.title
            }
            if (TextUtils.isEmpty(objectInfo.subTitle)) {
                recentlyAddedArticleViewHolder.secondTitle.visibility =
                    View.GONE
            } else {
                recentlyAddedArticleViewHolder.secondTitle.visibility =
                    View.VISIBLE
                recentlyAddedArticleViewHolder.secondTitle.text = objectInfo.subTitle
            }
        } else if (recentlyAddedObj is ArticleType2Info) {
            val objectInfo: ArticleType2Info = recentlyAddedObj
            if (TextUtils.isEmpty(objectInfo.image)) {
                Glide.with(mContext)
                    .load(noImage)
                    .placeholder(R.color.blue)
                    .into(recentlyAddedArticleViewHolder.categoryViewImage)
            } else {
                Glide.with(mContext)
                    .load("https:" + objectInfo.image)
                    .placeholder(R.color.blue)
                    .into(recentlyAddedArticleViewHolder.categoryViewImage)
            }
            if (TextUtils.isEmpty(objectInfo.title)) {
                recentlyAddedArticleViewHolder.firstTitle.visibility =
                    View.GONE
            } else {
                recentlyAddedArticleViewHolder.firstTitle.visibility =
                    View.VISIBLE
                recentlyAddedArticleViewHolder.firstTitle.text = objectInfo.title
            }
            if (TextUtils.isEmpty(objectInfo.subTitle)) {
                recentlyAddedArticleViewHolder.secondTitle.visibility =
                    View.GONE
            } else {
                recentlyAddedArticleViewHolder.secondTitle.visibility =
                    View.VISIBLE
                recentlyAddedArticleViewHolder.secondTitle.text = objectInfo.subTitle
            }
        } else if (recentlyAddedObj is ArticleType3Info) {
            val objectInfo: ArticleType3Info = recentlyAddedObj
            if (TextUtils.isEmpty(objectInfo.image)) {
                Glide.with(mContext)
                    .load(noImage)
                    .placeholder(R.color.blue)
                    .into(recentlyAddedArticleViewHolder.categoryViewImage)
            } else {
                Glide.with(mContext)
                    .load("https:" + objectInfo.image)
                    .placeholder(R.color.blue)
                    .into(recentlyAddedArticleViewHolder.categoryViewImage)
            }
            if (TextUtils.isEmpty(objectInfo.title)) {
                recentlyAddedArticleViewHolder.firstTitle.visibility =
                    View.GONE
            } else {
                recentlyAddedArticleViewHolder.firstTitle.visibility =
                    View.VISIBLE
                recentlyAddedArticleViewHolder.firstTitle.text = objectInfo.title
            }
            if (TextUtils.isEmpty(objectInfo.subTitle)) {
                recentlyAddedArticleViewHolder.secondTitle.visibility =
                    View.GONE
            } else {
                recentlyAddedArticleViewHolder.secondTitle.visibility =
                    View.VISIBLE
                recentlyAddedArticleViewHolder.secondTitle.text = objectInfo.subTitle
            }
            // Only positive durations show the badge, and the value is converted with toInt before
            // formatting, giving text such as "12 min".
            if (objectInfo.duration > 0) {
                recentlyAddedArticleViewHolder.articleDurationLayout.visibility =
                    View.VISIBLE
                val durationVal = objectInfo.duration.toInt()
                recentlyAddedArticleViewHolder.articleTimeDuration.text = "$durationVal min"
            } else {
                recentlyAddedArticleViewHolder.articleDurationLayout.visibility =
                    View.GONE
            }
        }
        // The listener captures the position at bind time and reads the payload again at click
        // time, so it uses whatever arrayOfViewTypeMap holds at that index when tapped.
        recentlyAddedArticleViewHolder.recentArticleCardView.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val newsCatSubMap = arrayOfViewTypeMap[position]
                val recentlyAddedObj =
                    newsCatSubMap.getValue(NewsCategoryViewType.TYPE_RECENTLY_ADDED_ARTICLES.ordinal)
                // Types 1 and 2 always open the detail screen, with the object under the
                // "newsFeedObj" extra.
                if (recentlyAddedObj is ArticleType1Info) {
                    val objectInfo: ArticleType1Info = recentlyAddedObj
                    val intent = Intent(mContext, NewsFeedDetailActivity::class.java)
                    intent.putExtra("newsFeedObj", objectInfo)
                    mContext.startActivity(intent)
                } else if (recentlyAddedObj is ArticleType2Info) {
                    val objectInfo: ArticleType2Info = recentlyAddedObj
                    val intent = Intent(mContext, NewsFeedDetailActivity::class.java)
                    intent.putExtra("newsFeedObj", objectInfo)
                    mContext.startActivity(intent)
                } else if (recentlyAddedObj is ArticleType3Info) {
                    // A type-3 item with no mediaID is handled like a plain article. With a
                    // mediaID, the isCyclicPower resource boolean picks BleActivity when true and
                    // JWPlayerActivity otherwise, both with videoScreenType 0.
                    if (recentlyAddedObj.mediaID.isEmpty()) {
                        val intent = Intent(mContext, NewsFeedDetailActivity::class.java)
                        intent.putExtra("newsFeedObj", recentlyAddedObj)
                        mContext.startActivity(intent)
                    } else {
                        val isCyclicPower: Boolean =
                            mContext.resources.getBoolean(R.bool.isCyclicPower)
                        if (isCyclicPower) {
                            val intent = Intent(mContext, BleActivity::class.java)
                            intent.putExtra("newsFeedObj", recentlyAddedObj)
                            intent.putExtra("videoScreenType", 0)
                            mContext.startActivity(intent)
                        } else {
                            val intent = Intent(mContext, JWPlayerActivity::class.java)
                            intent.putExtra("newsFeedObj", recentlyAddedObj)
                            intent.putExtra("videoScreenType", 0)
                            mContext.startActivity(intent)
                        }
                    }
                }
                // Runs after every tap, including one whose payload matched none of the three
                // types and so started no activity.
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        })
    }

    private fun initSubCategoriesArticlesLayout(
        subCategoriesArticleHolder: SubCategoriesArticleHolder,
        position: Int,
    ) {
        val newsCatSubMap = arrayOfViewTypeMap[position]
        // The sub-category payload is used as a key into categoryArticlesMap and, through
        // toString, as the strip title.
        val subCatKey = newsCatSubMap.getValue(NewsCategoryViewType.TYPE_SUB_CATEGORY_ARTICLES.ordinal)
        val subCatCatMapArr = categoryArticlesMap[subCatKey]
        // Nothing in the holder is changed when the key has no entry in categoryArticlesMap.
        if (subCatCatMapArr != null) {
            if (subCatCatMapArr.size > 1) {
                // Sorts the list stored inside categoryArticlesMap in place by ascending
                // sortOrder, so the shared map keeps that order for later binds; lists of zero or
                // one entries skip the sort.
                subCatCatMapArr.sortWith(compareBy { it.sortOrder })
            }
            val updatedSubCatCatMapArr =
                subCatCatMapArr.map { subCatCatMapArr -> subCatCatMapArr.anyObject } as ArrayList<Any>
            // See more appears only above two items: three items show it, two hide it.
            if (updatedSubCatCatMapArr.size > 2) {
                subCategoriesArticleHolder.subCategorySeeMore.visibility =
                    View.VISIBLE
            } else {
                subCategoriesArticleHolder.subCategorySeeMore.visibility =
                    View.GONE
            }
            // An empty list hides the whole strip, but the See more and title listeners below are
            // still attached.
            if (updatedSubCatCatMapArr.isEmpty()) {
                subCategoriesArticleHolder.subCatDynamicLayout.visibility =
                    View.GONE
            } else {
                subCategoriesArticleHolder.subCatDynamicLayout.visibility =
                    View.VISIBLE
                subCategoriesArticleHolder.subCategoryTitle.text = subCatKey.toString()
                // A new horizontal layout manager and a new NewsSubCategoryBlockAdapter are built
                // on every bind, replacing any set on this recycled holder.
                val layoutManager =
                    LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                subCategoriesArticleHolder.rvSubCategoriesList.layoutManager = layoutManager
                subCategoriesArticleHolder.rvSubCategoriesList.itemAnimator =
                    DefaultItemAnimator()
                subCategoriesArticleHolder.rvSubCategoriesList.setHasFixedSize(true)
                subCategoriesArticleHolder.rvSubCategoriesList.isNestedScrollingEnabled = false
                subCategoriesBlockAdapter =
                    NewsSubCategoryBlockAdapter(mContext, updatedSubCatCatMapArr)
                subCategoriesArticleHolder.rvSubCategoriesList.adapter = subCategoriesBlockAdapter
            }
            // Opens the same articles screen as the header's See more, but titles it with this
            // sub-category key and passes only this sub-category's unwrapped articles.
            subCategoriesArticleHolder.subCategorySeeMore.setOnClickListener {
                val intent = Intent(mContext, NewsCategoryArticlesActivity::class.java)
                intent.putExtra("screenType", "newsCategoryView")
                intent.putExtra("feedCategoryImage", feedCategoryImage)
                intent.putExtra("feedCategoryTitle", subCatKey.toString())
                intent.putExtra("feedCategoryDescription", feedCategoryDescription)
                intent.putExtra("feedCategoryEntryID", feedCategoryEntryID)
                intent.putExtra("categoryArticlesList", updatedSubCatCatMapArr)
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
            // The sub-category's title opens the list of all its articles
            subCategoriesArticleHolder.subCategoryTitle.setOnClickListener {
                val intent = Intent(mContext, NewsSubCategoryListActivity::class.java)
                intent.putExtra("categoriesTitle", subCatKey.toString())
                // The list travels inside a Bundle under "feedSubCategories", and that Bundle is
                // stored as the "recentArticlesList" extra, so the receiver has to read the Bundle
                // first.
                intent.putExtra("recentArticlesList", Bundle().apply { putSerializable("feedSubCategories", updatedSubCatCatMapArr) })
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    private fun initRecentlyAddedArticleHeaderLayout(
        recentlyAddedHeaderViewHolder: RecentlyAddedHeaderViewHolder,
        position: Int,
    ) {
        val newsCatSubMap = arrayOfViewTypeMap[position]
        // See more appears only when there are more than six recent articles: seven show it, six
        // hide it.
        if (recentArticleList.size > 6) {
            recentlyAddedHeaderViewHolder.categoryRecentlyAddedSeeMore.visibility = View.VISIBLE
        } else {
            recentlyAddedHeaderViewHolder.categoryRecentlyAddedSeeMore.visibility = View.GONE
        }
        // The header payload is used only through toString as the section title; getValue throws
        // if the header key is missing.
        val recentlyAddedTitle = newsCatSubMap.getValue(NewsCategoryViewType.TYPE_RECENTLY_ADDED_HEADER.ordinal)
        recentlyAddedHeaderViewHolder.categoryRecentlyAddedTitle.text = recentlyAddedTitle.toString()
        // Passes the full recentArticleList together with the adapter's own feedCategoryTitle,
        // unlike the sub-category See more, which uses the sub-category key as its title.
        recentlyAddedHeaderViewHolder.categoryRecentlyAddedSeeMore.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(mContext, NewsCategoryArticlesActivity::class.java)
                intent.putExtra("screenType", "newsCategoryView")
                intent.putExtra("feedCategoryImage", feedCategoryImage)
                intent.putExtra("feedCategoryTitle", feedCategoryTitle)
                intent.putExtra("feedCategoryDescription", feedCategoryDescription)
                intent.putExtra("feedCategoryEntryID", feedCategoryEntryID)
                intent.putExtra("categoryArticlesList", recentArticleList)
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        })
    }

    /**
     * Holds the header's title text and its See more view, taken from the header binding.
     */
    inner class RecentlyAddedHeaderViewHolder(categoryViewArticleheaderBinding: CategoryViewArticleheaderBinding) :
        RecyclerView.ViewHolder(categoryViewArticleheaderBinding.root) {
        val categoryRecentlyAddedTitle = categoryViewArticleheaderBinding.categoryRecentlyAddedTitle
        val categoryRecentlyAddedSeeMore =
            categoryViewArticleheaderBinding.categoryRecentlyAddedSeeMore

    }

    /**
     * Used both for recently-added rows and for unknown view types. recentArticleCardView carries
     * the tap listener, and articleDurationLayout wraps the duration text that only type-3 items
     * show.
     */
    inner class RecentlyAddedArticleViewHolder(categoryViewRowBinding: CategoryViewRowBinding) :
        RecyclerView.ViewHolder(categoryViewRowBinding.root) {
        val firstTitle = categoryViewRowBinding.firstTitle
        val secondTitle = categoryViewRowBinding.secondTitle
        val articleTimeDuration = categoryViewRowBinding.articleTimeDuration
        val categoryViewImage = categoryViewRowBinding.categoryViewImage
        val categoryViewCardView = categoryViewRowBinding.categoryViewCardView
        val articleDurationLayout = categoryViewRowBinding.articleDurationLayout
        val recentArticleCardView = categoryViewRowBinding.recentArticleCardView

    }

    /**
     * Holds one sub-category strip: subCatDynamicLayout is the part hidden when the list is empty,
     * and rvSubCategoriesList is the inner horizontal list.
     */
    inner class SubCategoriesArticleHolder(subcategoryDynamicLayoutBinding: SubcategoryDynamicLayoutBinding) :
        RecyclerView.ViewHolder(subcategoryDynamicLayoutBinding.root) {
        val subCategoryTitle = subcategoryDynamicLayoutBinding.subCategoryTitle
        val subCategorySeeMore = subcategoryDynamicLayoutBinding.subCategorySeeMore
        val rvSubCategoriesList = subcategoryDynamicLayoutBinding.rvSubCategoriesList
        val subCatDynamicLayout = subcategoryDynamicLayoutBinding.subCatDynamicLayout
    }

    companion object {
        const val TAG = "CategoryViewAdapter"
    }
}
