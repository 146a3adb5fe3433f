/*
 * Flattens one Contentful entry into plain, Serializable properties that can be passed around
 * without the SDK objects. All work happens once in the init block, which first checks that the
 * entry has raw fields. It then reads scalar fields directly, reduces the linked category,
 * subcategory, tag and location entries to ids and titles, and takes the image asset's URL. Every
 * property starts with an empty or zero default, so a missing field leaves that default in place.
 * The exceptions are slugArray and excludedLocations, which stay null when there is nothing to put
 * in them.
 */
package com.solvilin.client.data.response

import android.text.TextUtils
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.extensions.LogEx
import java.io.Serializable

class ArticleType1Info(article: CDAEntry): Serializable{

    var title : String = ""
    var subTitle : String = ""
    var content : String = ""
    var image : String = ""
    var categoryID : String = ""
    var categoryName : String = ""
    var categoryColor : String = ""
    var subCategoryID : String = ""
    var subCategoryName : String = ""
    /**
     * Comma-joined tag titles; tags titled "vegan" and "quick" give "vegan,quick".
     */
    var slugs : String = ""
    var entryID : String = ""
    /**
     * Stays null, not empty, when the entry has no tags, so callers must null-check it.
     */
    var slugArray : ArrayList<String>? = null
    /**
     * Null when no linked location carries a locationName.
     */
    var excludedLocations : ArrayList<String> ?= null
    var triggerPushNotification : Boolean = false
    var sortOrder : Double = 0.0

    init {
        LogEx.d("Articles", "Articles  "+article.rawFields().toString())
        var fields = article.rawFields()
        // With no raw fields the whole block is skipped and every property keeps its default.
        if (fields.isNotEmpty()){
            val image_asset = article.getField<CDAAsset?>("image")
            val category = article.getField<CDAEntry?>("category")
            val subCategory = article.getField<CDAEntry?>("subcategory")
            val tags = article.getField<ArrayList<CDAEntry>?>("tags")
            val tagsArray: ArrayList<String> = ArrayList()
            if (tags != null) {
                // Each linked tag entry's title is taken in link order, and the joined slugs
                // string and slugArray keep that same order.
                for (tagData in tags) {
                    tagsArray.add(tagData.getField<String>("title"))
                }
            }
            if (tagsArray.isNotEmpty()) {
                this.slugs = TextUtils.join(",", tagsArray)
                this.slugArray = tagsArray
            } else {
                this.slugs = ""
            }

            //excluded Location
            val locations = article.getField<ArrayList<CDAEntry>?>("excludedLocations")
            val locationArray: ArrayList<String> = ArrayList()
            if (locations != null) {
                for (locationData in locations) {
                    // Locations without a locationName key are skipped rather than added as null.
                    if (locationData.rawFields().containsKey("locationName")){
                        locationArray.add(locationData.getField<String>("locationName"))
                    }
                }
            }
            if (locationArray.size>0){
                this.excludedLocations = locationArray
            }


            if (category!=null){
                if (category.id()!=null){
                    // Uses the linked entry's id(), while entryID below is read from a content
                    // field named "id".
                    this.categoryID = category.id()
                }else{
                    this.categoryID = ""
                }
                if (category.getField<String?>("title")!=null){
                    this.categoryName = category.getField<String>("title")
                }else{
                    this.categoryName = ""
                }
                if (category.getField<String?>("color")!=null){
                    this.categoryColor = category.getField<String>("color")
                }else{
                    this.categoryColor = ""
                }
            }
            if (subCategory!=null){
                if (subCategory.id()!=null){
                    this.subCategoryID = subCategory.id()
                }else{
                    this.subCategoryID = ""
                }
                if (subCategory.getField<String?>("title")!=null){
                    this.subCategoryName = subCategory.getField<String>("title")
                }else{
                    this.subCategoryName = ""
                }
            }
            if (article.getField<String?>("content")!=null){
                this.content = article.getField<String>("content")
            }else{
                this.content = ""
            }
            if (article.getField<String?>("title")!=null){
                this.title = article.getField<String>("title")
            }else{
                this.title = ""
            }
            if (article.getField<String?>("subtitle")!=null){
                this.subTitle = if(article.getField<String>("subtitle").length>0) article.getField<String>("subtitle") else {""}
            }else{
                this.subTitle = ""
            }
            // image is only overwritten when both the asset and its URL exist; otherwise it stays
            // "".
            if (image_asset!=null){
                if (image_asset.url()!=null){
                    this.image = image_asset.url()
                }

            }
            if (article.getField<Boolean?>("triggerPushNotification")!=null){
                this.triggerPushNotification = article.getField<Boolean>("triggerPushNotification")
            }else{
                this.triggerPushNotification = false
            }
            if (article.getField<Number?>("sortOrder")!=null){
                this.sortOrder = article.getField<Number>("sortOrder").toDouble()
            }else{
                this.sortOrder = 0.0
            }
            if (article.getField<String?>("id")!=null){
                this.entryID = article.getField<String>("id")
            }else{
                this.entryID = ""
            }
        }

    }
}
