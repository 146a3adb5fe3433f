/*
 * Lists the subcategories of one news category, using the title and list that the launching screen
 * puts in the intent. onCreate inflates the binding, then setupIntent reads the extras, then
 * setupUI sets the toolbar title and attaches NewsSubCategoryListAdapter to the RecyclerView. Both
 * back paths finish the screen with the back animation.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityAllSubcategoriesBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.NewsSubCategoryListAdapter

class NewsSubCategoryListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAllSubcategoriesBinding
    private lateinit var allSubCategoriesAdapter: NewsSubCategoryListAdapter
    /**
     * The intent must carry "categoriesTitle"; otherwise this stays unset and setupUI throws
     * UninitializedPropertyAccessException when it reads it.
     */
    private lateinit var subCategoryTitle: String
    private var allsubCategoriesList = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllSubcategoriesBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setupIntent()
        setupUI()
    }

    //To Setup Data from Previous Screen
    private fun setupIntent() {
        allsubCategoriesList = ArrayList()
        // The list is read only when the title extra is present, from the nested bundle
        // "recentArticlesList" under the key "feedSubCategories".
        intent.getStringExtra("categoriesTitle")?.let {
            subCategoryTitle = it
            val bundle = intent.getBundleExtra("recentArticlesList")
            bundle?.let {
                // If the bundle lacks that key, getSerializable returns null and the cast to a
                // non-null ArrayList throws.
                allsubCategoriesList = it.getSerializable("feedSubCategories") as ArrayList<Any>
            }
        }
    }

    //User Interface Setup
    private fun setupUI() {
        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.toolBarTitle.text = subCategoryTitle
        setSupportActionBar(binding.toolbar)

        val layoutManager = LinearLayoutManager(this)
        binding.rvAllSubCategories.layoutManager = layoutManager
        binding.rvAllSubCategories.itemAnimator = DefaultItemAnimator()
        // The adapter gets the list from setupIntent, or an empty list when no bundle was passed.
        allSubCategoriesAdapter = NewsSubCategoryListAdapter(this, allsubCategoriesList)
        binding.rvAllSubCategories.adapter = allSubCategoriesAdapter
    }

    //ToolBar back Pressed method.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()

    }

    /**
     * Shared by the toolbar home item and the device back key.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
