/*
 * Pairs a policy's name with its ID, shaped like Policies but not Serializable.
 */
package com.solvilin.client.data.response

data class PendingPolicies(
        val policyName: String,
        val policyID: String
) {

}
