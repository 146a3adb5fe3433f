/*
 * Describes one agreed policy with its ID, name, agreement date and owning site, all read-only and
 * Serializable.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class PolicyInfo(
    val policyID : String,
    val policyName : String,
    val policyAgreementDate : String,
    val siteName : String,
    val siteID : String
) :Serializable
