/*
 * Holds four auto-renew settings as an immutable, serializable value with three flags and a
 * description.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class AutoRenewInfo(
    val autoRenew: Boolean,
    val autoRenewDescription: String,
    val autoRenewControl: Boolean,
    val autoRenewDefault: Boolean
) : Serializable
