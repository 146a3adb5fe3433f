/*
 * Serializable value holding a single check-in message string.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class CheckInInfo(
    val message: String
) : Serializable
