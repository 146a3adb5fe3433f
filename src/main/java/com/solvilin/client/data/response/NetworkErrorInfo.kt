/*
 * Pairs a numeric error type with a message that may be null.
 */
package com.solvilin.client.data.response

data class NetworkErrorInfo(
    val errorType: Int,
    val msg :String?
)
