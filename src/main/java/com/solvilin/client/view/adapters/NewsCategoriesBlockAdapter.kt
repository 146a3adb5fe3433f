/*
 * Shows news categories sorted by sortOrder as a carousel. The binding and opening logic sit in
 * the companion object and take everything as parameters, so they can be called without an adapter
 * instance. Opening a category filters the flat article list by the category's entryID and picks
 * its sub-categories. It then starts one of two activities, with the lists passed as Serializable
 * extras.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleType1Info
import com.solvilin.client.data.response.ArticleType2Info
import com.solvilin.client.data.response.ArticleType3Info
import com.solvilin.client.data.response.CategoryInfo
import com.solvilin.client.data.response.SortOrder
import com.solvilin.client.data.response.SubCategoryInfo
import com.solvilin.client.databinding.CategoryBlockRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.view.activity.NewsCategoryArticlesActivity
import com.solvilin.client.view.activity.NewsCategoryViewActivity
import java.io.Serializable

// Category carousel of the news feed; a tap opens the category page (with sub-categories) or its article list
class NewsCategoriesBlockAdapter(
    private val mContext: Activity,
    private val categories: ArrayList<CategoryInfo>,
    private val subCategories: ArrayList<SubCategoryInfo>,
    private val articles: ArrayList<SortOrder>
) : RecyclerView.Adapter<NewsCategoriesBlockAdapter.ViewHolder>() {

    /**
     * The sorted copy is made once, at construction, so later changes to categories are not shown.
     * sortedBy is stable, so categories with equal sortOrder keep their input order.
     */
    private val sortedCategories = categories.sortedBy { it.sortOrder }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(CategoryBlockRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = sortedCategories.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The bind and the click both index sortedCategories, so the row shown and the category
        // opened always agree.
        bindCategory(mContext, holder.binding, sortedCategories[position])
        holder.binding.cardView.setOnClickListener {
            openCategory(mContext, sortedCategories[position], subCategories, articles)
        }
    }

    class ViewHolder(val binding: CategoryBlockRowBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        fun bindCategory(activity: Activity, binding: CategoryBlockRowBinding, category: CategoryInfo) {
            binding.newsFeedTitle.text = category.title
            binding.newsFeedDescription.text = category.description
            // An empty description is hidden so the card leaves no blank line.
            binding.newsFeedDescription.visibility = if (category.description.isEmpty()) View.GONE else View.VISIBLE
            // Like the other banners, a non-empty image path gets "https:" prepended, and an empty
            // one loads no_img; the corners are rounded by 20.
            Glide.with(activity).load(if (category.image.isEmpty()) R.drawable.no_img else "https:" + category.image)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .transform(RoundedCorners(20))
                .into(binding.newsCover)
        }

        /**
         * Articles come in three shapes, each with its own categoryID field; any other object
         * yields an empty string.
         */
        fun articleCategoryID(article: Any) = when (article) {
            is ArticleType1Info -> article.categoryID
            is ArticleType2Info -> article.categoryID
            is ArticleType3Info -> article.categoryID
            else -> ""
        }

        // The category's articles in sort order; its page when it has sub-categories, else the article list
        fun openCategory(
            activity: Activity,
            category: CategoryInfo,
            subCategories: ArrayList<SubCategoryInfo>,
            articles: ArrayList<SortOrder>
        ) {
            // Sorting happens before unwrapping anyObject, so article order follows sortOrder.
            // Example: sortOrder 3 (A), 1 (B), 2 (A) → sorted 1, 2, 3 → for category A, the
            // articles with 2 and 3, in that order.
            val categoryArticlesList = ArrayList(articles.sortedBy { it.sortOrder }.map { it.anyObject }
                .filter { articleCategoryID(it) == category.entryID })
            // Sub-categories are matched on categoryID equal to the category's entryID and keep
            // their input order.
            val subCategoriesList = ArrayList(subCategories.filter { it.categoryID == category.entryID })
            val intent: Intent
            // Whether any sub-category matched decides the target: none goes straight to the
            // article list, and otherwise the category page is opened with its sub-categories.
            if (subCategoriesList.isEmpty()) {
                intent = Intent(activity, NewsCategoryArticlesActivity::class.java)
                intent.putExtra("screenType", "newsFeedHome")
            } else {
                intent = Intent(activity, NewsCategoryViewActivity::class.java)
                intent.putExtra("feedCategoryImage", category.image)
                intent.putExtra("feedCategoryEntryID", category.entryID)
                // The cast picks the Serializable overload of putExtra. ArrayList is Serializable,
                // but the elements must be too for the intent to be delivered.
                intent.putExtra("subCategoriesList", subCategoriesList as Serializable)
            }
            // The title, description and article list are sent on both paths, while "screenType"
            // is set only on the article-list path.
            intent.putExtra("feedCategoryTitle", category.title)
            intent.putExtra("feedCategoryDescription", category.description)
            intent.putExtra("categoryArticlesList", categoryArticlesList as Serializable)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }
}
