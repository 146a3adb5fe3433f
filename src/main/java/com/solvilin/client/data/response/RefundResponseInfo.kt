/*
 * Refund outcome: an integer error type, plus a nullable message and a nullable unconfirmed
 * payment ID.
 */
package com.solvilin.client.data.response

data class RefundResponseInfo(
    val errorType: Int,
    val msg: String?,
    val unConfirmedPaymentID: String?,
)
