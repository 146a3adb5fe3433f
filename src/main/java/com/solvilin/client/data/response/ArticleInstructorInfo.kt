/*
 * Builds a Serializable instructor profile from a Contentful entry by copying its text fields and
 * the profile image URL into mutable strings. Any field that is missing keeps its empty-string
 * default.
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import java.io.Serializable

class ArticleInstructorInfo(instructorObj: CDAEntry) : Serializable {
    var instructorName: String = ""
    var profileImage: String = ""
    var about: String = ""
    var instagram: String = ""

    init {
        // A field that is absent or null gives an empty string, while a non-String value makes the
        // cast throw.
        instructorName = if (instructorObj.getField<Any?>("instructorName") == null) {
            ""
        } else {
            instructorObj.getField<Any>("instructorName") as String
        }
        // The image is optional, so profileImage stays empty when the asset or its URL is null.
        val image: CDAAsset? = instructorObj.getField("profileImage")
        if (image != null) {
            image.url()?.let { profileImage = it }
        }

        about = if (instructorObj.getField<Any?>("about") == null) {
            ""
        } else {
            instructorObj.getField<Any>("about") as String
        }
        instagram = if (instructorObj.getField<Any?>("instagram") == null) {
            ""
        } else {
            instructorObj.getField<Any>("instagram") as String

        }
    }
}
