/*
 * Builds the home-screen banner fields from one Contentful entry, all at once in the constructor.
 * If the entry has no raw fields, nothing is read and every property keeps its empty-string or
 * null default. Otherwise it collects tag titles, location names and package names from linked
 * fields, turns the image asset into its URL, and reads the banner type from a linked entry.
 */
package com.solvilin.client.data.response

import android.text.TextUtils
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.extensions.LogEx
import java.io.Serializable

class HomeBannerInfo(article: CDAEntry) : Serializable {
    var title: String = "";
    var image: String = "";
    private var slug: String = "";
    /**
     * Stays null when the entry has no tags, and is set only together with a non-empty slug.
     */
    var slugArray: ArrayList<String>? = null;
    var bannerType: String = "";
    var bannerLink: String = "";
    private var locationSlug: String = "";
    /**
     * Never empty once a populated entry is parsed, because it falls back to a single "All".
     */
    var locationSlugArray: ArrayList<String>? = null;
    /**
     * Null unless the packageName field holds at least one value.
     */
    var packageNameArray: ArrayList<String>? = null;
    init {
        LogEx.d("HomeBanner", "HomeBanner " + article.rawFields().toString())
        if (article.rawFields().isNotEmpty()) {

            val articleImage = article.getField("image") as CDAAsset?
            val articleCategories =
                article.getField("tags") as ArrayList<CDAEntry>?
            val articleLocation =
                article.getField("locationName") as ArrayList<CDAEntry>?
            val packageArticleLocation =
                article.getField("packageName") as ArrayList<String>?
            val tempSlugArray = arrayListOf<String>()
            val tempLocationSlugArray = arrayListOf<String>()
            // Each linked tag adds its title, so tags titled "A" and "B" end up as slug "A,B".
            if (articleCategories != null) {
                for (category in articleCategories) {
                    val categorySlug = category.getField("title") as String
                    tempSlugArray.add(categorySlug)
                }
            }
            if (packageArticleLocation != null && packageArticleLocation.size > 0) {
                packageNameArray = packageArticleLocation;
            }

            if (articleLocation != null) {
                if (articleLocation.isNotEmpty()) {
                    for (location in articleLocation) {
                        // Locations that lack a locationName field are skipped, so they add no
                        // empty entry.
                        if (location.rawFields().containsKey("locationName")) {
                            val locationSlug =
                                location.getField("locationName") as String
                            tempLocationSlugArray.add(locationSlug)
                        }
                    }
                } else {
                    tempLocationSlugArray.add("All")
                }
            }
            title = article.getField("title") ?: ""
            if (tempSlugArray.isNotEmpty()) {
                slug = TextUtils.join(",", tempSlugArray)
                slugArray = tempSlugArray
            } else {
                slug = ""
            }
            // Covers a missing location list and a list whose entries all lacked the field; an
            // empty list already got "All" above.
            if (tempLocationSlugArray.isEmpty()) {
                tempLocationSlugArray.add("All")
            }
            locationSlug = TextUtils.join(",", tempLocationSlugArray)
            locationSlugArray = tempLocationSlugArray

            if (articleImage != null) {
                val imageUrl = articleImage.url()
                if (imageUrl != null) {
                    image = imageUrl
                }
            }

            val articleType = article.getField("bannerType") as CDAEntry?
            if (articleType != null) {
                // The text comes from the linked entry's own bannerType field.
                bannerType = articleType.getField("bannerType")
            }


            // A missing link becomes an empty string.
            bannerLink = article.getField("bannerLink") ?: ""

            LogEx.d("HomeBannerResponse", "title: " + title + " , image: " + image + ", slug: " + slug + ", locationSlug: " + locationSlug)

        }
    }
}
