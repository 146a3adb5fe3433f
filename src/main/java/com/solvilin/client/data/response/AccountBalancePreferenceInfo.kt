/*
 * Wraps a single non-null message string as a Serializable data class.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class AccountBalancePreferenceInfo(
    val message: String
) : Serializable
