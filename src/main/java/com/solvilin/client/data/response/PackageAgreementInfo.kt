/*
 * Immutable, Serializable record tying agreement content text to a site and package.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class PackageAgreementInfo(
    val siteID: String,
    val agreementContent: String,
    val packageID: String
):Serializable
