/*
 * Builds a serializable banner from a Contentful entry by reading the image asset URL, the names
 * of the linked excluded-location entries and an optional id field, logging the raw fields first.
 */
package com.solvilin.client.data.response

import android.text.TextUtils
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.extensions.LogEx
import java.io.Serializable

class ContentBannerInfo(article: CDAEntry) : Serializable {
    var image = ""
    private var entryID = ""
    var locationSlug = ""
    var excludedLocations: ArrayList<String>? = null

    init {
        LogEx.d("ContentBanner", "ContentBanner ${article.rawFields().toString()}")
        // The casts check only the outer type, so a field of another type throws
        // ClassCastException rather than giving null.
        val locList = article.getField<Any>("excludedLocations") as ArrayList<CDAEntry>?
        val imageEntry = article.getField<Any>("image") as CDAAsset?
        val exLocation = ArrayList<String>()
        if (imageEntry != null) image = imageEntry.url() ?: ""
        if (locList != null) {
            for (location: CDAEntry in locList) {
                // Linked entries lacking a locationName field are skipped.
                if (location.rawFields().containsKey("locationName")) {
                    exLocation.add(location.getField<Any>("locationName") as String)
                }
            }
        }
        // With no names collected, excludedLocations stays null and locationSlug stays empty;
        // names A and B give the slug "A,B".
        if (exLocation.size > 0) {
            this.excludedLocations = exLocation
            locationSlug = TextUtils.join(",", exLocation)
        }
        // A missing id leaves entryID empty, while a non-String id throws on the cast.
        if (article.getField<Any?>("id") == null) {
            entryID = ""
        } else {
            entryID = article.getField<Any?>("id") as String
        }
    }
}
