/*
 * Lists all of a sub-category's articles using the block adapter's holder, row layout, binding and
 * open logic, so the rows match the category page's cards. It always passes false for withBike, so
 * a video article here opens straight in the player and never in the bike screen.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.databinding.SubCategoryBlockRowBinding

// All articles of a sub-category, one row each; a tap opens the article or its video
class NewsSubCategoryListAdapter(private val mContext: Activity, private val articles: ArrayList<Any>) :
    RecyclerView.Adapter<NewsSubCategoryBlockAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NewsSubCategoryBlockAdapter.ViewHolder(
        SubCategoryBlockRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun getItemCount() = articles.size

    override fun onBindViewHolder(holder: NewsSubCategoryBlockAdapter.ViewHolder, position: Int) {
        NewsSubCategoryBlockAdapter.bindArticle(mContext, holder.binding, articles[position])
        holder.binding.cardView.setOnClickListener {
            NewsSubCategoryBlockAdapter.openArticle(mContext, articles[position], false)
        }
    }
}
