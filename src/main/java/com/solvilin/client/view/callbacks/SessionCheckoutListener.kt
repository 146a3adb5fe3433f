/*
 * Callback for checkout choices: pay by credits, buy a package, casual rate, pay later, policy
 * handling.
 */
package com.solvilin.client.view.callbacks

import com.solvilin.client.data.response.ValidCredit

interface SessionCheckoutListener {
    fun payWithPackageCredits(packageData: ValidCredit)
    fun buyPackage()
    fun payCasualRate()
    fun joinPayLater()
    fun getPolicy(policyID: String)
    fun submitPolicy(policyString: String)
}
