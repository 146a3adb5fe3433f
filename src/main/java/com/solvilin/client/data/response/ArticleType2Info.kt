/*
 * Turns one Contentful entry into plain Serializable properties: title, subtitle, image URL,
 * comma-joined meal types and tags, category and subcategory ids and names, excluded locations,
 * text fields, and numeric duration, calories and sort order. The init block does all the reading
 * once. It runs only when the entry has raw fields, so an empty entry leaves every property at its
 * empty or zero default. Linked entries are reduced to their titles or ids, and numbers are read
 * as Number and converted to Double. slugArray and excludedLocations are the only properties left
 * null when there is nothing to put in them.
 */
package com.solvilin.client.data.response

import android.text.TextUtils
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.extensions.LogEx
import java.io.Serializable

class ArticleType2Info(article: CDAEntry): Serializable{

    var title : String = ""
    var subTitle : String = ""
    var image : String = ""
    var slugs : String = ""
    var ingredients : String = ""
    /**
     * Comma-joined titles of the linked mealType entries, e.g. "Breakfast,Lunch"; "" when none are
     * linked.
     */
    var meals : String = ""
    var categoryID : String = ""
    var categoryName : String = ""
    var categoryColor : String = ""
    var subCategoryID : String = ""
    var subCategoryName : String = ""
    var excludedLocations : ArrayList<String> ?= null
    var triggerPushNotification : Boolean = false
    var entryID : String = ""
    /**
     * Converted from whatever Number the field holds, so 15 becomes 15.0; 0.0 when the field is
     * absent.
     */
    var duration : Double = 0.0
    var slugArray : ArrayList<String>? = null
    var calories : Double = 0.0
    var directions: String = ""
    var sortOrder : Double = 0.0

    init {
        LogEx.d("Articles", "Articles  "+article.rawFields().toString())
        var fields = article.rawFields()
        // If rawFields is empty nothing below runs and all properties keep their initial values.
        if (fields.isNotEmpty()){
            val mealTypes = article.getField<ArrayList<CDAEntry>?>("mealType")

            val mealTypeArray: ArrayList<String> = ArrayList()
            if (mealTypes != null) {
                // Each mealType entry contributes its title in link order; unlike locations, no
                // key check is made first.
                for (mealTypeData in mealTypes) {
                    mealTypeArray.add(mealTypeData.getField<String>("title"))
                }
            }
            if (mealTypeArray.isNotEmpty()) {
                this.meals = TextUtils.join(",", mealTypeArray)
            } else {
                this.meals =""
            }
            val image_asset = article.getField<CDAAsset?>("image")
            val subCategory = article.getField<CDAEntry?>("subcategory")
            // The category here is read from a field named "categories", not "category", yet it is
            // still read as one linked entry.
            val category = article.getField<CDAEntry?>("categories")
            val tags = article.getField<ArrayList<CDAEntry>?>("tags")
            val tagsArray: ArrayList<String> = ArrayList()
            if (tags != null) {
                for (tagData in tags) {
                    tagsArray.add(tagData.getField<String>("title"))
                }
            }
            // slugArray is only assigned when at least one tag exists, so it stays null otherwise
            // while slugs becomes "".
            if (tagsArray.isNotEmpty()) {
                this.slugs = TextUtils.join(",", tagsArray)
                this.slugArray = tagsArray
            } else {
                this.slugs = ""
            }

            val locations = article.getField<ArrayList<CDAEntry>?>("excludedLocations")
            val locationArray: ArrayList<String> = ArrayList()
            if (locations != null) {
                for (locationData in locations) {
                    // Only locations that carry a locationName key are kept, so excludedLocations
                    // holds names, not entries.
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
                    // Category and subcategory ids come from the linked entries' id(), not from a
                    // content field.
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


            if (article.getField<String?>("title")!=null){
                this.title = article.getField<String>("title")
            }else{
                this.title = ""
            }
            if (article.getField<String?>("subtitle")!=null){
                this.subTitle  = article.getField<String>("subtitle")
            }else{
                this.subTitle = ""
            }
            if (article.getField<Number?>("duration")!=null){
                this.duration = article.getField<Number>("duration").toDouble()
            }else{
                this.duration = 0.0
            }
            // The image URL is copied only when the asset and its URL are both present; otherwise
            // image stays "".
            if (image_asset!=null){
                if (image_asset.url()!=null){
                    this.image = image_asset.url()
                }

            }
            if (article.getField<String?>("ingredients")!=null){
                this.ingredients  =if(article.getField<String>("ingredients").length!=0) article.getField<String>("ingredients") else {""}
            }else{
                this.ingredients = ""
            }
            if (article.getField<Boolean?>("triggerPushNotification")!=null){
                this.triggerPushNotification = article.getField<Boolean>("triggerPushNotification")
            }else{
                this.triggerPushNotification = false
            }
            // calories is read like duration and sortOrder: any Number is widened to Double, so
            // 250 becomes 250.0.
            if (article.getField<Number?>("calories")!=null){
                this.calories = article.getField<Number>("calories").toDouble()
            }else{
                this.calories = 0.0
            }
            if (article.getField<String?>("directions")!=null){
                this.directions = article.getField<String>("directions")
            }else{
                this.directions = ""
            }
            if (article.getField<Number?>("sortOrder")!=null){
                this.sortOrder = article.getField<Number>("sortOrder").toDouble()
            }else{
                this.sortOrder = 0.0
            }
            // entryID comes from a content field named "id", not from this entry's own id(), so it
            // is "" if that field is absent.
            if (article.getField<String?>("id")!=null){
                this.entryID = article.getField<String>("id")
            }else{
                this.entryID = ""
            }
        }

    }
}
