/*
 * Immutable record describing one purchasable package; it implements Serializable so whole
 * instances can be handed to Java serialization.
 */
package com.solvilin.client.data.response

import java.io.Serializable

/**
 * Data class equality, hashCode and copy cover all twelve constructor fields: eight strings, two
 * flags, a Double amount and an Int sortOrder.
 */
data class BuyPackagesInfo(val packageID: String,
                           val name: String,
                           val type: String,
                           val category: String,
                           val description: String,
                           val amount: Double,
                           val billingCycle: String,
                           val earliestCancel: String,
                           val expirationPeriod: String,
                           val introOffer: Boolean,
                           val validPurchase: Boolean,
                           val sortOrder: Int) : Serializable
