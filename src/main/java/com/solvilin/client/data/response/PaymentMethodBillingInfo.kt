/*
 * Like PaymentMethod plus a gateway ID, but every field is read-only and non-null.
 */
package com.solvilin.client.data.response

data class PaymentMethodBillingInfo(
        val paymentMethodLast4: String,
        val paymentMethodType: String,
        val paymentGatewayID: String,
        val paymentMethodExpiry: String,
        val banklast4: String
) {

}
