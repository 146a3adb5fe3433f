/*
 * Pairs each of the seven payment method types with its lowercase string value.
 */
package com.solvilin.client.view.adapters

enum class PaymentMethodType(val paymentMethodType: String) {
    Visa("visa"),
    Mastercard("mastercard"),
    Amex("amex"),
    Bank("bank"),
    Card("card"),
    Cash("cash"),
    Eftpos("eftpos")
}
