/*
 * Builds a serializable subcategory record from a Contentful CDAEntry by reading its raw fields
 * once, in the constructor. Tag titles become a comma-joined slug and a slug list, linked location
 * entries that have a locationName become excludedLocations, and the linked category supplies its
 * ID and title. The string fields start empty, so an entry with no raw fields yields a blank
 * record with both lists null. Nothing re-reads the entry after construction, so later changes to
 * it are not reflected.
 */
package com.solvilin.client.data.response

import android.text.TextUtils
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.extensions.LogEx
import java.io.Serializable

class SubCategoryInfo(article: CDAEntry) : Serializable {
    var title: String
    var entryID: String
    var categoryID: String
    var categoryName: String = ""
    var slug: String = ""
    var slugArray: ArrayList<String>? = null
    var excludedLocations: ArrayList<String>? = null

    init {

        title = ""
        entryID = ""
        categoryID = ""

        LogEx.d("SubCategory", "SubCategory Response " + article.rawFields().toString())

        if (!article.rawFields().isEmpty()) {
            val slugs = ArrayList<String>()
            val category = article.getField("category") as CDAEntry?
            val tasgs = article.getField("tags") as ArrayList<CDAEntry?>?
            if (tasgs != null){
                for (entry in tasgs){
                    // Each tag must be non-null and have a String title; otherwise the !! or the
                    // cast throws and construction fails.
                    slugs.add(entry!!.getField("title") as String)
                }
            }
            if (slugs.size > 0) {
                // For tags titled yoga and pilates, slug becomes "yoga,pilates"; with no tags slug
                // is empty and slugArray stays null.
                val MY_STRING: String = TextUtils.join(",", slugs)
                slug = MY_STRING
                slugArray = slugs
            } else {
                slug = ""
            }
            val locations = article.getField("excludedLocations") as ArrayList<CDAEntry?>?
            val excludedSlugs = ArrayList<String>()
            if (locations != null){
                for (entry in locations){
                    // Locations without a locationName raw field are skipped rather than added as
                    // null.
                    if (entry!!.rawFields().containsKey("locationName")){
                        excludedSlugs.add(entry.getField("locationName") as String)
                    }
                }
            }
            // excludedLocations stays null, not an empty list, when no location qualifies.
            if (excludedSlugs.size > 0) {
                excludedLocations = excludedSlugs
            }
            if (category != null) {
                if (category.id() != null) {
                    categoryID = category.id()
                } else {
                    categoryID = ""
                }
                // A category without a title leaves categoryName empty, while its ID is still
                // taken.
                if (category.getField<Any>("title") != null) {
                    categoryName = category.getField<Any>("title") as String
                } else {
                    categoryName = ""
                }
            }
            if (article.getField<Any>("title") == null) {
                title = ""
            } else {
                title = article.getField<Any>("title") as String
            }
            if (article.id() == null) {
                entryID = ""
            } else {
                entryID = article.id()
            }
        }
    }
}
