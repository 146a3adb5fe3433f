/*
 * Links a site and a package subscription by their IDs and names, with every field mutable and
 * non-null.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class PendingAgreement(
        var siteID: String,
        var packageID: String,
        var siteName: String,
        var packageSubscriptionID: String,
        var packageName: String) : Serializable
