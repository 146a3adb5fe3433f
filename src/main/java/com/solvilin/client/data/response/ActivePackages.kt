/*
 * A mutable, Serializable record of one package, in which only siteName may be null.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class ActivePackages(
    var packageID: String,
    var packageName: String,
    var packageCategory: String,
    var packageStatus: String,
    var siteName: String?,
    var sessionType: String
) : Serializable
