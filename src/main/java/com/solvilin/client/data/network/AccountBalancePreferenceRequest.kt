/*
 * Holds client, site and recurring-credit values as mutable non-null strings.
 */
package com.solvilin.client.data.network

data class AccountBalancePreferenceRequest(
    var clientID: String,
    var siteID: String,
    var accountCreditRecurring: String
)
