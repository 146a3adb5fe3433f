/*
 * Shows FilterSortOrder entries as cards in a RecyclerView and opens a detail screen when a card
 * is tapped. onCreateViewHolder inflates one binding per row into a ChildViewHolder.
 * onBindViewHolder fills that holder from the entry's anyObject and hides each text or layout
 * whose value is empty, or whose duration is not positive. The category colour is applied twice:
 * to the category text and to the stroke of the category layout's background. A tap starts
 * NewsFeedDetailActivity when the item has no mediaID and JWPlayerActivity otherwise, passing the
 * item as a Serializable extra.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.R
import com.solvilin.client.data.response.FilterSortOrder
import com.solvilin.client.databinding.NewsFeedFilterViewItemBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.infinitecycle.JWPlayerActivity
import com.solvilin.client.view.activity.NewsFeedDetailActivity

import java.io.Serializable

class NewsFeedFilterViewAdapter(
    private val mContext: Activity,
    private var sortingArticlesList: ArrayList<FilterSortOrder>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "NewsFeedFilterViewAdapter"
    }

    /**
     * Holds the row's views from the binding so each bind reads them once, not by a fresh lookup.
     */
    inner class ChildViewHolder(newsFeedItemBinding: NewsFeedFilterViewItemBinding) :
        RecyclerView.ViewHolder(newsFeedItemBinding.root) {
        val articleTitle: TextView = newsFeedItemBinding.articleFilterViewTitle
        val articleSubTitle: TextView = newsFeedItemBinding.articleFilterViewSubTitle
        val articleCategoryName: TextView = newsFeedItemBinding.articleFilterViewCategoryName
        val articleTimeDuration: TextView = newsFeedItemBinding.articleFilterViewTimeDuration
        val articleCoverImage: ImageView = newsFeedItemBinding.articleFilterViewCover
        val cardView: RelativeLayout = newsFeedItemBinding.cardViewFilterView
        val articleCategoryLayout: RelativeLayout = newsFeedItemBinding.articleFilterViewCategoryLayout
        val articleDurationLayout: RelativeLayout = newsFeedItemBinding.articleFilterViewDurationLayout
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val newsFeedItemBinding = NewsFeedFilterViewItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(newsFeedItemBinding)
    }

    override fun getItemCount(): Int {
        return sortingArticlesList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val newsFeedData = sortingArticlesList[position]
        // This cast holds because onCreateViewHolder only ever creates ChildViewHolder.
        val childHolder = holder as ChildViewHolder
        // Each branch sets visibility both ways because holders are recycled; without the VISIBLE
        // reset, a row reused after an item with an empty title would keep its title hidden.
        if (TextUtils.isEmpty(newsFeedData.anyObject.title)) {
            childHolder.articleTitle.visibility = View.GONE
        } else {
            childHolder.articleTitle.visibility = View.VISIBLE
            childHolder.articleTitle.text = newsFeedData.anyObject.title
        }

        if (TextUtils.isEmpty(newsFeedData.anyObject.subTitle)) {
            childHolder.articleSubTitle.visibility = View.GONE
        } else {
            childHolder.articleSubTitle.visibility = View.VISIBLE
            childHolder.articleSubTitle.text = newsFeedData.anyObject.subTitle
        }

        if (TextUtils.isEmpty(newsFeedData.anyObject.categoryName)) {
            childHolder.articleCategoryLayout.visibility = View.GONE
        } else {
            childHolder.articleCategoryLayout.visibility = View.VISIBLE
            childHolder.articleCategoryName.text = newsFeedData.anyObject.categoryName
        }

        // The duration is cut to an int, so 4.7 shows "4 min", and a value such as 0.5 passes this
        // check but shows "0 min".
        if (newsFeedData.anyObject.duration > 0) {
            childHolder.articleDurationLayout.visibility = View.VISIBLE
            childHolder.articleTimeDuration.text =
                newsFeedData.anyObject.duration.toInt().toString() + " min"
        } else {
            childHolder.articleDurationLayout.visibility = View.GONE
        }

        // categoryColor is expected without the '#', so "FF0000" becomes "#FF0000"; any value that
        // parseColor rejects falls back to black.
        if (!TextUtils.isEmpty(newsFeedData.anyObject.categoryColor)) {
            try {
                childHolder.articleCategoryName.setTextColor(Color.parseColor("#" + newsFeedData.anyObject.categoryColor))
            } catch (e: Exception) {
                LogEx.e("TAG", e.message)
                childHolder.articleCategoryName.setTextColor(Color.parseColor("#000000"))
            }
        }

        showImage(childHolder.articleCoverImage, newsFeedData.anyObject.image)

        // This cast requires the category layout's background to be a GradientDrawable, or binding
        // throws ClassCastException.
        val bgShape = childHolder.articleCategoryLayout.background as GradientDrawable

        if (!TextUtils.isEmpty(newsFeedData.anyObject.categoryColor)) {
            try {
                // The stroke width is 3 pixels in the category colour, with the same black
                // fallback as the text colour.
                bgShape.setStroke(3, Color.parseColor("#" + newsFeedData.anyObject.categoryColor))
            } catch (e: Exception) {
                LogEx.e("TAG", e.message)
                bgShape.setStroke(3, Color.parseColor("#000000"))
            }
        }

        // The listener reads the list at the position captured when the row was bound.
        childHolder.cardView.setOnClickListener {
            val newsFeedSortData = sortingArticlesList[position]

            // An empty mediaID marks an article, which opens the detail screen; any other value
            // opens the video player with videoScreenType 0.
            if (newsFeedData.anyObject.mediaID.isEmpty()) {
                val intent = Intent(mContext, NewsFeedDetailActivity::class.java)
                intent.putExtra("newsFeedObj", newsFeedSortData.anyObject as Serializable)
                mContext.startActivity(intent)
            } else {
                val intent = Intent(mContext, JWPlayerActivity::class.java)
                intent.putExtra("newsFeedObj", newsFeedSortData.anyObject as Serializable)
                intent.putExtra("videoScreenType", 0)
                mContext.startActivity(intent)
            }
            // This sets the enter and exit animations for the activity started just above, so it
            // must follow startActivity.
            mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

    }

    private fun showImage(articleCoverImage: ImageView, image: String) {
        if (image.isEmpty()) {
            Glide.with(mContext)
                .load(R.drawable.no_img)
                .placeholder(
                    ColorDrawable(
                        Color.parseColor(
                            ColorHelper.primaryColor
                        )
                    )
                )
                .transform(RoundedCorners(20))
                .into(articleCoverImage)    // Load cover image here
        } else {
            Glide.with(mContext)
                .load("https:" + image)
                .placeholder(
                    ColorDrawable(
                        Color.parseColor(
                            ColorHelper.primaryColor
                        )
                    )
                )
                .transform(RoundedCorners(20))
                .into(articleCoverImage)    // Load cover image here
        }
    }
}
