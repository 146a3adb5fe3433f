/*
 * Immutable record of one invoice's id, description, date and amount.
 */
package com.solvilin.client.data.response

data class OutstandingPaymentBillingInfo (
    val invoiceID: String,
    val invoiceDescription: String,
    val invoiceDate: String,
    val invoiceAmount: Double
)
