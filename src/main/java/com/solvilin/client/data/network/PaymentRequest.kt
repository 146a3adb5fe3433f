/*
 * Holds the data for one payment call: five required strings set at construction, plus optional
 * extras that the caller fills in as needed.
 */
package com.solvilin.client.data.network

/**
 * Optional fields default to empty strings or zero, so a caller sets only what applies;
 * giftCardInfo alone also accepts null, and every property stays mutable after construction.
 */
data class PaymentRequest(
        var clientID : String,
        var siteID : String,
        var checkoutID : String,
        var paymentType : String,
        var paymentMethod: String,


        var applyAccountCredits: Int = 0,
        var autoRenew: String = "",
        var couponCode: String = "",
        var signatureID: String = "",
        var sessionDate: String = "",
        var packageSubscriptionID: String = "",
        var spotID: String = "",
        var spotName: String = "",
        var sessionTime: String = "",
        var instructorID: String = "",

        var giftCardInfo:String? = ""


)
