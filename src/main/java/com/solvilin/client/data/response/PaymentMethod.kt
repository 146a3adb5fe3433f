/*
 * Holds one payment method's type, last four digits and expiry; only banklast4 may be null.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class PaymentMethod(
        var paymentMethodType: String,
        var paymentMethodLast4: String,
        var paymentMethodExpiry: String,
        var banklast4: String?
) : Serializable
