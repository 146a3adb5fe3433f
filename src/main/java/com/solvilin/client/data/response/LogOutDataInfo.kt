/*
 * Immutable, Serializable wrapper around one message string.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class LogOutDataInfo(
    val message: String) : Serializable
