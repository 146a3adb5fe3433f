/*
 * Shows a list of articles in a RecyclerView, where each item may be an ArticleType1Info,
 * ArticleType2Info or ArticleType3Info and all of them share one row layout. onCreateViewHolder
 * builds the same ChildViewHolder for every row. onBindViewHolder checks each item's runtime type,
 * loads its image with Glide, shows or hides the title, subtitle and duration views, and sets a
 * click listener. That listener opens a detail or player activity and passes the item as a
 * Serializable extra. The constructor's list is the only data source, read by getItemCount, by
 * binding and by the click handler.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleType1Info
import com.solvilin.client.data.response.ArticleType2Info
import com.solvilin.client.data.response.ArticleType3Info
import com.solvilin.client.databinding.CategoryArticlesRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.infinitecycle.JWPlayerActivity
import com.solvilin.client.view.activity.NewsFeedDetailActivity

import java.io.Serializable

/**
 * Items of any other type still count in getItemCount and get a row, but binding changes only the
 * duration layout (hidden), so the other views keep whatever the recycled row last showed.
 */
class NewsCategoryArticlesAdapter(private val mContext: Activity,
private var categoryNews: java.util.ArrayList<Any>) :
RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType is not overridden, so viewType is always 0 and every row is inflated from
     * the same binding, detached from parent until RecyclerView attaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: CategoryArticlesRowBinding = CategoryArticlesRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return categoryNews.size
    }

    /**
     * Holders are recycled, so each toggled view is set in both branches of its check; otherwise a
     * row reused from an earlier item would keep that item's title, subtitle or duration.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val categoryObject = categoryNews[position]
        val childViewHolder = holder as NewsCategoryArticlesAdapter.ChildViewHolder
        // Duration is shown only for ArticleType3Info with a positive duration; hiding it first
        // keeps it hidden for types 1 and 2 and for any unmatched type.
        childViewHolder.articleDurationLayout.visibility = View.GONE
        if (categoryObject is ArticleType1Info) {
            // TextUtils.isEmpty is true for null or "", so a missing image falls back to the
            // bundled no_img drawable; otherwise "https:" is prefixed as is, which forms a full
            // URL only when the stored value starts with "//".
            if (TextUtils.isEmpty(categoryObject.image))
                Glide.with(mContext).load(R.drawable.no_img).placeholder(R.color.blue).into(childViewHolder.categoryViewImage)
            else
                Glide.with(mContext).load("https:" + categoryObject.image).placeholder(R.color.blue).into(childViewHolder.categoryViewImage)
            // GONE removes the view from layout entirely, so an empty title leaves no blank gap in
            // the row.
            if (TextUtils.isEmpty(categoryObject.title))
                childViewHolder.firstTitle.visibility = View.GONE
            else {
                childViewHolder.firstTitle.visibility = View.VISIBLE
                childViewHolder.firstTitle.text = categoryObject.title
            }
            if (TextUtils.isEmpty(categoryObject.subTitle))
                childViewHolder.secondTitle.visibility = View.GONE
            else {
                childViewHolder.secondTitle.visibility = View.VISIBLE
                childViewHolder.secondTitle.text = categoryObject.subTitle
            }
        } else if (categoryObject is ArticleType2Info) {
            if (TextUtils.isEmpty(categoryObject.image))
                // Types 2 and 3 build the placeholder from ColorHelper.getPrimaryColor() on every
                // bind; Color.parseColor throws IllegalArgumentException if that string is not a
                // color it can parse.
                Glide.with(mContext!!).load(R.drawable.no_img).placeholder(ColorDrawable(Color.parseColor(ColorHelper.getPrimaryColor()))).into(childViewHolder.categoryViewImage)
            else
                Glide.with(mContext!!).load("https:" + categoryObject?.image).placeholder(ColorDrawable(Color.parseColor(ColorHelper.getPrimaryColor()))).into(childViewHolder.categoryViewImage)
            if (TextUtils.isEmpty(categoryObject.title))
                childViewHolder.firstTitle.visibility = View.GONE
            else {
                childViewHolder.firstTitle.visibility = View.VISIBLE
                childViewHolder.firstTitle.text = categoryObject.title
            }
            if (TextUtils.isEmpty(categoryObject.subTitle))
                childViewHolder.secondTitle.visibility = View.GONE
            else {
                childViewHolder.secondTitle.visibility = View.VISIBLE
                childViewHolder.secondTitle.text = categoryObject.subTitle
            }
        } else if (categoryObject is ArticleType3Info) {
            if (TextUtils.isEmpty(categoryObject.image))
                Glide.with(mContext!!).load(R.drawable.no_img).placeholder(ColorDrawable(Color.parseColor(ColorHelper.getPrimaryColor()))).into(childViewHolder.categoryViewImage)
            else
                Glide.with(mContext!!).load("https:" + categoryObject?.image).placeholder(ColorDrawable(Color.parseColor(ColorHelper.getPrimaryColor()))).into(childViewHolder.categoryViewImage)
            if (TextUtils.isEmpty(categoryObject.title))
                childViewHolder.firstTitle.visibility = View.GONE
            else {
                childViewHolder.firstTitle.visibility = View.VISIBLE
                childViewHolder.firstTitle.text = categoryObject.title
            }
            if (TextUtils.isEmpty(categoryObject.subTitle))
                childViewHolder.secondTitle.visibility = View.GONE
            else {
                childViewHolder.secondTitle.visibility = View.VISIBLE
                childViewHolder.secondTitle.text = categoryObject.subTitle
            }
            // A zero or negative duration hides the layout; a positive one is shown after toInt(),
            // which truncates, so a value of 4.7 would read "4 min".
            if (categoryObject.duration > 0) {
                childViewHolder.articleDurationLayout.visibility = View.VISIBLE
                childViewHolder.articleTimeDuration.text = "${categoryObject.duration.toInt()} min"
            } else
                childViewHolder.articleDurationLayout.visibility = View.GONE

        }
        // Each bind sets a new listener that replaces the one from the row's previous item and
        // reads the list at the position captured in this bind.
        childViewHolder.categoryViewCardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val category = categoryNews[position]
                if (category is ArticleType1Info) {
                    val intent = Intent(mContext, NewsFeedDetailActivity::class.java)
                    // The detail screen receives the whole item under the key "newsFeedObj"; the
                    // cast throws ClassCastException if the item's class does not implement
                    // Serializable.
                    intent.putExtra("newsFeedObj", category as Serializable)
                    mContext?.startActivity(intent)
                }
                else if (category is ArticleType2Info) {
                    val intent = Intent(mContext, NewsFeedDetailActivity::class.java)
                    intent.putExtra("newsFeedObj", category as Serializable)
                    mContext?.startActivity(intent)
                } else if (category is ArticleType3Info) {
                    // Articles without a media id open as text, the rest in the video player
                    if (category.mediaID.isEmpty()) {
                        val intent = Intent(mContext, NewsFeedDetailActivity::class.java)
                        intent.putExtra("newsFeedObj", category as Serializable)
                        mContext?.startActivity(intent)
                    } else {
                        // Video items use the same "newsFeedObj" key plus "videoScreenType" set to
                        // 0.
                        val intent = Intent(mContext, JWPlayerActivity::class.java)
                        intent.putExtra("newsFeedObj", category as Serializable)
                        intent.putExtra("videoScreenType", 0)
                        mContext?.startActivity(intent)
                    }
                }
                // Runs after startActivity so the custom enter and exit animations apply to that
                // launch; it also runs when no branch matched and nothing was started.
                mContext?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        })
    }


    /**
     * Being an inner class, each holder keeps a reference to the adapter; the binding's views are
     * read once here so binding does not look them up again.
     */
    inner class ChildViewHolder(categoryArticlesRowBinding: CategoryArticlesRowBinding) : RecyclerView.ViewHolder(categoryArticlesRowBinding.root) {
        val firstTitle: TextView = categoryArticlesRowBinding.firstTitle
        val secondTitle: TextView = categoryArticlesRowBinding.secondTitle
        val articleTimeDuration: TextView = categoryArticlesRowBinding.articleTimeDuration
        /**
         * The field name differs from the binding's: categoryViewImage is the layout's
         * categoryArticleViewImage.
         */
        val categoryViewImage: ImageView = categoryArticlesRowBinding.categoryArticleViewImage
        val categoryViewCardView: RelativeLayout = categoryArticlesRowBinding.categoryViewCardView
        val articleDurationLayout: RelativeLayout = categoryArticlesRowBinding.articleDurationLayout
    }
}
