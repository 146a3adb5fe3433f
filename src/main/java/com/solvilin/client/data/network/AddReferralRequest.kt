/*
 * Holds site, referral and client ids as mutable non-null strings.
 */
package com.solvilin.client.data.network

data class AddReferralRequest(
    var siteID: String,
    var referralID: String,
    var clientID: String
)
