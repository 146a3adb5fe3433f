/*
 * Request body for redeemGiftCard: the client, the site and the gift card number.
 */
package com.solvilin.client.data.network

data class RedeemGiftCardRequest(
    var clientID: String,
    var siteID: String,
    var giftCardNumber: String
)
