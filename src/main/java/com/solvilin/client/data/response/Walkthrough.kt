/*
 * Builds a serializable walkthrough item from a Contentful entry by copying its title, image url,
 * subtitle, media id and sort order into mutable fields that default to empty or zero.
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import java.io.Serializable

class Walkthrough(article: CDAEntry) : Serializable {
    var title: String = ""
    var image: String = ""
    var subTitle: String = ""
    var mediaID: String = ""
    var sortOrder = 0.0

    init {

        val fields = article.rawFields()
        // An entry with no raw fields leaves every property at its default.
        if (fields.isNotEmpty()) {
            // image keeps its empty default when the asset or its url is missing
            article.getField<CDAAsset?>("image")?.url()?.let { image = it }
            title =
                if (article.getField<String>("title") != null) article.getField<String>("title")
                    else ""
            // Any numeric field type is accepted and widened, so an integer 3 becomes 3.0.
            sortOrder =
                if (article.getField<Number>("sortOrder") != null) article.getField<Number>("sortOrder")
                    .toDouble() else 0.0
            mediaID =
                if (article.getField<String>("mediaId") != null) article.getField<String>("mediaId")
                    else ""
            // An empty subtitle is treated like a missing one, and both give an empty string.
            subTitle =
                if (article.getField<String>("subtitle") != null && article.getField<String>("subtitle")
                        .length > 0
                ) article.getField<String>("subtitle") else ""


        }
    }
}
