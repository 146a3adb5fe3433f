/*
 * Describes one failed payment: its invoice, site, date, amount, description and the PaymentMethod
 * used.
 */
package com.solvilin.client.data.response

import java.io.Serializable

/**
 * Every field is var, so copies can be edited in place.
 */
data class FailedPayment(
    var invoiceID: String,
    var siteName: String,
    var siteID: String,
    var paymentDate: String,
    var paymentAmount: Double,
    var paymentDescription: String,
    var paymentMethod: PaymentMethod
) : Serializable
