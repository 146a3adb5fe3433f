/*
 * Builds a serializable category model from a Contentful CDAEntry by copying its fields into plain
 * Kotlin properties, all in the constructor. Every string property starts empty and stays empty
 * when the entry has no raw fields or that field is missing. slugArray and excludedLocations stay
 * null unless at least one value was collected. Tag titles end up both as a list and as a single
 * comma-joined slug string.
 */
package com.solvilin.client.data.response

import android.text.TextUtils
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.extensions.LogEx
import java.io.Serializable

class CategoryInfo(article: CDAEntry) : Serializable{
    var title: String
    var color: String
    var image: String
    var description: String
    var slug: String
    var slugArray: ArrayList<String>? = null
    var entryID:String
    var excludedLocations: ArrayList<String>? = null
    var sortOrder: Double = 0.0

    init {

        // Defaults are set first so the non-null properties are initialised even when the raw map
        // is empty and the whole block below is skipped.
        title = ""
        color = ""
        image = ""
        description = ""
        slug = ""
        entryID = ""

        LogEx.d("Category","CategoryResponse ${article.rawFields()}")
        val map = article.rawFields()

        if (!map.isEmpty()) {

            var slugArray = ArrayList<String>()

            val cdaAsset = article.getField<CDAAsset>("image")

            // Each linked tag entry contributes its title, so for tags titled A and B the slug
            // becomes "A,B" and slugArray holds both.
            val _slug = article.getField<ArrayList<CDAEntry>>("tags")
            if(_slug != null){
                _slug.forEach{ value ->
                    val slugName = value.getField<String>("title")
                    slugArray.add(slugName)
                }
            }
            if(slugArray.isNotEmpty()){
                slug = TextUtils.join(",", slugArray)
                this.slugArray = slugArray
            }else{
                slug = ""
            }

            val locations = article.getField<ArrayList<CDAEntry>>("excludedLocations")
            val excludedLoc: ArrayList<String> =  ArrayList()
            locations?.forEach { location ->
                if(location.rawFields().containsKey("locationName")){
                    val excluded = location.getField<String>("locationName")
                    excludedLoc.add(excluded)
                }

            }
            if(excludedLoc.size > 0){
                excludedLocations = excludedLoc
            }

            if (article.getField<Any>("title") == null) {
                title = ""
            } else {
                title = article.getField("title")
            }

            if (article.getField<Any>("color") == null) {
                color = ""
            } else {
                color = article.getField("color")
            }

            if (article.getField<Any>("description") == null) {
                description = ""
            } else {
                description = article.getField("description")
            }


            if (cdaAsset != null) {
                val url = cdaAsset.url()
                if(url != null){
                    image = url
                }
            }



            if (article.getField<Any>("sortOrder") == null) {
                sortOrder = 0.0
            } else {
                // Read as Number so an integer or decimal value both convert, for example 3
                // becomes 3.0.
                sortOrder = article.getField<Number>("sortOrder").toDouble()
            }


            if (article.id() == null) {
                entryID = ""
            } else {
                entryID = article.id()
            }
        }


    }

}
