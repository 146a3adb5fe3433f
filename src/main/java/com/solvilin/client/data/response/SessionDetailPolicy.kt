/*
 * Immutable pair of policy name and ID, serializable through Java object streams.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class SessionDetailPolicy(
    val policyName: String,
    val policyID: String
): Serializable
