/*
 * Builds a serializable headline from a Contentful CDAEntry by copying its title, content and id
 * text fields and the image asset's URL. Each property starts as an empty string and stays empty
 * when the entry has no raw fields or a field reads as null.
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.extensions.LogEx
import java.io.Serializable

class HeadlineInfo(article : CDAEntry) : Serializable {

    var title = ""
    var image = ""
    var content = ""
    var entryID = ""

    init {
        LogEx.d("Headline", "Headline " + article.rawFields().toString())
        val attrs = article.rawFields()
        if (attrs.isNotEmpty()) {
            // The image field is read as an asset, and only its URL string is kept, not the asset
            // itself.
            val startDate = article.getField<CDAAsset>("image")
            val titleObj = article.getField<String>("title")
            title = if (titleObj == null) {
                ""
            } else {
                titleObj
            }
            if (startDate != null) {
                val url = startDate.url()
                // An asset with a null URL leaves image empty.
                if (url != null) {
                    image = url
                }
            }
            val contentString = article.getField<String>("content")
            content = if (contentString == null) {
                ""
            } else {
                contentString
            }
            val idString = article.getField<String>("id")
            entryID = if (idString == null) {
                ""
            } else {
                idString
            }
        }
    }
}
