/*
 * Shows a screen where the user picks news filters, then opens NewsFeedFilterViewActivity with the
 * chosen filters as JSON. The filter options are intensity, focus, equipment and instructor
 * entries loaded from Contentful. onCreate wires the view model, reads the incoming tags and calls
 * setupUI. setupUI fills a fixed grid of length options and starts a preview or published fetch,
 * chosen by a boolean resource. Each fetched entry goes through createFeed into filtersMapList and
 * sectionHeaderList, and setData then groups these into one adapter section per content type. Both
 * adapters share the selectedFilters map and report changes through onSelectedFilters, and the
 * view model's onValidateButton LiveData turns the apply and reset buttons on or off.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.NewsFeedLengthInfo
import com.solvilin.client.data.response.NewsFilterInfo
import com.solvilin.client.databinding.ActivityNewsFeedFilterBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.NewsFeedFilterAdapter
import com.solvilin.client.view.adapters.NewsFeedLengthAdapter
import com.solvilin.client.view.callbacks.NewsFeedFiltersListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.SessionFiltersViewModel

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

class NewsFeedFilterActivity : AppCompatActivity(),NewsFeedFiltersListener {

    companion object {
        const val TAG = "NewsFeedFilterActivity"
    }

    /**
     * Holds one single-key map per fetched entry, keyed by that entry's content-type value;
     * setData and reSetAllViews regroup these maps into sections by key.
     */
    private var filtersMapList = java.util.ArrayList<HashMap<String, NewsFilterInfo>>()
    /**
     * Holds each content-type key at most once; as a HashSet it sets the section order by hash
     * iteration, not by fetch order.
     */
    private var sectionHeaderList = HashSet<String>()
    private var lengthList = java.util.ArrayList<NewsFeedLengthInfo>()
    /**
     * Is true while a load is running with touches blocked; onBackPressed ignores the back key
     * while it is set.
     */
    private var progressFlag: Boolean = false
    /**
     * Every adapter receives this same map instance, so it must be cleared in place, not replaced,
     * once adapters hold it; it is serialized unchanged when filters are applied.
     */
    private var selectedFilters:HashMap<String,ArrayList<String>> = HashMap()
    /**
     * Stays empty unless the launching intent supplies tags; it is passed on unchanged to the next
     * activity.
     */
    private var articleTags:String = ""
    private lateinit var binding: ActivityNewsFeedFilterBinding
    private lateinit var filtersViewModel: SessionFiltersViewModel
    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter


    /**
     * On true, styles the apply button as active and gives reset the secondary color; on false,
     * disables apply and greys out reset, so both follow the view model's verdict on the current
     * selection.
     */
    private val onValidateButtonObserver: Observer<Boolean> = Observer {
        if (it) {
            setContainedButton(this, binding.btnApplyFilters)
            binding.reSet.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            binding.reSet.isEnabled = true
        } else {
            setDisabledButton(this, binding.btnApplyFilters)
            setTextColorRes(binding.reSet, R.color.grey16)
            binding.reSet.isEnabled = false
        }
    }

    /**
     * putAll lets the adapter's keys overwrite matching ones and keeps the keys it did not send;
     * for example {a:[x]} merged with {b:[y]} gives {a:[x], b:[y]}. The view model then
     * re-evaluates the merged map and posts to onValidateButton.
     */
    override fun onSelectedFilters(selectedFiltersFromAdapter: HashMap<String, ArrayList<String>>) {
        selectedFilters.putAll(selectedFiltersFromAdapter)
        filtersViewModel.getNewsFeedFilterSelectedOrNot(selectedFilters)
    }

    /***
    our activity lifecycle for activity started
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setContentView and before every view access below.
        binding = ActivityNewsFeedFilterBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        this.statusBarColor(window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // The view model must exist before setupUI, because the adapters created there call back
        // into onSelectedFilters, which uses filtersViewModel.
        setupViewModel()
        setUpIntent()
        setupUI()

    }

    /**
     * Setup all view model objects and the observers.
     */
    private fun setupViewModel() {
        // The factory gets the application and an empty argument array; the provider ties the view
        // model to this activity's lifecycle.
        filtersViewModel = ViewModelProvider(
            this,
            MyViewModelFactory(
                application,
                emptyArray<Any>()
            )
        ).get(SessionFiltersViewModel::class.java)

        filtersViewModel.onValidateButton.observe(this, onValidateButtonObserver)
    }

    private fun setUpIntent() {

        // If the extra is absent, articleTags keeps its empty default rather than becoming null.
        if (intent.getStringExtra("newsArticleTags") != null) {
            articleTags = intent.getStringExtra("newsArticleTags")!!
        }
    }

    /**
     * A method to setup the user-interface elements and style elements.
     */
    private fun setupUI() {
        // The list and the map start fresh here, before any adapter is given a reference to them.
        lengthList = java.util.ArrayList()
        selectedFilters = HashMap()
        binding.reSet.isEnabled = false
        setDisabledButton(this, binding.btnApplyFilters)
        setSecondaryColorContainedButton(this, binding.btnTryAgain)

        // Blocks all touches on the window while loading; every end path (offline, onError,
        // setData) clears the flag and progressFlag together.
        this@NewsFeedFilterActivity.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        progressFlag = true
        binding.progressBar.visibility = View.VISIBLE

        
        binding.reSet.setOnClickListener {
            reSetAllViews()
        }
        
        binding.btnApplyFilters.setOnClickListener {
            // Gson writes the map as a JSON object of string arrays, for example {"k":["a","b"]},
            // which the next activity receives as a string extra.
            val json = Gson().toJson(selectedFilters)
            val i = Intent(this,NewsFeedFilterViewActivity::class.java)
            i.putExtra("newsArticleTags",articleTags)
            i.putExtra("newSelectedFiltersString",json)
            startActivity(i)
            overridePendingTransition(R.anim.activity_in,R.anim.activity_out)
        }

        // True selects the preview fetch (getAllFeeds); false selects the published fetch
        // (getPublishedFeeds).
        val checkSandBox = this.resources.getBoolean(R.bool.newsSandbox)
        // The three length buckets are fixed, each with a display label and a durationType key.
        lengthList.add(NewsFeedLengthInfo(resources.getString(R.string.labelFilterLessTenMin),"durationType1"))
        lengthList.add(NewsFeedLengthInfo(resources.getString(R.string.labelFilterTenToThirtyMin),"durationType2"))
        lengthList.add(NewsFeedLengthInfo(resources.getString(R.string.labelFilterMoreThirtyMin),"durationType3"))
        if(lengthList.size==0){
            binding.recyclerViewGridLength.visibility = View.GONE
        }else{
            binding.recyclerViewGridLength.visibility = View.VISIBLE
            // With 30, each item gets 15 pixels on every side, so neighboring cells end up 30
            // pixels apart.
            binding.recyclerViewGridLength.addItemDecoration(
                SpacesItemDecoration(30)
            )
            val adapter = NewsFeedLengthAdapter(this, lengthList,selectedFilters,this)
            // Three columns put all three length options on a single row.
            val layoutManager =
                GridLayoutManager(
                    this, 3, GridLayoutManager.VERTICAL,
                    false
                )
            binding.recyclerViewGridLength.layoutManager = layoutManager
            binding.recyclerViewGridLength.adapter = adapter
        }
        if(checkSandBox){
            // When offline, no request is made: touches are restored and the no-internet layout
            // offers Try Again.
            if (MethodHelper.isConnectingToInternet()) {
                getAllFeeds()
            }
            else{
                this@NewsFeedFilterActivity.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                progressFlag = false
                binding.progressBar.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
                binding.recordNotFoundLayout.visibility = View.GONE
            }
        }else{
            if (MethodHelper.isConnectingToInternet()) {
                getPublishedFeeds()
            }else{
                this@NewsFeedFilterActivity.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                progressFlag = false
                binding.progressBar.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
                binding.recordNotFoundLayout.visibility = View.GONE
            }
        }


        // Blocks touches again and hides both message layouts, then repeats the same
        // sandbox-or-published choice that was made at startup.
        binding.btnTryAgain.setOnClickListener {
            this@NewsFeedFilterActivity.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            progressFlag = true
            binding.progressBar.visibility = View.VISIBLE
            binding.noInternetLayout.visibility = View.GONE
            binding.recordNotFoundLayout.visibility = View.GONE
            if (checkSandBox) {
                if (MethodHelper.isConnectingToInternet()) {
                    getAllFeeds()
                }
                else{
                    this@NewsFeedFilterActivity.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    progressFlag = false
                    binding.progressBar.visibility = View.GONE
                    binding.noInternetLayout.visibility = View.VISIBLE
                    binding.recordNotFoundLayout.visibility = View.GONE
                }
            } else {
                if (MethodHelper.isConnectingToInternet()) {
                    getPublishedFeeds()
                }else{
                    this@NewsFeedFilterActivity.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    progressFlag = false
                    binding.progressBar.visibility = View.GONE
                    binding.noInternetLayout.visibility = View.VISIBLE
                    binding.recordNotFoundLayout.visibility = View.GONE
                }
            }
        }
        
    }

    /**
     * Rebuilds both lists from the data already fetched, with no new network call, and returns the
     * screen to an empty selection.
     */
    private fun reSetAllViews() {
        if(lengthList.size==0){
            binding.recyclerViewGridLength.visibility = View.GONE
        }else{
            binding.recyclerViewGridLength.visibility = View.VISIBLE
            val adapter = NewsFeedLengthAdapter(this, lengthList,selectedFilters,this)
            val layoutManager =
                GridLayoutManager(
                    this, 3, GridLayoutManager.VERTICAL,
                    false
                )
            binding.recyclerViewGridLength.layoutManager = layoutManager
            binding.recyclerViewGridLength.adapter = adapter
        }
        // Clears in place so that the new length adapter above and the section adapters below all
        // see an empty selection through the shared reference.
        selectedFilters.clear()
        sectionAdapter = SectionedRecyclerViewAdapter()
        // Groups the items by section key; for example, fetched entries intensity A, focus B and
        // intensity C give an Intensity section [A, C] and a Focus section [B].
        for (i in sectionHeaderList){
            val dummyList = ArrayList<NewsFilterInfo>()
            for (j in filtersMapList){
                if(j.containsKey(i)){
                    dummyList.add(j.getValue(i))
                }
            }
            if(dummyList.size>0){
                sectionAdapter.addSection(NewsFeedFilterAdapter( this,i,dummyList,selectedFilters,this))
            }
        }
        binding.recyclerViewFilterList.setItemAnimator(DefaultItemAnimator())
        binding.recyclerViewFilterList.setAdapter(sectionAdapter)
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager!!.setOrientation(LinearLayoutManager.VERTICAL)
        binding.recyclerViewFilterList.setLayoutManager(mLayoutManager)
        // Sets the view cache size to the total item count reported by the sectioned adapter, so
        // rows that scroll off are cached instead of being rebound.
        binding.recyclerViewFilterList.setItemViewCacheSize(sectionAdapter.itemCount)
        // Turns the buttons off directly instead of going through the view model, because the
        // selection is now empty.
        setTextColorRes(binding.reSet, R.color.grey16)
        binding.reSet.isEnabled = false
        setDisabledButton(this, binding.btnApplyFilters)
        
    }
    /***
    Get all feeds of all sandbox data
     */
    private fun getAllFeeds(){
        // Builds a Contentful delivery client in preview mode with the preview token, optionally
        // redirected by the "contentful.endpoint" system property. It asks for up to 200 entries
        // of the four filter content types. The network call runs on the io scheduler, and the
        // callbacks arrive on the main thread so that they can touch views.
        CDAClient.builder()
            .setSpace(this.resources.getString(R.string.newsSpaceID))
            .setToken(this.resources.getString(R.string.newsPreviewToken))
            .preview()
            .apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
            .build()
            .observe(CDAEntry::class.java)
            .where("sys.contentType.sys.id[in]","intensity,focus,equipment,instructors")
            .where("limit","200")
            .all()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSubscriber<CDAArray>() {
                lateinit var result : CDAArray

                // Casts each item to CDAEntry and turns it into a filter option, then shows
                // everything accumulated so far with setData.
                override fun onNext(entries: CDAArray) {
                    result =  entries
                    for (entry in result.items()) {
                        (entry as CDAEntry).apply {
                            createFeed(this)
                        }
                    }
                    setData(filtersMapList)
                }

                // Every failure, network or otherwise, shows the no-internet layout and unblocks
                // touches so the user can retry.
                override fun onError(t: Throwable) {
                    this@NewsFeedFilterActivity.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    progressFlag = false
                    binding.progressBar.visibility = View.GONE
                    binding.noInternetLayout.visibility = View.VISIBLE
                    binding.recordNotFoundLayout.visibility = View.GONE
                }

                // Left empty, because all the UI work happens in onNext.
                override fun onComplete() {

                }

            })
    }
    /***
    Get all feeds of all published data
     */
    private fun getPublishedFeeds() {
        // Works the same way as getAllFeeds but uses the published-content token and no preview
        // mode.
        CDAClient.builder()
            .setSpace(this.resources.getString(R.string.newsSpaceID))
            .setToken(this.resources.getString(R.string.newsToken))
            .apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
            .build()
            .observe(CDAEntry::class.java)
            .where("sys.contentType.sys.id[in]","intensity,focus,equipment,instructors")
            .where("limit","200")
            .all()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSubscriber<CDAArray>() {
                lateinit var result : CDAArray

                override fun onNext(entries: CDAArray) {
                    result =  entries
                    for (entry in result.items()) {
                        (entry as CDAEntry).apply {
                            createFeed(this)
                        }
                    }
                    setData(filtersMapList)
                }

                override fun onError(t: Throwable) {
                    this@NewsFeedFilterActivity.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    progressFlag = false
                    binding.progressBar.visibility = View.GONE
                    binding.noInternetLayout.visibility = View.VISIBLE
                    binding.recordNotFoundLayout.visibility = View.GONE
                }

                override fun onComplete() {

                }

            })
    }
    /***
    Create filter response for each article based on the tags
    @param article for getting all tags field of the entry
     */
    private fun createFeed(article: CDAEntry) {

        // Places the entry in one of four sections and tags it with a fixed index from 0 to 3;
        // entries of any other content type are skipped. The fourth argument carries a profile
        // image URL for instructors only, and an empty string for the others.
        val entryId = article.id()
        val contentType = article.contentType().id()
        if(contentType == ContentFulType.Intensity.value){
            // A missing title becomes an empty string; a non-String value would throw
            // ClassCastException on this cast.
            val title = if(article.getField<Any>("title")==null) "" else article.getField<Any>("title") as String
            val model = NewsFilterInfo(contentType,title,entryId,"",0)
            val m = HashMap<String,NewsFilterInfo>()
            m.put(ContentFulType.Intensity.value,model)
            sectionHeaderList.add(ContentFulType.Intensity.value)
            filtersMapList.add(m)
        }else if(contentType == ContentFulType.Focus.value){
            val title = if(article.getField<Any>("title")==null) "" else article.getField<Any>("title") as String
            val  model = NewsFilterInfo(contentType,title,entryId,"",1)
            val m = HashMap<String,NewsFilterInfo>()
            m.put(ContentFulType.Focus.value,model)
            sectionHeaderList.add(ContentFulType.Focus.value)
            filtersMapList.add(m)
        }else if(contentType == ContentFulType.Equipment.value){
            val title = if(article.getField<Any>("title")==null) "" else article.getField<Any>("title") as String
            val model = NewsFilterInfo(contentType,title,entryId,"",2)
            val m = HashMap<String,NewsFilterInfo>()
            m.put(ContentFulType.Equipment.value,model)
            sectionHeaderList.add(ContentFulType.Equipment.value)
            filtersMapList.add(m)
        }else if(contentType == ContentFulType.Instructors.value){
            // Instructors take their display text from instructorName instead of title.
            val title = if(article.getField<Any>("instructorName")==null) "" else article.getField<Any>("instructorName") as String
            val cdaAsset =  article.getField<CDAAsset>("profileImage")
            // Falls back to an empty string when the asset or its URL is missing.
            val profileImage = if(cdaAsset==null) "" else if(cdaAsset.url()==null)"" else cdaAsset.url()
            val model = NewsFilterInfo(contentType,title,entryId,profileImage,3)
            val m = HashMap<String,NewsFilterInfo>()
            m.put(ContentFulType.Instructors.value,model)
            sectionHeaderList.add(ContentFulType.Instructors.value)
            filtersMapList.add(m)
        }
    }

    /**
     * A non-empty list builds the sectioned filter list and ends loading; an empty one ends
     * loading and shows the record-not-found layout.
     */
    private fun setData(filtersMapList: ArrayList<HashMap<String, NewsFilterInfo>>) {

        if(filtersMapList.size>0){
            binding.recordNotFoundLayout.visibility = View.GONE
            binding.noInternetLayout.visibility = View.GONE
            sectionAdapter = SectionedRecyclerViewAdapter()
            for (i in sectionHeaderList){
                val dummyList = ArrayList<NewsFilterInfo>()
                for (j in filtersMapList){
                    if(j.containsKey(i)){
                        dummyList.add(j.getValue(i))
                    }
                }
                if(dummyList.size>0){
                    // Each section adapter gets its own header key, its items, and the shared
                    // selection map and listener.
                    sectionAdapter.addSection(NewsFeedFilterAdapter( this,i,dummyList,selectedFilters,this))
                }
            }
            binding.recyclerViewFilterList.setItemAnimator(DefaultItemAnimator())
            binding.recyclerViewFilterList.setAdapter(sectionAdapter)
            val mLayoutManager = LinearLayoutManager(this)
            mLayoutManager!!.setOrientation(LinearLayoutManager.VERTICAL)
            binding.recyclerViewFilterList.setLayoutManager(mLayoutManager)
            binding.recyclerViewFilterList.setItemViewCacheSize(sectionAdapter.itemCount)
            // Touches are restored only after the adapter is installed, so the user cannot
            // interact with a half-built list.
            this@NewsFeedFilterActivity.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            progressFlag = false
            binding.progressBar.visibility = View.GONE
        }else{
            this@NewsFeedFilterActivity.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            progressFlag = false
            binding.progressBar.visibility = View.GONE
            binding.recordNotFoundLayout.visibility = View.VISIBLE
            binding.noInternetLayout.visibility = View.GONE
        }
    }

    /**
     * For handling the back button selection.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button finishes the activity with the back transition before the
        // default handling runs.
        if (item.itemId == android.R.id.home) backPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // While a load is in progress, back presses are swallowed so the touch-blocked loading
        // state stays in place.
        if (!progressFlag) {
            super.onBackPressed()
            // backPressed runs after the default handling to apply the reverse transition
            // animation.
            backPressed()
        }
    }

    /**
     * A method for any cleanup on activity finish.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
    /**
     * Spaces grid items evenly: every edge gets half the requested space, so adjacent items are
     * separated by the full amount.
     */
    inner class SpacesItemDecoration(space: Int) : RecyclerView.ItemDecoration() {
        private val halfSpace: Int
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.top = halfSpace
            outRect.bottom = halfSpace
            outRect.left = halfSpace
            outRect.right = halfSpace
        }

        init {
            // Uses integer division, so an odd value loses one pixel, for example 31 gives 15 on
            // each side.
            halfSpace = space / 2
        }
    }

}
