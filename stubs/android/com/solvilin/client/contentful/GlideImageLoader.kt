// Stand-in for MarkyMark's Glide image loader (M2Mobi MarkyMark, JitPack only): loads a markdown image into a view.
package com.solvilin.client.contentful

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

class GlideImageLoader(private val context: Context) {
    // Contentful asset urls come without a scheme ("//images.ctfassets.net/...")
    fun load(imageView: ImageView, url: String) {
        Glide.with(context).load(if (url.startsWith("//")) "https:$url" else url).into(imageView)
    }
}
