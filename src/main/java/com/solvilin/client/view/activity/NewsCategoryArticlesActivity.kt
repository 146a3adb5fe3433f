/*
 * Shows the articles of one news category that the launching screen passes in through the intent,
 * with an optional description card above the list, and decides where the back action leads.
 * onCreate inflates the view binding, then setupIntent copies the intent extras into the fields,
 * then setupUI reads those fields to fill the toolbar title, the card and the RecyclerView. The
 * toolbar home item and the device back key both end in backPressed. backPressed either opens the
 * bottom-tab screen on its home tab or closes this screen, depending on the push type read from
 * the intent.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityNewsCategoryArticleBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.NewsCategoryArticlesAdapter
import com.solvilin.client.view.fragment.NewsPushType

class NewsCategoryArticlesActivity: AppCompatActivity() {

    private lateinit var binding: ActivityNewsCategoryArticleBinding
    /**
     * Untyped items handed unchanged to NewsCategoryArticlesAdapter; setupIntent replaces this
     * list with the serialized one from the intent.
     */
    private var articleNews = arrayListOf<Any>()
    private lateinit var categoryViewAdapter:NewsCategoryArticlesAdapter
    /**
     * Compared with NewsPushType ordinals in backPressed; stays 0 when the intent has no
     * "pushType" extra.
     */
    private var newsPushType: Int = 0
    private var feedScreenType: String = ""
    private var feedCategoryTitle: String = ""
    private var feedCategoryDescription: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsCategoryArticleBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // setupIntent must run before setupUI, because setupUI reads the title, description,
        // screen type and list that setupIntent fills; in the other order the screen would show
        // empty defaults.
        setupIntent()
        setupUI()
    }

    //To Setup Data from Previous Screen
    private fun setupIntent() {
        // Starting from a fresh empty list means the adapter gets an empty list, not null, when
        // "categoryArticlesList" is absent.
        articleNews = ArrayList()
        newsPushType = intent.getIntExtra("pushType", 0)
        // A missing string extra leaves the field at its empty-string default.
        intent.getStringExtra("screenType")?.let {
            feedScreenType = it
        }
        intent.getStringExtra("feedCategoryTitle")?.let {
            feedCategoryTitle = it
        }
        intent.getStringExtra("feedCategoryDescription")?.let {
            feedCategoryDescription = it
        }
        intent.getSerializableExtra("categoryArticlesList")?.let {
            // The cast throws ClassCastException if the serialized extra is not an ArrayList.
            articleNews = it as ArrayList<Any>
        }
    }

    //User Interface Setup
    private fun setupUI() {

        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.newsCategoryViewTitle.text = resources.getString(R.string.newsTitle)
        setSupportActionBar(binding.toolbar)

        binding.newsCategoryViewTitle.text = feedCategoryTitle

        // The card shows only for the "newsFeedHome" screen type with a non-empty description; for
        // example "newsFeedHome" with "" hides it, as does any other screen type.
        if (feedScreenType == "newsFeedHome") {
            binding.topCardView.visibility = View.VISIBLE
           if (TextUtils.isEmpty(feedCategoryDescription)){
               binding.topCardView.visibility = View.GONE
           }else{
               binding.topCardView.visibility = View.VISIBLE
               binding.descriptionTextView.text = feedCategoryDescription
           }
        }else{
            binding.topCardView.visibility = View.GONE
        }

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerViewNewsCategoryView.layoutManager = layoutManager
        binding.recyclerViewNewsCategoryView.itemAnimator = DefaultItemAnimator()
        // The adapter receives the same list instance held in articleNews.
        categoryViewAdapter = NewsCategoryArticlesAdapter(this, articleNews)
        binding.recyclerViewNewsCategoryView.adapter= categoryViewAdapter

    }

    //ToolBar back Pressed method.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar's up/home button enabled by the support action bar.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    //Mobile Back Pressed Action
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    //Opens the home tab when started from a push detail, otherwise just closes the screen
    fun backPressed() {
        // This branch runs only when the "pushType" extra carried NewsPushType.PushDetail.ordinal;
        // it starts BottomMenuTabsActivity with "reload_screen" set to the home tab string and
        // does not call finish itself.
        if (newsPushType == NewsPushType.PushDetail.ordinal) {
            val mainIntent =
                Intent(applicationContext, BottomMenuTabsActivity::class.java)
            mainIntent.putExtra("reload_screen", resources.getString(R.string.tabHome))
            startActivity(mainIntent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        } else {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }

}
