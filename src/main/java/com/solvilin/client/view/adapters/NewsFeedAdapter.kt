/*
 * Shows up to six articles of three response types in one RecyclerView, each bound into the same
 * card layout, and opens a detail or video screen when a card is tapped. onCreateViewHolder
 * inflates the item binding into a ChildViewHolder that caches its views, and onBindViewHolder
 * checks the runtime type of each list element to fill the title, subtitle, category and colours.
 * showImage then loads the cover through Glide. An element of any other type leaves the recycled
 * views as they were, except that the duration row is hidden.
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
import com.solvilin.client.data.response.ArticleType1Info
import com.solvilin.client.data.response.ArticleType2Info
import com.solvilin.client.data.response.ArticleType3Info
import com.solvilin.client.databinding.NewsFeedItemBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.infinitecycle.JWPlayerActivity
import com.solvilin.client.view.activity.NewsFeedDetailActivity

import java.io.Serializable

/**
 * mContext is an Activity, not a plain Context, because the click handler calls startActivity and
 * overridePendingTransition on it. The list is typed Any so it can hold a mix of the three article
 * classes.
 */
class NewsFeedAdapter(private val mContext: Activity, private var recentArticlesList: ArrayList<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TAG = "NewsFeedAdapter"
    }
    // Maximum number of articles shown
    private val limit = 6
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val binding = NewsFeedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(binding)

    }

    /**
     * Caps the count at limit, so 10 articles give 6 rows and 4 articles give 4. Elements past
     * index 5 are never bound.
     */
    override fun getItemCount(): Int {
        return if (recentArticlesList.size > limit) {
            limit
        } else {
            recentArticlesList.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val obj = recentArticlesList[position]
        val newsFeedVH = holder as ChildViewHolder
        // Reset on every bind because holders are recycled: a holder that last showed a type-3
        // article with a duration would otherwise keep showing it. Only the type-3 branch turns it
        // back on.
        newsFeedVH.articleDurationLayout.visibility = View.GONE

        if (obj is ArticleType1Info) {
            // TextUtils.isEmpty is true for both null and "". The explicit VISIBLE in the else
            // branch is needed because a recycled holder may have been hidden by an earlier bind.
            if (TextUtils.isEmpty(obj.title)) {
                newsFeedVH.articleTitle.visibility = View.GONE
            } else {
                newsFeedVH.articleTitle.visibility = View.VISIBLE
                newsFeedVH.articleTitle.text = obj.title
            }

            if (TextUtils.isEmpty(obj.subTitle)) {
                newsFeedVH.articleSubTitle.visibility = View.GONE
            } else {
                newsFeedVH.articleSubTitle.visibility = View.VISIBLE
                newsFeedVH.articleSubTitle.text = obj.subTitle
            }

            if (TextUtils.isEmpty(obj.categoryName)) {
                newsFeedVH.articleCategoryLayout.visibility = View.GONE
            } else {
                newsFeedVH.articleCategoryLayout.visibility = View.VISIBLE
                newsFeedVH.articleCategoryName.text = obj.categoryName
            }

            // The colour arrives without a leading '#', so "FF5722" becomes "#FF5722".
            // Color.parseColor throws IllegalArgumentException on an unknown format, which falls
            // back to black. When categoryColor is empty, the text colour is not touched and keeps
            // whatever the recycled view last had.
            if (!TextUtils.isEmpty(obj.categoryColor)) {
                try {
                    newsFeedVH.articleCategoryName.setTextColor(Color.parseColor("#" + obj.categoryColor))
                } catch (e: Exception) {
                    LogEx.e("TAG", e.message)
                    newsFeedVH.articleCategoryName.setTextColor(Color.parseColor("#000000"))
                }

            }

            showImage(newsFeedVH.articleCoverImage, obj.image)


            // The cast requires the category layout's background to be a GradientDrawable; any
            // other drawable throws ClassCastException here. Stroke width 3 is in pixels, and the
            // stroke uses the same colour parsing and black fallback as the text.
            val drawable: GradientDrawable = newsFeedVH.articleCategoryLayout.background as GradientDrawable

            if (!TextUtils.isEmpty(obj.categoryColor)) {
                try {
                    drawable.setStroke(3, Color.parseColor("#" + obj.categoryColor))
                } catch (e: Exception) {
                    LogEx.e("TAG", e.message)
                    drawable.setStroke(3, Color.parseColor("#000000"))
                }

            }


        } else if (obj is ArticleType2Info) {
            // Binds a type-2 article in the same way as type 1.
            if (TextUtils.isEmpty(obj.title)) {
                newsFeedVH.articleTitle.visibility = View.GONE
            } else {
                newsFeedVH.articleTitle.visibility = View.VISIBLE
                newsFeedVH.articleTitle.text = obj.title
            }

            if (TextUtils.isEmpty(obj.subTitle)) {
                newsFeedVH.articleSubTitle.visibility = View.GONE
            } else {
                newsFeedVH.articleSubTitle.visibility = View.VISIBLE
                newsFeedVH.articleSubTitle.text = obj.subTitle
            }

            if (TextUtils.isEmpty(obj.categoryName)) {
                newsFeedVH.articleCategoryLayout.visibility = View.GONE
            } else {
                newsFeedVH.articleCategoryLayout.visibility = View.VISIBLE
                newsFeedVH.articleCategoryName.text = obj.categoryName
            }

            if (!TextUtils.isEmpty(obj.categoryColor)) {
                try {
                    newsFeedVH.articleCategoryName.setTextColor(Color.parseColor("#" + obj.categoryColor))
                } catch (e: Exception) {
                    LogEx.e("TAG", e.message)
                    newsFeedVH.articleCategoryName.setTextColor(Color.parseColor("#000000"))
                }

            }

            showImage(newsFeedVH.articleCoverImage, obj.image)

            val drawable: GradientDrawable = newsFeedVH.articleCategoryLayout.background as GradientDrawable

            if (!TextUtils.isEmpty(obj.categoryColor)) {
                try {
                    drawable.setStroke(3, Color.parseColor("#" + obj.categoryColor))
                } catch (e: Exception) {
                    LogEx.e("TAG", e.message)
                    drawable.setStroke(3, Color.parseColor("#000000"))
                }

            }
        } else if (obj is ArticleType3Info) {
            // Binds a type-3 article like the other types, and additionally shows the duration
            // row.
            if (TextUtils.isEmpty(obj.title)) {
                newsFeedVH.articleTitle.visibility = View.GONE
            } else {
                newsFeedVH.articleTitle.visibility = View.VISIBLE
                newsFeedVH.articleTitle.text = obj.title
            }

            if (TextUtils.isEmpty(obj.subTitle)) {
                newsFeedVH.articleSubTitle.visibility = View.GONE
            } else {
                newsFeedVH.articleSubTitle.visibility = View.VISIBLE
                newsFeedVH.articleSubTitle.text = obj.subTitle
            }

            if (TextUtils.isEmpty(obj.categoryName)) {
                newsFeedVH.articleCategoryLayout.visibility = View.GONE
            } else {
                newsFeedVH.articleCategoryLayout.visibility = View.VISIBLE
                newsFeedVH.articleCategoryName.text = obj.categoryName
            }

            // If duration is a fractional type, toInt() truncates, so 4.7 shows "4 min" and 0.5
            // passes the check but shows "0 min".
            if (obj.duration > 0) {
                newsFeedVH.articleDurationLayout.visibility = View.VISIBLE
                newsFeedVH.articleTimeDuration.text = "${obj.duration.toInt()} min"
            } else {
                newsFeedVH.articleDurationLayout.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(obj.categoryColor)) {
                try {
                    newsFeedVH.articleCategoryName.setTextColor(Color.parseColor("#" + obj.categoryColor))
                } catch (e: Exception) {
                    LogEx.e("TAG", e.message)
                    newsFeedVH.articleCategoryName.setTextColor(Color.parseColor("#000000"))
                }

            }

            showImage(newsFeedVH.articleCoverImage, obj.image)

            val drawable: GradientDrawable = newsFeedVH.articleCategoryLayout.background as GradientDrawable

            if (!TextUtils.isEmpty(obj.categoryColor)) {
                try {
                    drawable.setStroke(3, Color.parseColor("#" + obj.categoryColor))
                } catch (e: Exception) {
                    LogEx.e("TAG", e.message)
                    drawable.setStroke(3, Color.parseColor("#000000"))
                }

            }
        }

        // Each bind installs a new listener that replaces the previous one. It looks up the list
        // again at click time using the position captured when the row was bound.
        newsFeedVH.cardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val obj = recentArticlesList[position]

                if (obj is ArticleType1Info) {
                    val intent = Intent(mContext, NewsFeedDetailActivity::class.java)
                    // The cast requires each article class to implement Serializable, otherwise it
                    // throws ClassCastException. The detail screen receives the article under the
                    // extra key "newsFeedObj".
                    intent.putExtra("newsFeedObj", obj as Serializable)
                    mContext.startActivity(intent)


                } else if (obj is ArticleType2Info) {
                    val intent = Intent(mContext, NewsFeedDetailActivity::class.java)
                    intent.putExtra("newsFeedObj", obj as Serializable)
                    mContext.startActivity(intent)

                } else if (obj is ArticleType3Info) {
                    // Articles without a media id open the detail screen, others play the video
                    if (obj.mediaID.isEmpty()) {
                        val intent = Intent(mContext, NewsFeedDetailActivity::class.java)
                        intent.putExtra("newsFeedObj", obj as Serializable)
                        mContext.startActivity(intent)
                    } else {
                        // The player gets the same "newsFeedObj" extra plus videoScreenType set to
                        // 0.
                        val intent = Intent(mContext, JWPlayerActivity::class.java)
                        intent.putExtra("newsFeedObj", obj as Serializable)
                        intent.putExtra("videoScreenType", 0)
                        mContext.startActivity(intent)
                    }

                }

                // Runs after every branch, including for an element that matches no type, in which
                // case no activity was started.
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        })
    }

    private fun showImage(articleCoverImage: ImageView, image: String) {
        if (image.isEmpty()) {
            Glide.with(mContext)
                .load(R.drawable.no_img)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .transform(RoundedCorners(20))
                .into(articleCoverImage)
        } else {
            Glide.with(mContext)
                .load("https:$image")
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .transform(RoundedCorners(20))
                .into(articleCoverImage)
        }

    }


    /**
     * Holds references to the binding's views, taken once when the holder is created, so
     * onBindViewHolder can reach them directly on every bind.
     */
    inner class ChildViewHolder(private val newsFeedItemBinding: NewsFeedItemBinding) : RecyclerView.ViewHolder(newsFeedItemBinding.root) {
        val articleTitle: TextView = newsFeedItemBinding.articleTitle
        val articleSubTitle: TextView = newsFeedItemBinding.articleSubTitle
        val articleCategoryName: TextView = newsFeedItemBinding.articleCategoryName
        val articleTimeDuration: TextView = newsFeedItemBinding.articleTimeDuration
        val articleCoverImage: ImageView = newsFeedItemBinding.articleCover
        val cardView: RelativeLayout = newsFeedItemBinding.cardView
        val articleCategoryLayout: RelativeLayout = newsFeedItemBinding.articleCategoryLayout
        val articleDurationLayout: RelativeLayout = newsFeedItemBinding.articleDurationLayout


    }


}
