/*
 * Generic reply envelope whose data, errorCode, message and payment ID may each be null.
 */
package com.solvilin.client.data.response

data class NetworkResponse<T>(
    val success: Boolean,
    val data: T?,
    val errorCode: Int?,
    val message: String?,
    val unConfirmedPaymentID: String?
)
