/*
 * Records one refund as a Double amount and a date kept as a string.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class PaymentRefund(
        var amount: Double,
        var date: String
) : Serializable
