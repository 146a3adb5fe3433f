/*
 * Maps one Contentful entry into a Serializable banner model, copying its title, image URL, id,
 * banner type, link and its tag, package and location lists into plain fields. All the work
 * happens in the constructor, and when the entry has no raw fields every property keeps its
 * default of an empty string or null. Tag titles and location names are gathered into lists and
 * kept both as arrays and as comma-joined strings, with the location falling back to "All". The
 * joined strings are private and only show up in the final debug log line.
 */
package com.solvilin.client.data.response

import android.text.TextUtils
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.extensions.LogEx
import java.io.Serializable

class PackageBannerInfo(article: CDAEntry) : Serializable {
    /**
     * These defaults remain whenever the entry has no raw fields or the matching field is absent.
     */
    var title: String = ""
    var image: String = ""
    var entryID: String = ""
    private var slug: String = ""
    var bannerType: String = ""
    var bannerLink: String = ""
    private var locationSlug: String = ""
    /**
     * Stays null unless at least one tag title was read, so it is never set to an empty list.
     */
    var slugArray: ArrayList<String>? = null
    /**
     * Null unless the entry's packageName list is present and non-empty.
     */
    var packageNameArray: ArrayList<String>? = null
    /**
     * Whenever raw fields exist, this ends up holding at least one value, "All" when no location
     * name was read.
     */
    var locationSlugArray: ArrayList<String>? = null

    init {
        LogEx.d("PackageBanner", "PackageBanner " + article.rawFields().toString())
        if (!article.rawFields().isEmpty()) {
            val image = article.getField<CDAAsset>("image")
            // The tags and locationName lists are treated as linked entries whose own fields are
            // read below, while packageName is treated as plain strings.
            val tagsEntry = article.getField<ArrayList<*>>("tags") as ArrayList<CDAEntry>?
            val locationsEntry = article.getField<ArrayList<*>>("locationName") as ArrayList<CDAEntry>?
            val packageNameArray = article.getField<ArrayList<*>>("packageName") as ArrayList<String>?
            val slug: ArrayList<String> = ArrayList()
            val locationSlug: ArrayList<String> = ArrayList()
            if(tagsEntry != null){
                for (tag in tagsEntry) {
                    val title: String = tag.getField("title")
                    slug.add(title)
                }
            }

            if(locationsEntry != null){
                if(!locationsEntry.isEmpty()){
                    for (location in locationsEntry) {
                        // Only linked location entries that carry a locationName field contribute
                        // a value.
                        if(location.rawFields().containsKey("locationName")){
                            val locationName: String = location.getField("locationName")
                            locationSlug.add(locationName)
                        }
                    }
                }else{
                    // An empty location list is recorded as the single value "All".
                    locationSlug.add("All")
                }

            }

            if(article.getField<String>("title") != null){
                this.title = article.getField("title") as String
            }else{
                this.title = ""
            }

            if(!slug.isEmpty()){
                // For example, tags titled A and B give slug "A,B" and slugArray [A, B].
                this.slug = TextUtils.join(",",slug)
                this.slugArray = slug
            }else{
                this.slug = ""
            }

            if(packageNameArray != null){
                if(packageNameArray.size > 0){
                    this.packageNameArray = packageNameArray
                }
            }

            // This covers what the loop leaves empty, such as a missing location field or entries
            // without locationName; two such entries give ["All"].
            if(locationSlug.isEmpty()){
                locationSlug.add("All")
            }
            this.locationSlug = TextUtils.join(",",locationSlug)
            this.locationSlugArray = locationSlug


            if(image != null){
                if(image.url() != null){
                    this.image = image.url()
                }
            }

            // bannerType is a linked entry, and its own bannerType field supplies the string.
            if(article.getField<CDAEntry>("bannerType") != null){
                val bannerTypeId = article.getField<CDAEntry>("bannerType")
                this.bannerType = bannerTypeId.getField("bannerType") as String
            }

            if(article.getField<String>("bannerLink") != null){
                this.bannerLink = article.getField("bannerLink") as String
            }else{
                this.bannerLink = ""
            }

            if(article.id() != null){
                this.entryID = article.id()
            }else{
                this.entryID = ""
            }
        }
        LogEx.d("PackageBannerResponse", "title: " + this.title +" , image: " + this.image +", slug: " + this.slug +", locationSlug: "+ this.locationSlug +" ")
    }
}
