/*
 * Holds one package subscription's credits, expiry, status and suspension periods as an immutable,
 * serializable value, with dates kept as unparsed strings.
 */
package com.solvilin.client.data.response

import java.io.Serializable
import java.util.ArrayList

/**
 * Equality and hashCode cover all eleven fields, comparing the suspension list element by element,
 * and serializing needs each SuspensionPeriodData to be serializable.
 */
data class ValidCredit(
        val packageName: String,
        val packageID: String,
        val packageSubscriptionID: String,
        val packageType: String,
        val creditsRemaining: Int,
        val expiryDate: String,
        val packageAgreementAccepted: Boolean,
        val packageStatus: String,
        val packageStatusMsg: String,
        val cancellationDate: String,
        val suspensionPeriod: ArrayList<SuspensionPeriodData>
)  : Serializable
