/*
 * Holds one shared site's details; every field is mutable, favourite included.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class SharedSitesInfo(
    var siteID: String,
    var siteName: String,
    var region: String,
    var countryCode: String,
    var favourite: Boolean
) : Serializable{

}
