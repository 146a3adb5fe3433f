/*
 * Groups profile field lists by section, each list nullable, alongside a nullable profile image
 * URL string and site ID; declares Serializable.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class PropertiesInfo(
    val profileImage: String?,
    val siteID: String?,
    val primaryInfo: ArrayList<PropertiesValue>?,
    val secondaryInfo: ArrayList<PropertiesValue>?,
    val emergencyInfo: ArrayList<PropertiesValue>?,
    val additionalProperties: ArrayList<PropertiesValue>?
) : Serializable {
}
