/*
 * Request body for makeRefund, carrying only the unconfirmed payment's id.
 */
package com.solvilin.client.data.network

data class RefundRequest(
        var unConfirmedPaymentID:String,
        )
