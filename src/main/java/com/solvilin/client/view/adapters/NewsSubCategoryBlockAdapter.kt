/*
 * Lays out a sub-category's articles as a row of cards. Its companion holds the binding and
 * opening steps, which the list adapter reuses. bindArticle pulls the title, subtitle and image
 * from any of the three article types and loads the cover with rounded corners. openArticle picks
 * the screen from the article's type and media id, and this adapter chooses between the bike
 * screen and the player from the isCyclicPower boolean resource.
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
import com.solvilin.client.databinding.SubCategoryBlockRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.infinitecycle.BleActivity
import com.solvilin.client.infinitecycle.JWPlayerActivity
import com.solvilin.client.view.activity.NewsFeedDetailActivity
import java.io.Serializable

// A sub-category's articles, side by side on the category page; a tap opens the article or its video
class NewsSubCategoryBlockAdapter(private val mContext: Activity, private val articles: ArrayList<Any>) :
    RecyclerView.Adapter<NewsSubCategoryBlockAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SubCategoryBlockRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = articles.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindArticle(mContext, holder.binding, articles[position])
        holder.binding.cardView.setOnClickListener {
            openArticle(mContext, articles[position], mContext.resources.getBoolean(R.bool.isCyclicPower))
        }
    }

    class ViewHolder(val binding: SubCategoryBlockRowBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        fun bindArticle(activity: Activity, binding: SubCategoryBlockRowBinding, article: Any) {
            // Any object other than the three article types binds blank text and gets the no-image
            // drawable, since its image is empty.
            val (title, subTitle, image) = when (article) {
                is ArticleType1Info -> Triple(article.title, article.subTitle, article.image)
                is ArticleType2Info -> Triple(article.title, article.subTitle, article.image)
                is ArticleType3Info -> Triple(article.title, article.subTitle, article.image)
                else -> Triple("", "", "")
            }
            binding.newsFeedTitle.text = title
            binding.newsFeedDescription.text = subTitle
            // An empty subtitle removes the description view entirely instead of leaving an empty
            // text line.
            binding.newsFeedDescription.visibility = if (subTitle.isEmpty()) View.GONE else View.VISIBLE
            // An empty image loads the bundled no_img drawable; otherwise "https:" is prefixed to
            // the stored path, and the primary color fills the card until the image arrives.
            Glide.with(activity).load(if (image.isEmpty()) R.drawable.no_img else "https:$image")
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .transform(RoundedCorners(20))
                .into(binding.newsCover)
        }

        // Text articles open in the detail screen; videos (a media id) in the player, or the bike screen first
        fun openArticle(activity: Activity, article: Any, withBike: Boolean) {
            val target = when {
                // Only a type-3 article with a non-empty media id counts as a video; every other
                // article, including a type-3 without one, goes to the detail screen.
                article !is ArticleType3Info || article.mediaID.isEmpty() -> NewsFeedDetailActivity::class.java
                // Example: a type-3 article with a media id opens BleActivity when withBike is
                // true and JWPlayerActivity when it is false.
                withBike -> BleActivity::class.java
                else -> JWPlayerActivity::class.java
            }
            val intent = Intent(activity, target)
            intent.putExtra("newsFeedObj", article as Serializable)
            // videoScreenType 0 is added only for the two video targets, never for the detail
            // screen.
            if (target != NewsFeedDetailActivity::class.java) intent.putExtra("videoScreenType", 0)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }
}
