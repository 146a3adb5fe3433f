/*
 * Holds the subscription's auto-renew setting as a string, not a Boolean.
 */
package com.solvilin.client.data.network

data class UpdateAutoRenewRequest(
    var clientID: String,
    var packageSubscriptionID: String,
    var autoRenew: String
)
