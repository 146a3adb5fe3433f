/*
 * Holds a client id and all policy ids together in one string.
 */
package com.solvilin.client.data.network

data class SessionPoliciesRequest(
    var clientID: String,
    var policyIDs: String
)
