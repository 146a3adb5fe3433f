/*
 * Builds a serializable banner model from a Contentful entry. The constructor reads the raw fields
 * once: it flattens linked tag entries into their titles and location entries into their names,
 * and copies the title, image URL, banner type and link. Properties keep their empty or null
 * defaults for any field that is absent.
 */
package com.solvilin.client.data.response

import android.text.TextUtils
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.extensions.LogEx
import java.io.Serializable

/**
 * If the entry has no raw fields, every property keeps its default of "" or null.
 */
class MoreBannerInfo(article: CDAEntry) : Serializable{

    var title:String = ""
    var image:String = ""
    private var slug:String = ""
    var bannerType:String = ""
    var bannerLink:String = ""
    private var locationSlug:String = ""
    var packageNameArray:ArrayList<String>? = null
    var slugArray:ArrayList<String>? = null
    var locationSlugArray:ArrayList<String>? = null

    init {
        LogEx.d("MoreBanner", "MoreBanner " + article.rawFields().toString() + "")

        if (article.rawFields().isNotEmpty()) {

            val imageUrl = article.getField<CDAAsset>("image")
            // These unchecked casts throw if a field holds something other than an ArrayList.
            val tags = article.getField<Any>("tags") as ArrayList<CDAEntry>?
            val locations = article.getField<Any>("locationName") as ArrayList<CDAEntry>?
            val packageNames = article.getField<Any>("packageName") as ArrayList<String>?
            val tagsNames = ArrayList<String>()
            var locationNames = ArrayList<String>()

            if (tags != null) {
                for (tag in tags){
                    tagsNames.add(tag.getField<String>("title"))
                }
            }

            // packageNameArray stays null for a missing or empty list, so callers get null rather
            // than an empty list.
            if (packageNames!=null && packageNames.size>0) {
                packageNameArray = packageNames
            }

            if (locations != null) {
                // An empty location list becomes ["All"]. A null list is skipped here, but the
                // check below still adds "All".
                if (!locations.isEmpty()){
                    for (locaton in locations){
                        // Location entries without a locationName field are dropped. If all of
                        // them lack it, the list ends up as ["All"].
                        if (locaton.rawFields().containsKey("locationName")) {
                            locationNames.add(locaton.getField<String>("locationName"))
                        }
                    }
                } else {
                    locationNames.add("All")
                }

            }

            if (article.getField<Any>("title") == null){
                this.title = ""
            } else {
                this.title = article.getField<String>("title")
            }
            if (!tagsNames.isEmpty()) {
                // For example, tags titled "news" and "promo" give slug "news,promo". slugArray
                // stays null when there are no tags.
                this.slug = TextUtils.join(",", tagsNames)
                this.slugArray = tagsNames
            } else {
                this.slug = ""
            }
            if (locationNames.isEmpty()) {
                locationNames.add("All")
            }
            this.locationSlug = TextUtils.join(",", locationNames)
            this.locationSlugArray = locationNames

            // A missing image asset leaves image as an empty string.
            this.image = imageUrl?.url() ?: ""

            val bannerType = article.getField<CDAEntry>("bannerType")
            if (bannerType!=null){
                // The type is read from the linked entry's own bannerType field, not from this
                // entry.
                this.bannerType = bannerType.getField<String>("bannerType")
            }

            if (article.getField<Any>("bannerLink")==null){
                this.bannerLink = ""
            } else {
                this.bannerLink = article.getField<String>("bannerLink")
            }

        }

        // This log also runs for an empty entry, printing the defaults.
        LogEx.d("MoreBannerResponse",
                "title: " + title +
                        " , image: " + image +
                        ", slug: " + slug +
                        ", locationSlug: " + locationSlug )
    }

}
