/*
 * Immutable, Serializable record of a signed package agreement with its package, date, signature
 * and site.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class PackageAgreementsInfo(
    val agreementID: String,
    val packageName: String,
    val agreementDate: String,
    val agreementSignature: String,
    val siteName: String,
    val siteID: String
):Serializable
