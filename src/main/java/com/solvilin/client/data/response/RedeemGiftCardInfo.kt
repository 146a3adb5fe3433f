/*
 * Holds a gift card's number and value, both kept as strings.
 */
package com.solvilin.client.data.response

data class RedeemGiftCardInfo(
    val giftCardNumber: String,
    val giftCardValue: String
)
