/*
 * Pairs an agreement's name with its ID; both are read-only and non-null.
 */
package com.solvilin.client.data.response

data class PendingAgreements(
        val agreementName: String,
        val agreementID: String
) {

}
