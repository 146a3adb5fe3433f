/*
 * Shows every category as one row in ascending sortOrder. It reuses the block adapter's row
 * holder, binding and open logic, so this list and the feed's carousel look and behave alike. The
 * sub-category and article lists are passed unchanged to the open call.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.data.response.CategoryInfo
import com.solvilin.client.data.response.SortOrder
import com.solvilin.client.data.response.SubCategoryInfo
import com.solvilin.client.databinding.CategoryBlockRowBinding

// All categories, one row each; a tap opens the category as the feed's carousel does
class NewsCategoryListAdapter(
    private val mContext: Activity,
    categories: ArrayList<CategoryInfo>,
    private val subCategories: ArrayList<SubCategoryInfo>,
    private val articles: ArrayList<SortOrder>
) : RecyclerView.Adapter<NewsCategoriesBlockAdapter.ViewHolder>() {

    /**
     * sortedBy returns a new list, so the order is fixed at construction and later changes to the
     * passed list are not seen here.
     */
    private val sortedCategories = categories.sortedBy { it.sortOrder }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NewsCategoriesBlockAdapter.ViewHolder(
        CategoryBlockRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun getItemCount() = sortedCategories.size

    override fun onBindViewHolder(holder: NewsCategoriesBlockAdapter.ViewHolder, position: Int) {
        NewsCategoriesBlockAdapter.bindCategory(mContext, holder.binding, sortedCategories[position])
        holder.binding.cardView.setOnClickListener {
            NewsCategoriesBlockAdapter.openCategory(mContext, sortedCategories[position], subCategories, articles)
        }
    }
}
