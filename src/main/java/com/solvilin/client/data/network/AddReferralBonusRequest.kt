/*
 * Holds referral and receiver ids plus a site id, which alone may be null.
 */
package com.solvilin.client.data.network

data class AddReferralBonusRequest(
    var siteID: String?,
    var referralID: String,
    var receiverID: String
)
