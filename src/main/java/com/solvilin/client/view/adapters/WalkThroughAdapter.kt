/*
 * Supplies the pages of a walkthrough pager, one page per Walkthrough in the list. instantiateItem
 * inflates a page, loads its image with Glide, sets the title and subtitle, adds the page to the
 * container and returns the page view itself as its key. isViewFromObject and destroyItem rely on
 * that key being the view. The adapter saves and restores no paging state.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.Walkthrough
import com.solvilin.client.extensions.ColorHelper

import java.util.ArrayList

class WalkThroughAdapter(
    private val context: Activity,
    private val feedWalkThroughArrayList: ArrayList<Walkthrough>
) : PagerAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun saveState(): Parcelable? {
        return null
    }

    override fun getCount(): Int {
        return feedWalkThroughArrayList.size
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val myImageLayout = inflater.inflate(R.layout.layout_walkthrough, view, false)
        val walkthrough = feedWalkThroughArrayList[position]

        val image = myImageLayout.findViewById<ImageView>(R.id.image)
        val titleTextView = myImageLayout.findViewById<TextView>(R.id.titleTextView)
        val subTitleTextView = myImageLayout.findViewById<TextView>(R.id.subTitleTextView)

        if(walkthrough.image.isEmpty()){
            Glide.with(context)
                .load(R.drawable.no_img)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .into(image)
        }else{
            Glide.with(context)
                .load("https:"+walkthrough.image)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .into(image)
        }
        titleTextView.text= walkthrough.title
        // Color.parseColor throws IllegalArgumentException if the colour string cannot be parsed.
        titleTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        subTitleTextView.text = walkthrough.subTitle
        subTitleTextView.setTextColor(ContextCompat.getColor(context,R.color.grey80))
        // Added at index 0; the returned view is the key the pager later passes to
        // isViewFromObject and destroyItem.
        view.addView(myImageLayout, 0)
        return myImageLayout
    }

    /**
     * A page matches its key only when both are the same view, since instantiateItem returns the
     * inflated layout as the key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as View
    }
}
