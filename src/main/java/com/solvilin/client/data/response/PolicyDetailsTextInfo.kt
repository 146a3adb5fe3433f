/*
 * Holds a policy's name, text content, last-updated date and site ID, all read-only and
 * Serializable.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class PolicyDetailsTextInfo(
    val policyName : String,
    val policyContent : String,
    val lastUpdatedDate : String,
    val siteID : String,
) : Serializable
