/*
 * Pairs each payment method with a fixed lowercase string held in paymentMethodType.
 */
package com.solvilin.client.view.activity

enum class PaymentMethodType(val paymentMethodType: String) {
    Visa("visa"),
    Mastercard("mastercard"),
    Amex("amex"),
    Bank("bank"),
    Card("card")
}
