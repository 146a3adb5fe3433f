/*
 * Builds a milestone from a Contentful entry by copying its title, banner and attended count, and
 * by turning two image assets into URLs. Every field starts empty or zero, and a missing field or
 * asset keeps that default, so an absent value leaves a blank rather than null.
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.extensions.LogEx
import java.io.Serializable

class MilestonesInfo(article: CDAEntry) : Serializable {

    var title: String
    var imagePending: String
    var imageAchieved: String
    var totalAttended: Double = 0.0
    var openBanner: String

    /**
     * Defaults are set first, so an entry with no raw fields gives empty strings and a 0.0 count.
     */
    init {
        this.title = ""
        this.imagePending = ""
        this.imageAchieved = ""
        this.openBanner = ""
        // Logs the whole raw field map each time a milestone is built.
        LogEx.d("Milestones","Milestones ${article.rawFields().toString()}")
        if (article.rawFields().isNotEmpty()) {
            // Each scalar field is first checked as Any, so a missing key gives the default
            // instead of a null in a non-null property.
            this.title = if (article.getField<Any>("title") == null) {
                ""
            } else {
                article.getField<String>("title")
            }
            val pendingAsset = article.getField<CDAAsset>("imagePending")
            if (pendingAsset == null) {
                this.imagePending = ""
            } else {
                // An asset that has no URL also falls back to an empty string.
                this.imagePending =
                    pendingAsset.url() ?: ""

            }
            val achievedAsset = article.getField<CDAAsset>("imageAchieved")
            if (achievedAsset == null) {
                this.imageAchieved = ""
            } else {
                this.imageAchieved =
                    achievedAsset.url() ?: ""
            }

            this.totalAttended = if (article.getField<Any>("totalAttended") == null) {
                0.0
            } else {
                article.getField<Double>("totalAttended")
            }
            this.openBanner = if (article.getField<Any>("openBanner") == null) {
                ""
            } else {
                article.getField<String>("openBanner")
            }



        }
    }
}
