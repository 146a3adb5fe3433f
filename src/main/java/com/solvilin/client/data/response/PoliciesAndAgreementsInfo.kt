/*
 * Bundles a list of policies with a list of package agreements, and is Serializable so it can be
 * passed as one object.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class PoliciesAndAgreementsInfo(
    val policies : ArrayList<PolicyInfo>,
    val packageAgreements : ArrayList<PackageAgreementsInfo>
) : Serializable
