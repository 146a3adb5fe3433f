/*
 * Same envelope shape, but data is a nullable ArrayList and there is no payment ID.
 */
package com.solvilin.client.data.response

data class NetworkResponseArray<T>(
    val success: Boolean,
    val data: ArrayList<T>?,
    val errorCode: Int?,
    val message: String?
)
